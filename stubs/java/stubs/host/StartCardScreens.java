/*
 * Start scenario (not a test): with a card-billing SIM the engine's Request(0, "") and
 * Request(1, "") open the card purchase screen (PayTypeCC) from Game under Robolectric, against the
 * billing and card server stand-ins (every payment unpaid). It fills the form wrongly, then
 * creates a new account, logs in with it, pays without an account and asks for the password,
 * and prints the screen after each step. Game is then rotated and the engine's requests are made
 * again. Then, with an HTTP-billing SIM, a new player's HTTP screen, its "get now" and what
 * reached the native stand-in are printed.
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.solsatra.android.HEP.GloftAIHP.Game;
import com.solsatra.android.HEP.GloftAIHP.P2CBilling;
import com.solsatra.android.HEP.GloftAIHP.PayTypeCC;
import com.solsatra.android.HEP.GloftAIHP.PayTypeHTTP;
import com.solsatra.android.HEP.GloftAIHP.R;
import com.solsatra.android.HEP.GloftAIHP.GLUtils.SUtils;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import stubs.BillingServerStub;
import stubs.CardServerStub;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartCardScreens {
    private Activity screen;

    @Test
    public void start() throws Exception {
        System.loadLibrary("game");
        StubServer.start();
        BillingServerStub.install();
        CardServerStub.install();
        SUtils.setContext(RuntimeEnvironment.getApplication());
        org.robolectric.android.controller.ActivityController<Game> launched = Robolectric.buildActivity(Game.class).setup();
        Game game = launched.get();

        System.out.println("== StartCardScreens: card-billing SIM us/310260/T-Mobile, engine calls Request(0, \"\")");
        startUp(game, "us", "310260", "T-Mobile");
        PayTypeCC cc = (PayTypeCC) screen;
        step("card screen opened by the engine's Request(1, \"\")", R.id.bt_ly_create_new_account_buy_now);

        fill("Ann Player", "4111", "1111", "1111", "111", "01", "20", "12", "ann-at-mail", "abc");
        click(R.id.bt_ly_create_new_account_buy_now);
        step("buy now with wrong fields (labels marked red are shown as RED)", R.id.bt_ly_create_new_account_buy_now);

        String email = "ann" + System.currentTimeMillis() + "@mail.test";
        fill("Ann Player", "4111", "1111", "1111", "1111", "12", "39", "123", email, "secret1");
        click(R.id.bt_ly_create_new_account_buy_now);
        step("buy now with a valid new account " + email + " (stand-in: unpaid)", R.id.bt_ly_cc_transaction_failed_yes);

        click(R.id.bt_ly_cc_transaction_failed_no);
        click(R.id.bt_ly_create_new_account_login);
        step("login screen", R.id.bt_ly_login_buy_now);
        ((EditText) screen.findViewById(R.id.etPassword)).setText("wrong-password");
        click(R.id.bt_ly_login_buy_now);
        step("login with a wrong password", R.id.bt_ly_login_wrong_email_password_buy_now);
        ((EditText) screen.findViewById(R.id.etPassword)).setText("secret1");
        click(R.id.bt_ly_login_wrong_email_password_buy_now);
        step("login with the known account, then the purchase (unpaid)", R.id.bt_ly_cc_transaction_failed_yes);

        click(R.id.bt_ly_cc_transaction_failed_no);
        click(R.id.bt_ly_create_new_account_pay_wo_account);
        step("pay without account screen", R.id.bt_ly_pay_wo_account_buy_now);
        click(R.id.bt_ly_pay_wo_account_buy_now);
        step("pay without account with email and card (unpaid)", R.id.bt_ly_cc_transaction_failed_yes);

        click(R.id.bt_ly_cc_transaction_failed_no);
        click(R.id.bt_ly_create_new_account_login);
        click(R.id.bt_ly_login_forgot_password);
        step("forgot password screen", R.id.bt_ly_forgot_password_ok);
        click(R.id.bt_ly_forgot_password_ok);
        String sent = screen.getString(R.string.AB_CC_RECOVERY_PASSWORD_SUCCES);
        waitFor(() -> sent.equals(((TextView) screen.findViewById(R.id.lblForgotPassword)).getText().toString()));
        step("password recovery for " + email, R.id.bt_ly_forgot_password_ok);
        click(R.id.bt_ly_forgot_password_exit);
        waitFor(() -> screen.isFinishing());
        System.out.println("== exit pressed; card screen finishing: " + screen.isFinishing());
        natives();
        cc.gotoState(46);

        System.out.println("== Game rotated to landscape; the engine calls Request(0, \"\") again");
        Configuration land = new Configuration(game.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        launched.configurationChange(land);
        System.out.println("  the same Game after the rotation: " + (launched.get() == game));
        P2CBilling.Request(0, "");
        natives();
        P2CBilling.Request(1, "");
        System.out.println("== Request(1, \"\") started " + shadowOf(game).getNextStartedActivityForResult().intent.getComponent().getClassName());

        System.out.println("== HTTP-billing SIM gb/23415/Vodafone UK, a new player with a data connection");
        startUp(game, "gb", "23415", "Vodafone UK");
        step("HTTP screen opened by the engine's Request(1, \"\")", R.id.bt_ly_get_full_version_question_get_now);
        click(R.id.bt_ly_get_full_version_question_get_now);
        waitFor(() -> screen.isFinishing());
        System.out.println("== get now pressed (stand-in: unpaid); HTTP screen finishing: " + screen.isFinishing());
        natives();
        ((PayTypeHTTP) screen).showLayoutForState(18);
        launched.pause().stop().destroy();
    }

    private void startUp(Game game, String country, String operator, String name) throws Exception {
        P2CBilling.release();
        P2CBilling.setPayType("0");
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimCountryIso(country);
        shadowOf(tm).setSimOperator(operator);
        shadowOf(tm).setSimOperatorName(name);
        ShadowLog.clear();
        resetInitialized();
        P2CBilling.Request(0, "");
        waitFor(() -> !ShadowLog.getLogsForTag("NativeStub").isEmpty()
                && ShadowLog.getLogsForTag("NativeStub").stream().anyMatch(i -> i.msg.startsWith("P2CBilling.nativeResponse(0,")));
        natives();
        P2CBilling.Request(1, "");
        Intent started = shadowOf(game).getNextStartedActivityForResult().intent;
        System.out.println("== Request(1, \"\") started " + started.getComponent().getClassName());
        Class<? extends Activity> type = started.getComponent().getClassName().endsWith("PayTypeCC") ? PayTypeCC.class : PayTypeHTTP.class;
        screen = Robolectric.buildActivity(type, started).setup().get();
        if (type == PayTypeCC.class) {
            // the system's answer to the screen's portrait request
            Configuration c = new Configuration(screen.getResources().getConfiguration());
            c.orientation = Configuration.ORIENTATION_PORTRAIT;
            screen.onConfigurationChanged(c);
        }
    }

    // The start-up runs once per process; a new SIM needs it again.
    private static void resetInitialized() throws Exception {
        java.lang.reflect.Field f = P2CBilling.class.getDeclaredField("initialized");
        f.setAccessible(true);
        f.setBoolean(null, false);
    }

    private void fill(String... values) {
        int[] ids = {R.id.etName, R.id.etCardNumber1, R.id.etCardNumber2, R.id.etCardNumber3, R.id.etCardNumber4,
            R.id.etExpirationMonth, R.id.etExpirationYear, R.id.etSecureCode, R.id.etEmail, R.id.etPassword};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) screen.findViewById(ids[i])).setText(values[i]);
        }
    }

    private void click(int id) {
        waitFor(() -> screen.findViewById(id) != null);
        screen.findViewById(id).performClick();
        idle();
    }

    private void step(String what, int expectedButton) {
        waitFor(() -> screen.findViewById(expectedButton) != null);
        System.out.println("== " + what + ":");
        print(screen.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        idle();
    }

    private static void natives() {
        System.out.println("== Native stand-in log:");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NativeStub")) {
            System.out.println("  " + item.msg);
        }
        ShadowLog.clear();
    }

    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = v.getClass().getSimpleName();
        if (v instanceof TextView) {
            line += " \"" + ((TextView) v).getText() + "\"";
            if (((TextView) v).getCurrentTextColor() == Color.RED) {
                line += " RED";
            }
        }
        if (!(v instanceof ViewGroup) || v.getId() != View.NO_ID || ((ViewGroup) v).getChildCount() > 0) {
            System.out.println(indent + line);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
