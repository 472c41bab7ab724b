/*
 * A broadcast receiver that, on the WIFI_DISPLAY action, logs the intent's resBitMask extra under
 * the tag GAME-WFD, showing -1 when the extra is absent.
 */
package com.solsatra.android.HEP.GloftAIHP;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class WifiDisplayReceiver extends BroadcastReceiver
{
    private Game game;
    
    WifiDisplayReceiver(final Game game) {
        this.game = game;
    }
    
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // The action string must match exactly; any other action does nothing.
        if (intent.getAction().equals("android.intent.action.WIFI_DISPLAY")) {
            intent.getIntExtra("state", -1);
            Log.i("GAME-WFD", "resBitMask = " + intent.getIntExtra("resBitMask", -1));
        }
    }
}
