/*
 * Tests the card purchase activity PayTypeCC. Before each test, startBilling runs the billing
 * start-up for a US SIM and waits until the status line (0, 0, ) is logged. Then open builds the
 * activity, answers its portrait request and checks that the new-account layout is shown. Tests
 * move through the screens by typing into fields and clicking buttons, and read progress from
 * screen.resumeLayout through waitFor, which idles the main looper between checks.
 * CardServerStub.setPaid decides whether a submitted card is charged, and purchase results are
 * read from the NativeStub log lines, such as (1, 0, ) for a paid purchase and (1, 3, ) for
 * leaving without one.
 */
package com.solsatra.android.HEP.GloftAIHP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solsatra.android.HEP.GloftAIHP.GLUtils.SUtils;
import com.solsatra.android.HEP.GloftAIHP.billing.common.AModelActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubs.BillingServerStub;
import stubs.CardServerStub;
import stubs.StubServer;

/** The card purchase screen, started after the billing start-up chose a card profile (pay type 7). */
@RunWith(RobolectricTestRunner.class)
public class CardScreensTest {
    /**
     * A static counter, so emails from newEmail differ across all tests in the JVM, including
     * accounts kept by earlier tests.
     */
    private static int accounts = 0;
    /**
     * Set by open; tearDown acts on it only when a test opened a screen.
     */
    private PayTypeCC screen;

    /** Billing start-up for a SIM: Request(0, "") against the stand-ins until its status arrived. */
    static void startBilling(String country, String operator, String name) throws Exception {
        System.loadLibrary("game");
        StubServer.start();
        BillingServerStub.install();
        CardServerStub.install();
        // Unpaid by default; tests that need a successful charge call setPaid(true) before
        // submitting.
        CardServerStub.setPaid(false);
        SUtils.setContext(RuntimeEnvironment.getApplication());
        try {
            P2CBilling.release();
        } catch (IllegalArgumentException e) {
            // receivers of a Game from an earlier test's application; drop the start-up state anyway
            for (String field : new String[] {"serverInfo", "device"}) {
                // getDeclaredField finds the field whatever its access, setAccessible lets set
                // write it, and null is the target because the fields are static.
                Field f = P2CBilling.class.getDeclaredField(field);
                f.setAccessible(true);
                f.set(null, null);
            }
        }
        // Without these resets, Request(0, "") would reuse the earlier start-up instead of reading
        // the SIM set below.
        P2CBilling.initialized = false;
        P2CBilling.setPayType("0");
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimCountryIso(country);
        shadowOf(tm).setSimOperator(operator);
        shadowOf(tm).setSimOperatorName(name);
        ShadowLog.clear();
        P2CBilling.Request(0, "");
        // Fails the test setup if the status line has not arrived within waitFor's limit of about
        // 10 s.
        assertTrue(waitFor(() -> natives().contains("P2CBilling.nativeResponse(0, 0, )")));
    }

