/*
 * Holds state shared by every subclass instance (the activity, device and current player) and lets
 * a subclass start a request in mode 3, 4, 5, 6, 7 or 8. Each launch method builds a new player
 * bound to this model, configures it from the activity's player setting, stores the mode in the
 * shared playMode, and then sends the request with that same number. The activity must be set
 * before any launch, because it is read directly.
 */
package com.solsatra.android.HEP.GloftAIHP.GLiveHTML.billing.common;

import com.solsatra.android.HEP.GloftAIHP.GLUtils.Device;
import com.solsatra.android.HEP.GloftAIHP.GLUtils.XPlayer;
import com.solsatra.android.HEP.GloftAIHP.billing.common.AModelActivity;

public abstract class AModel {
    protected static AModelActivity activity = null;
    public static boolean active = false;
    protected static Device device = null;
    private AModel linkedModel = null;
    /**
     * Set by each launch method just before its request is sent, so it holds the mode of the most
     * recent launch across all instances.
     */
    protected static int playMode;
    protected static XPlayer player = null;

    private static void FailSMSbyTime() {
    }

    private static void MRCFullVersion() {
    }

    private static void buyFullSMS() {
    }

    private static void buyFullVersion() {
    }

    /**
     * Clears only the shared references and leaves playMode and active as they are; a launch after
     * this throws NullPointerException when it reads activity.
     */
    public static void release() {
        player = null;
        device = null;
        activity = null;
    }

    public abstract void prepare();

    public final void launchMode3() {
        // The new player replaces any earlier one in the static field, so only the latest launch
        // from any instance stays reachable through player.
        player = new XPlayer(device, this);
        player.configure(activity.getPlayerSetting());
        playMode = 3;
        player.sendRequest(3);
    }

    public final void launchMode4() {
        player = new XPlayer(device, this);
        player.configure(activity.getPlayerSetting());
        playMode = 4;
        player.sendRequest(4);
    }

    public final void launchMode5() {
        player = new XPlayer(device, this);
        player.configure(activity.getPlayerSetting());
        playMode = 5;
        player.sendRequest(5);
    }

    public final void launchMode8() {
        player = new XPlayer(device, this);
        player.configure(activity.getPlayerSetting());
        playMode = 8;
        player.sendRequest(8);
    }

    public final void launchMode6() {
        player = new XPlayer(device, this);
        player.configure(activity.getPlayerSetting());
        playMode = 6;
        player.sendRequest(6);
    }

    public final void launchMode7() {
        player = new XPlayer(device, this);
        player.configure(activity.getPlayerSetting());
        playMode = 7;
        player.sendRequest(7);
    }
}
