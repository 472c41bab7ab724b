/*
 * Runs the launcher activity Game under Robolectric and checks what it hands to the engine and
 * what it shows on screen. Calls into native code are read back, in order, as the messages logged
 * under the NativeStub tag. Work that the static helpers post to the main looper is run with
 * idle() before asserting. Each test gets a freshly set-up Game that is torn down afterwards. The
 * static fields of Game that the tests read (instance, overlayLayout, textField, dialog, toast and
 * the flags) hold the state the helpers leave behind.
 */
package com.solsatra.android.HEP.GloftAIHP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * Drives the activity's lifecycle; exitGame pauses, stops and destroys the same instance the
     * test used.
     */
    private ActivityController<Game> controller;
    private Game game;

    @Before
    public void startGame() {
        // The launch intent comes from the package, not from Game.class, so the test also proves
        // that Game is the launcher activity; a null here means there is no launcher entry.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("Game has a launcher entry", launch);
        assertEquals(Game.class.getName(), launch.getComponent().getClassName());
        controller = Robolectric.buildActivity(Game.class, launch);
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views are attached before any test runs.
        game = controller.setup().get();
    }

    @After
    public void exitGame() {
        controller.pause().stop().destroy();
    }

    /**
     * Returns the NativeStub messages in logging order; tests match them as exact strings such as
     * "Game.CallNativeRender(3)", so the formatting of arguments matters.
     */
    private static List<String> natives() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NativeStub")) {
            out.add(item.msg);
        }
        return out;
    }

    /**
     * Runs the tasks already due on the main looper without advancing the clock; delayed tasks
     * such as the toast timeout need idleFor instead.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsWithItsViewsAndBillingInitialised() {
        // The expected tree is content, then root, then the GL surface view and the overlay; the
        // text field is the overlay's first child and stays hidden until a keyboard request.
        assertSame(game, Game.instance);
        ViewGroup content = game.findViewById(android.R.id.content);
        ViewGroup root = (ViewGroup) content.getChildAt(0);
        assertTrue(root.getChildAt(0) instanceof GameGLSurfaceView);
        assertSame(Game.overlayLayout, root.getChildAt(1));
        assertSame(Game.textField, Game.overlayLayout.getChildAt(0));
        assertEquals(View.GONE, Game.textField.getVisibility());
        assertTrue(natives().contains("P2CBilling.nativeInit()"));
    }

    @Test
    public void rotationKeepsTheBillingProfile() throws Exception {
        // Starts billing for a US SIM and keeps the responses whose first argument is 3 or 4;
        // exactly two are expected, and they are compared after the rotation.
        CardScreensTest.startBilling("us", "310260", "T-Mobile");
        List<String> priceAndTerms = new ArrayList<>();
        for (String m : natives()) {
            if (m.startsWith("P2CBilling.nativeResponse(3, ") || m.startsWith("P2CBilling.nativeResponse(4, ")) priceAndTerms.add(m);
        }
        assertEquals(2, priceAndTerms.size());
        Configuration land = new Configuration(game.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The configuration change must keep the same Game instance; the log is cleared so that
        // only what Request(0, "") logs afterwards is checked against the saved responses.
        controller.configurationChange(land);
        assertSame(game, controller.get());
        ShadowLog.clear();
        P2CBilling.Request(0, "");
        assertTrue(natives().containsAll(priceAndTerms));
    }

    @Test
    public void rendererStartsTheEngineOnceTheViewIsSized() {
        assertTrue(GameGLSurfaceView.viewWidth > 0 && GameGLSurfaceView.viewHeight > 0);
        GameRenderer renderer = new GameRenderer(game);
        renderer.onSurfaceCreated(null, null);
        renderer.onDrawFrame(null);
        Display display = game.getWindowManager().getDefaultDisplay();
        // The slice starts at index 1, so the first entry logged during setup is skipped; the next
        // three must be, in order, the game init, the renderer init with the display width, height
        // and root path, and a render call with 3.
        assertEquals(Arrays.asList("Game.nativeInit()",
                "GameRenderer.nativeInit(0, " + display.getWidth() + ", " + display.getHeight() + ", " + Game.rootPath + ")",
                "Game.CallNativeRender(3)"), natives().subList(1, 4));
    }

    @Test
    public void textConfirmedWithDoneReachesEngineAndHidesOverlay() {
        // ShowVKeyBoard posts its work, hence idle() before the field turns visible;
        // IME_ACTION_DONE must hand the typed text to the engine and hide the overlay.
        Game.ShowVKeyBoard(0, "");
        idle();
        assertEquals(View.VISIBLE, Game.textField.getVisibility());
        Game.textField.setText("player one");
        Game.textField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertTrue(natives().contains("Game.nativeReturnTextField(player one)"));
        assertEquals(View.GONE, Game.textField.getVisibility());
        assertFalse(Game.keyboardVisible);
    }

    @Test
    public void textConfirmedWithBackKeyReachesEngineAndHidesOverlay() {
        // Back pressed before the IME returns the text the field still holds, here the initial
        // "secret", and sets keyboardClosedByBack.
        Game.ShowVKeyBoard(1, "secret");
        idle();
        assertEquals(View.VISIBLE, Game.textField.getVisibility());
        Game.textField.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(natives().contains("Game.nativeReturnTextField(secret)"));
        assertEquals(View.GONE, Game.textField.getVisibility());
        assertTrue(Game.keyboardClosedByBack);
    }

    @Test
    public void toastShowsAndClearsAfterTwoSeconds() {
        Game.ShowToast("Level saved");
        idle();
        assertEquals("Level saved", ShadowToast.getTextOfLatestToast());
        assertTrue(Game.toastVisible);
        // 1999 ms later the toast is still up, and one more millisecond clears and cancels it,
        // which pins the timeout at exactly 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertTrue(Game.toastVisible);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(Game.toastVisible);
        assertTrue(shadowOf(Game.toast).isCancelled());
    }

    /**
     * Polls up to 100 times, sleeping 20 ms and idling the looper each time (about 2 s at most),
     * until the dialog's showing state matches; the final assert turns a timeout into a failure.
     */
    private static void sendDialogMessage(int code, boolean showing) throws InterruptedException {
        Game.SendDialogMessage(code);
        for (int i = 0; i < 100 && Game.dialog.isShowing() != showing; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(showing, Game.dialog.isShowing());
    }

    @Test
    public void dialogMessagesOneAndTwoShowAndDismissTheDialog() throws Exception {
        assertFalse(Game.dialog.isShowing());
        sendDialogMessage(1, true);
        sendDialogMessage(2, false);
    }

    @Test
    public void tappedVideoEndsAndReturnsToTheGame() {
        Game.PlayVideo("/sdcard/intro.mp4");
        idle();
        // PlayVideo adds the video view as a third child of the root; a tap removes it at once,
        // with no idle, which leaves the surface view first.
        ViewGroup root = (ViewGroup) Game.videoView.getParent();
        assertEquals(3, root.getChildCount());
        Game.videoView.performClick();
        assertEquals(2, root.getChildCount());
        assertTrue(root.getChildAt(0) instanceof GameGLSurfaceView);
    }

    @Test
    public void callStateAndWifiDisplayReachGame() {
        TelephonyManager tm = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
        // The call state is checked without idling, so the change has to reach Game directly; the
        // broadcast needs idle() before the GAME-WFD log holds the bit mask as its first entry.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "");
        assertEquals(TelephonyManager.CALL_STATE_OFFHOOK, Game.callState);
        game.sendBroadcast(new Intent("android.intent.action.WIFI_DISPLAY").putExtra("resBitMask", 5));
        idle();
        assertEquals("resBitMask = 5", ShadowLog.getLogsForTag("GAME-WFD").get(0).msg);
    }
}
