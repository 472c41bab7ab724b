/*
 * Start scenario (not a test): launches Game, the launcher activity, from its manifest entry under
 * Robolectric with the native-engine stand-in (libgame from stubs/native/game.c) and prints what
 * its screen holds, then drives the engine's entries (keyboard, toast, progress dialog, video)
 * and prints what reached the native stand-in.
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import com.solsatra.android.HEP.GloftAIHP.Game;
import com.solsatra.android.HEP.GloftAIHP.GameRenderer;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import stubs.StubServer;

/**
 * Runs as one JUnit method that drives the activity through the main looper: each engine entry is
 * a static call on Game, followed by idle() so that posted UI work runs before the screen is read.
 * natives() prints the NativeStub log and then clears it, so each print shows only the calls made
 * since the previous one. The renderer calls are made only when the game view has a nonzero size.
 * find() searches depth-first for the first EditText and returns null if there is none.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void start() throws Exception {
        StubServer.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        System.out.println("== StartGame: launcher entry " + (launch == null ? "none" : launch.getComponent().getClassName()));
        ActivityController<Game> controller = launch == null ? Robolectric.buildActivity(Game.class)
                : Robolectric.buildActivity(Game.class, launch);
        Activity game = controller.setup().get();
        System.out.println("== Screen of " + game.getClass().getSimpleName() + ":");
        print(game.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
        natives();

        System.out.println("== The GL thread's calls (the host has no GL surface, so they are made here)");
        View gl = ((ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        System.out.println("  game view size " + gl.getWidth() + "x" + gl.getHeight());
        if (gl.getWidth() > 0 && gl.getHeight() > 0) {
            GameRenderer renderer = new GameRenderer(game);
            renderer.onSurfaceCreated(null, null);
            renderer.onSurfaceChanged(null, gl.getWidth(), gl.getHeight());
            renderer.onDrawFrame(null);
        }
        natives();

        System.out.println("== Engine asks for the keyboard; the user types \"player one\" and presses DONE");
        Game.ShowVKeyBoard(0, "");
        idle();
        EditText field = find((ViewGroup) game.findViewById(android.R.id.content));
        System.out.println("  text field visible: " + (field.getVisibility() == View.VISIBLE));
        field.setText("player one");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        System.out.println("  text field visible: " + (field.getVisibility() == View.VISIBLE));
        natives();

        System.out.println("== Engine shows a toast");
        Game.ShowToast("Level saved");
        idle();
        System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("  after 2 s, cancelled: " + shadowOf(ShadowToast.getLatestToast()).isCancelled());

        System.out.println("== Engine shows, then hides the progress dialog (messages 1 and 2)");
        for (int code = 1; code <= 2; code++) {
            Game.SendDialogMessage(code);
            Thread.sleep(200);
            idle();
            Dialog d = ShadowDialog.getLatestDialog();
            System.out.println("  message " + code + ": dialog showing " + (d != null && d.isShowing()));
        }

        System.out.println("== Engine plays a video; the player taps it");
        Game.PlayVideo(Game.rootPath + "/intro.mp4");
        idle();
        ViewGroup frame = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        View video = frame.getChildAt(frame.getChildCount() - 1);
        System.out.println("  on top: " + video.getClass().getSimpleName());
        video.performClick();
        System.out.println("  on top after the tap: " + frame.getChildAt(frame.getChildCount() - 1).getClass().getSimpleName());

        System.out.println("== A call rings, then the phone goes idle; a Wi-Fi display connects");
        TelephonyManager tm = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        game.sendBroadcast(new Intent("android.intent.action.WIFI_DISPLAY").putExtra("state", 1).putExtra("resBitMask", 5));
        idle();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.startsWith("GAME-WFD") || item.msg.contains("onCallStateChanged")) {
                System.out.println("  " + item.tag + ": " + item.msg);
            }
        }

        controller.pause().stop().destroy();
        System.out.println("== Game finished");
        natives();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void natives() {
        System.out.println("== Native stand-in log:");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NativeStub")) {
            System.out.println("  " + item.msg);
        }
        ShadowLog.clear();
    }

    private static EditText find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof EditText) {
                return (EditText) v;
            }
            if (v instanceof ViewGroup && find((ViewGroup) v) != null) {
                return find((ViewGroup) v);
            }
        }
        return null;
    }

    private static void print(View v, String indent) {
        String vis = v.getVisibility() == View.VISIBLE ? "visible" : v.getVisibility() == View.GONE ? "gone" : "invisible";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + " " + vis + text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