    static List<String> natives() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NativeStub")) out.add(item.msg);
        return out;
    }

    static void idle() {
        // Robolectric's main looper does not run posted tasks on its own here; idle runs
        // everything queued so far, so UI updates posted from other threads take effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles before each check, so results posted to the main thread are applied first. After 500
     * tries 20 ms apart, about 10 s, it returns false instead of throwing, so callers wrap it in
     * assertTrue.
     */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    /** The system's answer to the screen's portrait request. */
    static void portrait(AModelActivity activity) {
        // The screen only receives this configuration change when the test calls it, so a copy
        // with portrait orientation is passed in. Copying leaves the resources' own Configuration
        // object unchanged.
        Configuration c = new Configuration(activity.getResources().getConfiguration());
        c.orientation = Configuration.ORIENTATION_PORTRAIT;
        activity.onConfigurationChanged(c);
        idle();
    }

    static void type(AModelActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(AModelActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static int color(AModelActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    /**
     * Enters a 16-digit card number split over four fields, expiry 12/39 and a three-digit code.
     * The password is typed only when the current layout has a password field.
     */
    static void fillCard(AModelActivity a, String email) {
        type(a, R.id.etName, "Ann Player");
        type(a, R.id.etCardNumber1, "4111");
        type(a, R.id.etCardNumber2, "1111");
        type(a, R.id.etCardNumber3, "1111");
        type(a, R.id.etCardNumber4, "1111");
        type(a, R.id.etExpirationMonth, "12");
        type(a, R.id.etExpirationYear, "39");
        type(a, R.id.etSecureCode, "123");
        type(a, R.id.etEmail, email);
        if (a.hasView(R.id.etPassword)) type(a, R.id.etPassword, "secret1");
    }

    static String newEmail() {
        // The counter plus System.nanoTime keeps addresses unique within and across runs. A reused
        // address would lead to the email-exists screen instead of a new account, as
        // newAccountUnpaidFailsAndIsKept shows.
        return "player" + (++accounts) + "." + System.nanoTime() + "@mail.test";
    }

    @Before
    public void setUp() throws Exception {
        startBilling("us", "310260", "T-Mobile");
    }

    @After
    public void tearDown() {
        if (screen != null) screen.gotoState(46);
        idle();
        P2CBilling.release();
    }

    private void open(Intent intent) {
        // setup() takes the activity through create, start and resume; most tests pass a null
        // intent.
        screen = Robolectric.buildActivity(PayTypeCC.class, intent).setup().get();
        portrait(screen);
        assertEquals(R.layout.ab_layout_create_new_account_portrait, screen.resumeLayout);
    }

    private boolean shows(int layout) throws InterruptedException {
        return waitFor(() -> screen.resumeLayout == layout);
    }

    /** A new account through the account screen; unpaid, it ends on the failure screen. */
    private String createAccount() throws InterruptedException {
        String email = newEmail();
        fillCard(screen, email);
        click(screen, R.id.bt_ly_create_new_account_buy_now);
        assertTrue(shows(R.layout.ab_layout_cc_transaction_failed));
        return email;
    }

    @Test
    public void engineRequestOpensCardScreen() throws Exception {
        // A Game activity must exist for Request(1, "") to start PayTypeCC for a result. The
        // started intent is captured from the shadow and then opened as the screen.
        Game game = Robolectric.buildActivity(Game.class).setup().get();
        P2CBilling.Request(1, "");
        Intent started = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(PayTypeCC.class.getName(), started.getComponent().getClassName());
        open(started);
        assertEquals("CC", P2CBilling.getServerInfo().getBillingType());
    }

    @Test
    public void newAccountUnpaidFailsAndIsKept() throws Exception {
        open(null);
        String email = createAccount();
        click(screen, R.id.bt_ly_cc_transaction_failed_no);
        assertTrue(shows(R.layout.ab_layout_create_new_account_portrait));
        // Resubmitting the same email after the failed purchase gives the email-exists layout,
        // which shows the unpaid account was kept.
        fillCard(screen, email);
        click(screen, R.id.bt_ly_create_new_account_buy_now);
        assertTrue(shows(R.layout.ab_layout_create_new_account_email_exists));
        click(screen, R.id.bt_ly_create_new_account_email_exists_login);
        assertTrue(shows(R.layout.ab_layout_login));
    }

    @Test
    public void newAccountPaidShowsThanksAndReportsSuccess() throws Exception {
        CardServerStub.setPaid(true);
        open(null);
        fillCard(screen, newEmail());
        click(screen, R.id.bt_ly_create_new_account_buy_now);
        assertTrue(shows(R.layout.ab_layout_cc_thanks_for_the_purchase));
        // The purchase result is reported to the engine as soon as the thanks screen appears,
        // before the player leaves it.
        assertTrue(natives().contains("P2CBilling.nativeResponse(1, 0, )"));
        // Back is ignored on the thanks screen, so the layout stays the same; only the play-game
        // button finishes the activity.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals(R.layout.ab_layout_cc_thanks_for_the_purchase, screen.resumeLayout);
        click(screen, R.id.bt_ly_cc_thanks_for_the_purchase_play_game);
        assertTrue(waitFor(() -> screen.isFinishing()));
    }

    @Test
    public void loginWithKnownAccountThenPurchase() throws Exception {
        open(null);
        String email = createAccount();
        click(screen, R.id.bt_ly_cc_transaction_failed_no);
        assertTrue(shows(R.layout.ab_layout_create_new_account_portrait));
        click(screen, R.id.bt_ly_create_new_account_login);
        assertTrue(shows(R.layout.ab_layout_login));
        type(screen, R.id.etEmail, email);
        // A known email with the wrong password leads to a separate layout that has its own buy
        // button. The password is corrected and the charge allowed before that button is pressed.
        type(screen, R.id.etPassword, "wrong-password");
        click(screen, R.id.bt_ly_login_buy_now);
        assertTrue(shows(R.layout.ab_layout_login_wrong_email_password));
        type(screen, R.id.etPassword, "secret1");
        CardServerStub.setPaid(true);
        click(screen, R.id.bt_ly_login_wrong_email_password_buy_now);
        assertTrue(shows(R.layout.ab_layout_cc_thanks_for_the_purchase));
        assertTrue(natives().contains("P2CBilling.nativeResponse(1, 0, )"));
    }

    @Test
    public void payWithoutAccountUnpaidThenRetry() throws Exception {
        open(null);
        click(screen, R.id.bt_ly_create_new_account_pay_wo_account);
        assertTrue(shows(R.layout.ab_layout_pay_wo_account));
        fillCard(screen, newEmail());
        click(screen, R.id.bt_ly_pay_wo_account_buy_now);
        assertTrue(shows(R.layout.ab_layout_cc_transaction_failed));
        click(screen, R.id.bt_ly_cc_transaction_failed_yes);
        assertTrue(shows(R.layout.ab_layout_pay_wo_account));
        // After "yes" on the failure screen, the pay-without-account form comes back with the card
        // digits still filled in.
        assertEquals("4111", ((EditText) screen.findViewById(R.id.etCardNumber1)).getText().toString());
    }

    @Test
    public void passwordRecoveryForKnownAndUnknownEmail() throws Exception {
        open(null);
        createAccount();
        click(screen, R.id.bt_ly_cc_transaction_failed_no);
        assertTrue(shows(R.layout.ab_layout_create_new_account_portrait));
        click(screen, R.id.bt_ly_create_new_account_login);
        assertTrue(shows(R.layout.ab_layout_login));
        click(screen, R.id.bt_ly_login_forgot_password);
        assertTrue(shows(R.layout.ab_layout_forgot_password));
        click(screen, R.id.bt_ly_forgot_password_ok);
        String ok = screen.getString(R.string.AB_CC_RECOVERY_PASSWORD_SUCCES);
        TextView label = (TextView) screen.findViewById(R.id.lblForgotPassword);
        assertTrue(waitFor(() -> ok.equals(label.getText().toString())));
        // For a known email the success text is shown and the OK button is hidden, so recovery
        // cannot be sent twice.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.bt_ly_forgot_password_ok).getVisibility());

        // The form's email is replaced directly with an unregistered address. The second recovery
        // request then fails, and the OK button stays visible for another try.
        screen.creditCardForm.setEmail(newEmail());
        click(screen, R.id.bt_ly_forgot_password_back);
        assertTrue(shows(R.layout.ab_layout_login));
        click(screen, R.id.bt_ly_login_forgot_password);
        assertTrue(shows(R.layout.ab_layout_forgot_password));
        click(screen, R.id.bt_ly_forgot_password_ok);
        String fail = screen.getString(R.string.AB_CC_RECOVERY_PASSWORD_FAIL);
        TextView label2 = (TextView) screen.findViewById(R.id.lblForgotPassword);
        assertTrue(waitFor(() -> fail.equals(label2.getText().toString())));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bt_ly_forgot_password_ok).getVisibility());
    }

    @Test
    public void invalidFieldsTurnTheirLabelsRed() throws Exception {
        open(null);
        fillCard(screen, "not-an-email");
        // These overrides give a 15-digit card number, expiry 01/20, a code with a letter and a
        // three-letter password. Together with the malformed email, the test expects each of these
        // to be rejected while the name stays valid.
        type(screen, R.id.etCardNumber4, "111");
        type(screen, R.id.etExpirationMonth, "01");
        type(screen, R.id.etExpirationYear, "20");
        type(screen, R.id.etSecureCode, "12a");
        type(screen, R.id.etPassword, "abc");
        click(screen, R.id.bt_ly_create_new_account_buy_now);
        idle();
        assertEquals(R.layout.ab_layout_create_new_account_portrait, screen.resumeLayout);
        for (int id : new int[] {R.id.lblCardNumber, R.id.lblExpiration, R.id.lblExpirationHelp, R.id.lblSecureCode,
                R.id.lblEmail, R.id.lblPassword}) {
            assertEquals(Color.RED, color(screen, id));
        }
        assertTrue(Color.RED != color(screen, R.id.lblName));

        click(screen, R.id.bt_ly_create_new_account_pay_wo_account);
        assertTrue(shows(R.layout.ab_layout_pay_wo_account));
        // On the pay-without-account form the card fields are valid and only "ann@mail" is
        // rejected, so only the email label turns red.
        fillCard(screen, "ann@mail");
        click(screen, R.id.bt_ly_pay_wo_account_buy_now);
        idle();
        assertEquals(R.layout.ab_layout_pay_wo_account, screen.resumeLayout);
        assertEquals(Color.RED, color(screen, R.id.lblEmail));
        assertTrue(Color.RED != color(screen, R.id.lblCardNumber));
    }

    @Test
    public void backReturnsAndLeavesWithResult3() throws Exception {
        open(null);
        click(screen, R.id.bt_ly_create_new_account_login);
        assertTrue(shows(R.layout.ab_layout_login));
        // Back from the login layout returns to the account layout, the same as the login back
        // button below.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shows(R.layout.ab_layout_create_new_account_portrait));
        click(screen, R.id.bt_ly_create_new_account_login);
        click(screen, R.id.bt_ly_login_back);
        assertTrue(shows(R.layout.ab_layout_create_new_account_portrait));
        // Back on the account layout leaves the activity and reports result 3 to the engine.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(waitFor(() -> screen.isFinishing()));
        assertTrue(natives().contains("P2CBilling.nativeResponse(1, 3, )"));
    }

    @Test
    public void termsShowAndReturnThenExitReports3() throws Exception {
        open(null);
        click(screen, R.id.bt_ly_create_new_account_tcs);
        assertTrue(shows(R.layout.ab_layout_tcs));
        // The terms view shows exactly P2CBilling.getTNC(), which the start-up filled; the length
        // check rules out two empty strings matching.
        assertEquals(P2CBilling.getTNC(), ((TextView) screen.findViewById(R.id.tvTCSInfo)).getText().toString());
        assertTrue(P2CBilling.getTNC().length() > 0);
        click(screen, R.id.bt_ly_tcs_back);
        assertTrue(shows(R.layout.ab_layout_create_new_account_portrait));
        click(screen, R.id.bt_ly_create_new_account_tcs);
        assertTrue(shows(R.layout.ab_layout_tcs));
        // Exit from the terms layout finishes the activity with result 3, like back on the account
        // layout.
        click(screen, R.id.bt_ly_tcs_exit);
        assertTrue(waitFor(() -> screen.isFinishing()));
        assertTrue(natives().contains("P2CBilling.nativeResponse(1, 3, )"));
    }
}
