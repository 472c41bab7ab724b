/*
 * Start scenario (not a test): the engine's purchase request, P2CBilling.Request(1, ""), run under
 * Robolectric with Game as host, for an IPX, a UMP and an SMS operator's SIM in turn, against the
 * stand-ins (billing and payment plug-in servers). It prints the SMS the SmsManager was given,
 * delivers each sent result as the radio would, prints the dialogs the payment plug-in shows and
 * what reached the native-engine stand-in (libgame). Every purchase ends unpaid: the radio fails
 * the purchase SMS and the billing app answers cancelled.
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import com.dallanex.huafubao.plugin.android.intf.Huafubao;
import com.solsatra.android.HEP.GloftAIHP.Game;
import com.solsatra.android.HEP.GloftAIHP.P2CBilling;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import stubs.BillingServerStub;
import stubs.PluginServerStub;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartSmsPayments {
    private ActivityController<Game> controller;
    private Game game;
    private final ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
    private int logged = 0;

    @Test
    public void start() throws Exception {
        BillingServerStub.install();
        PluginServerStub.install();
        System.out.println("== StartSmsPayments: stand-ins at " + StubServer.start());

        start("de", "26201", "Telekom.de", "IPX, billing mode 0 (pay type 5)");
        purchase();
        radio(nextSms(), Activity.RESULT_OK, "RESULT_OK");
        for (int i = 2; i <= 3; i++) {
            radio(nextSms(), SmsManager.RESULT_ERROR_NO_SERVICE, "RESULT_ERROR_NO_SERVICE");
        }
        System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        stop();

        start("es", "21407", "Movistar", "IPX, billing mode 1 (pay type 6)");
        purchase();
        radio(nextSms(), SmsManager.RESULT_ERROR_RADIO_OFF, "RESULT_ERROR_RADIO_OFF");
        System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        natives();
        stop();

        start("cn", "46001", "China Unicom", "UMP (pay type 4), payment plug-in's billing app missing");
        purchase();
        AlertDialog d = dialog();
        System.out.println("  user presses \"" + d.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "\"");
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        System.out.println("  dialog showing: " + d.isShowing());
        purchase();
        d = dialog();
        System.out.println("  user presses \"" + d.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "\"");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent install = shadowOf(game).getNextStartedActivity();
        System.out.println("  started: " + install.getAction() + " " + install.getDataString());
        System.out.println("== The plug-in itself, asked to pay without its billing app, asks its server:");
        Map<String, String> order = new HashMap<>();
        order.put("merId", "MER460010001");
        order.put("goodsId", "AIHP_UMP");
        order.put("orderId", "AIHP460010001");
        order.put("merDate", "20260101");
        order.put("amount", "600");
        new Huafubao(game, game).pay(order, true);
        System.out.println("  progress dialog: \"" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() + "\"");
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == progress; i++) {
            Thread.sleep(25);
            idle();
        }
        d = dialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent link = shadowOf(game).getNextStartedActivity();
        System.out.println("  user confirms; started: " + link.getAction() + " " + link.getDataString());
        natives();
        stop();

        start("cn", "46001", "China Unicom", "UMP (pay type 4), billing app installed");
        shadowOf(game.getPackageManager()).addPackage("com.dallanex.huafubao");
        purchase();
        idle();
        Intent billing = shadowOf(game).getNextStartedActivityForResult().intent;
        System.out.println("  started for result: " + billing.getComponent().getClassName() + " merId="
                + billing.getStringExtra("merId") + " goodsId=" + billing.getStringExtra("goodsId") + " orderId="
                + billing.getStringExtra("orderId") + " merDate=" + billing.getStringExtra("merDate") + " amount="
                + billing.getStringExtra("amount"));
        System.out.println("  the billing app answers RESULT_CANCELED");
        shadowOf(game).receiveResult(billing, Activity.RESULT_CANCELED, null);
        idle();
        natives();
        stop();

        start("fr", "20801", "Orange F", "SMS (pay type 1)");
        purchase();
        radio(nextSms(), Activity.RESULT_CANCELED, "RESULT_CANCELED");
        System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("== A stranger's SMS arrives");
        Intent in = new Intent("android.provider.Telephony.SMS_RECEIVED");
        in.putExtra("pdus", new Object[] {com.solsatra.android.HEP.GloftAIHP.SmsPaymentsTest.deliverPdu("4915550001", "AIHP UNLOCK OK")});
        in.putExtra("format", "3gpp");
        game.sendBroadcast(in);
        idle();
        int before = logged;
        natives();
        System.out.println("  new calls to the native stand-in: " + (logged - before) + " (the stranger's SMS unlocks nothing)");
        stop();
    }

    private void start(String country, String operator, String name, String kind) throws Exception {
        Field initialized = P2CBilling.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        P2CBilling.setPayType("0");
        ShadowLog.clear();
        logged = 0;
        sms.clearLastSentTextMessageParams();
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimCountryIso(country);
        shadowOf(tm).setSimOperator(operator);
        shadowOf(tm).setSimOperatorName(name);
        shadowOf(tm).setDeviceId("356938035643809");
        System.out.println("== SIM " + country + " " + operator + " \"" + name + "\": " + kind);
        controller = Robolectric.buildActivity(Game.class).setup();
        game = controller.get();
        System.out.println("  engine calls P2CBilling.Request(0, \"\")");
        P2CBilling.Request(0, "");
        for (int i = 0; i < 300 && !logHas("P2CBilling.nativeResponse(0, "); i++) {
            Thread.sleep(50);
        }
        natives();
    }

    private void purchase() {
        System.out.println("  engine calls P2CBilling.Request(1, \"\")");
        P2CBilling.Request(1, "");
        idle();
    }

    private void stop() throws Exception {
        controller.pause().stop().destroy();
    }

    private ShadowSmsManager.TextSmsParams nextSms() throws Exception {
        for (int i = 0; i < 100 && sms.getLastSentTextMessageParams() == null; i++) {
            Thread.sleep(50);
        }
        ShadowSmsManager.TextSmsParams p = sms.getLastSentTextMessageParams();
        sms.clearLastSentTextMessageParams();
        System.out.println("  SmsManager sent to " + p.getDestinationAddress() + ": \"" + p.getText() + "\"");
        return p;
    }

    private void radio(ShadowSmsManager.TextSmsParams p, int code, String name) throws Exception {
        System.out.println("  radio reports " + name + " for it");
        p.getSentIntent().send(game, code, null);
        idle();
        natives();
    }

    private AlertDialog dialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("  dialog: \"" + shadowOf(d).getTitle() + "\" \"" + shadowOf(d).getMessage() + "\" ["
                + d.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "] ["
                + d.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]");
        return d;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean logHas(String prefix) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NativeStub")) {
            if (item.msg.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** Prints what reached the native stand-in since the last print. */
    private void natives() {
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("NativeStub");
        for (; logged < logs.size(); logged++) {
            System.out.println("    native: " + logs.get(logged).msg);
        }
    }
}
