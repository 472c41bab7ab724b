/*
 * Start scenario (not a test): Game runs under Robolectric as the host; the engine opens the promo
 * page (DirectIGPActivity, intent extra "language") in English, then in French, against the
 * stand-ins (in-app purchase server, download-link server). It prints the page the WebView loads,
 * the exit confirmation, then buys an item from the French page: the SMS the SmsManager was given
 * (the radio reports it could not be sent), the dialog the purchase ends in and what reached the
 * native stand-ins.
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import com.solsatra.android.HEP.GloftAIHP.DirectIGP.DirectIGPActivity;
import com.solsatra.android.HEP.GloftAIHP.Game;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSmsManager;
import stubs.DownloadLinkServerStub;
import stubs.IabServerStub;
import stubs.StubServer;

/**
 * Keeps a running index, logged, into the NativeStub log, which this class never clears, so
 * natives() prints only the entries added since its last call. open() starts the page through Game
 * and builds it from the intent Robolectric recorded, so the page receives the language extra
 * exactly as it was set. The purchase SMS and the result dialog are each awaited by polling up to
 * 400 times, idling the main looper with a 50 ms sleep between tries. If either never appears, the
 * host is torn down and the method returns early. find() returns the first view of the requested
 * type in a depth-first walk, or null.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPromoPage {
    private int logged = 0;

    @Test
    public void start() throws Exception {
        IabServerStub.install();
        DownloadLinkServerStub.install();
        System.out.println("== StartPromoPage: stand-ins at " + StubServer.start());
        ActivityController<Game> launched = Robolectric.buildActivity(Game.class).setup();
        Activity game = launched.get();
        natives();

        ActivityController<DirectIGPActivity> page = open(game, 0, "English");
        ImageButton exit = find(page.get().findViewById(android.R.id.content), ImageButton.class);
        long now = SystemClock.uptimeMillis();
        exit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        exit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        AlertDialog d = dialog();
        press(d, DialogInterface.BUTTON_NEGATIVE);
        page.pause().stop().destroy();

        page = open(game, 1, "French");
        WebView web = find(page.get().findViewById(android.R.id.content), WebView.class);
        String link = "buy:product_id:1234|platform_id:77";
        System.out.println("  the page asks to buy: " + link);
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        sms.clearLastSentTextMessageParams();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        natives();
        ShadowSmsManager.TextSmsParams p = null;
        for (int i = 0; i < 400 && (p = sms.getLastSentTextMessageParams()) == null; i++) {
            idle();
            Thread.sleep(50);
        }
        if (p == null) {
            System.out.println("  no purchase SMS was sent");
            launched.pause().stop().destroy();
            return;
        }
        System.out.println("  SMS to the farm " + p.getDestinationAddress() + ": \"" + p.getText() + "\"");
        System.out.println("  radio: not sent (RESULT_ERROR_NO_SERVICE)");
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(shadowOf(p.getSentIntent()).getSavedIntent(),
                null, null, null, SmsManager.RESULT_ERROR_NO_SERVICE, null, null);
        d = null;
        for (int i = 0; i < 400 && d == null; i++) {
            idle();
            AlertDialog latest = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            if (latest != null && latest.isShowing() && !(latest instanceof ProgressDialog)) {
                d = latest;
            }
            Thread.sleep(50);
        }
        if (d == null) {
            System.out.println("  no result dialog");
            launched.pause().stop().destroy();
            return;
        }
        System.out.println("  purchase result dialog: \"" + shadowOf(d).getMessage() + "\"");
        press(d, DialogInterface.BUTTON_POSITIVE);
        natives();
        page.pause().stop().destroy();
        launched.pause().stop().destroy();
    }

    private ActivityController<DirectIGPActivity> open(Activity game, int language, String name) {
        System.out.println("-- the engine opens the promo page, language " + language + " (" + name + ")");
        game.startActivity(new Intent(game, DirectIGPActivity.class).putExtra("language", language));
        Intent intent = shadowOf(game).getNextStartedActivity();
        ActivityController<DirectIGPActivity> page = Robolectric.buildActivity(DirectIGPActivity.class, intent).setup();
        idle();
        WebView web = find(page.get().findViewById(android.R.id.content), WebView.class);
        System.out.println("  page loaded: " + shadowOf(web).getLastLoadedUrl());
        ViewGroup window = (ViewGroup) web.getParent();
        int bg = shadowOf(window.getChildAt(0).getBackground()).getCreatedFromResId();
        System.out.println("  window background: " + page.get().getResources().getResourceEntryName(bg));
        natives();
        return page;
    }

    private AlertDialog dialog() {
        idle();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("  dialog: \"" + shadowOf(d).getMessage() + "\" [" + d.getButton(DialogInterface.BUTTON_POSITIVE).getText()
                + "] [" + d.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]");
        return d;
    }

    private void press(AlertDialog d, int which) {
        System.out.println("  user presses \"" + d.getButton(which).getText() + "\"");
        d.getButton(which).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void natives() {
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("NativeStub");
        for (; logged < logs.size(); logged++) {
            System.out.println("  native stand-in got: " + logs.get(logged).msg);
        }
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
