/*
 * Covers the HTTP purchase screen from the engine's request to its end. Before each test, billing
 * is started for a UK SIM, and the engine's Request(1, "") has to start PayTypeHTTP for a result.
 * Tests click through the layouts and poll currentLayout with waitFor, because results arrive from
 * a worker thread. CardServerStub sets whether the server counts the player as paid, and the
 * outcome is read from the native log: nativeResponse(1, 0, ) when paid, (1, 3, ) when not.
 * Teardown moves any open screen to state 18, idles the looper and releases billing.
 */
package com.solsatra.android.HEP.GloftAIHP;

import static com.solsatra.android.HEP.GloftAIHP.CardScreensTest.click;
import static com.solsatra.android.HEP.GloftAIHP.CardScreensTest.fillCard;
import static com.solsatra.android.HEP.GloftAIHP.CardScreensTest.natives;
import static com.solsatra.android.HEP.GloftAIHP.CardScreensTest.newEmail;
import static com.solsatra.android.HEP.GloftAIHP.CardScreensTest.portrait;
import static com.solsatra.android.HEP.GloftAIHP.CardScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.CardServerStub;

/** The HTTP purchase screen, started after the billing start-up chose an HTTP profile (pay type 8). */
@RunWith(RobolectricTestRunner.class)
public class HttpScreenTest {
    /**
     * Stays null in tests that never open the screen, which tearDown allows for.
     */
    private PayTypeHTTP screen;

    @Before
    public void setUp() throws Exception {
        CardScreensTest.startBilling("gb", "23415", "Vodafone UK");
    }

    @After
    public void tearDown() {
        if (screen != null) screen.showLayoutForState(18);
        CardScreensTest.idle();
        P2CBilling.release();
    }

    private boolean shows(int layout) throws InterruptedException {
        // Layout changes come from the screen's thread, so a check made right after a click could
        // still see the old layout; waitFor polls until the expected one is current.
        return waitFor(() -> screen.currentLayout == layout);
    }

    /** A screen's worker thread is still polling. */
    private static boolean workerRunning() {
        // Scans every live thread's stack for a PayTypeHTTP.run frame; after a finished purchase
        // this has to turn false, which shows that the polling loop ended.
        return Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack)
                .anyMatch(f -> f.getClassName().equals(PayTypeHTTP.class.getName()) && f.getMethodName().equals("run")));
    }

    /** The engine's purchase request opens the screen. */
    private void openFromEngine() throws Exception {
        Game game = Robolectric.buildActivity(Game.class).setup().get();
        P2CBilling.Request(1, "");
        // Game must answer the purchase request by starting PayTypeHTTP for a result, and the
        // screen is built from that same intent.
        Intent started = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(PayTypeHTTP.class.getName(), started.getComponent().getClassName());
        screen = Robolectric.buildActivity(PayTypeHTTP.class, started).setup().get();
    }

    /** A player whose last payment went through on the card screen; then the HTTP SIM's start-up again. */
    private static void paidByCard() throws Exception {
        // A paid purchase on the US card screen ends on the thanks layout, and BillingFlow saves
        // "CC" on success; billing is then restarted for the UK SIM so that the HTTP screen starts
        // up with that history.
        CardScreensTest.startBilling("us", "310260", "T-Mobile");
        CardServerStub.setPaid(true);
        PayTypeCC cc = Robolectric.buildActivity(PayTypeCC.class).setup().get();
        portrait(cc);
        fillCard(cc, newEmail());
        click(cc, R.id.bt_ly_create_new_account_buy_now);
        assertTrue(waitFor(() -> cc.resumeLayout == R.layout.ab_layout_cc_thanks_for_the_purchase));
        cc.gotoState(46);
        CardScreensTest.startBilling("gb", "23415", "Vodafone UK");
    }

    @Test
    public void newPlayerGetsGetNowAndUnpaidReportsFailureAndCloses() throws Exception {
        openFromEngine();
        // A player with no card payment gets the get-full-version question first.
        assertTrue(shows(R.layout.ab_layout_get_full_version_question));
        click(screen, R.id.bt_ly_get_full_version_question_get_now);
        assertTrue(waitFor(() -> screen.isFinishing()));
        assertTrue(natives().contains("P2CBilling.nativeResponse(1, 3, )"));
        assertEquals("HTTP", P2CBilling.getServerInfo().getBillingType());
        // Unpaid, the screen still closes, reports status 3 and keeps the HTTP billing type, and
        // its worker thread has to end.
        assertTrue(waitFor(() -> !workerRunning()));
    }

    @Test
    public void getNowPaidReportsSuccessAndCloses() throws Exception {
        CardServerStub.setPaid(true);
        openFromEngine();
        assertTrue(shows(R.layout.ab_layout_get_full_version_question));
        click(screen, R.id.bt_ly_get_full_version_question_get_now);
        assertTrue(waitFor(() -> screen.isFinishing()));
        assertTrue(natives().contains("P2CBilling.nativeResponse(1, 0, )"));
    }

    @Test
    public void withoutDataConnectionShowsNoDataConnection() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the no-data-connection layout is shown in place of the question.
        shadowOf(cm).setActiveNetworkInfo(null);
        openFromEngine();
        assertTrue(shows(R.layout.ab_layout_no_data_connection_detected));
    }

    @Test
    public void lastPaidByCardGetsTheAccountFormAndForgotPasswordStaysForTheRecoveryResult() throws Exception {
        paidByCard();
        openFromEngine();
        portrait(screen);
        assertTrue(shows(R.layout.ab_layout_create_new_account_portrait));
        fillCard(screen, newEmail());
        click(screen, R.id.bt_ly_create_new_account_buy_now);
        // The buy attempt ends on the transaction-failed layout, and No goes back to the account
        // form, from which Login opens the login layout.
        assertTrue(shows(R.layout.ab_layout_cc_transaction_failed));
        click(screen, R.id.bt_ly_cc_transaction_failed_no);
        assertTrue(shows(R.layout.ab_layout_create_new_account_portrait));
        click(screen, R.id.bt_ly_create_new_account_login);
        assertTrue(shows(R.layout.ab_layout_login));
        click(screen, R.id.bt_ly_login_forgot_password);
        assertTrue(shows(R.layout.ab_layout_forgot_password));
        click(screen, R.id.bt_ly_forgot_password_ok);
        String ok = screen.getString(R.string.AB_CC_RECOVERY_PASSWORD_SUCCES);
        TextView label = (TextView) screen.findViewById(R.id.lblForgotPassword);
        // After OK, the label has to show the recovery success text while the layout stays on
        // forgot-password, so the result updates the label in place.
        assertTrue(waitFor(() -> ok.equals(label.getText().toString())));
        assertEquals(R.layout.ab_layout_forgot_password, screen.currentLayout);
    }
}
