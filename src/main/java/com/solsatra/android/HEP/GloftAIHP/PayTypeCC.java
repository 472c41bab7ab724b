/*
 * Runs a credit-card purchase screen as a numeric state machine. gotoState maps a state to a
 * layout through showScreen, records previousState and sets phase to 1. A worker thread started in
 * onStart polls state every 10 ms. When a request state has phase 1 and no billingFlow, the thread
 * creates a BillingFlow, starts login, password recovery, account creation, purchase or profile
 * update, and sets phase to 2. The result callbacks turn success or an error code into the next
 * state and release billingFlow so a later request can start. Layouts are built on the UI thread
 * by PayScreenUpdater, and CardPayButtonClickListener reaches the form helpers through static
 * bridges.
 */
package com.solsatra.android.HEP.GloftAIHP;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.solsatra.android.HEP.GloftAIHP.GLUtils.SUtils;
import com.solsatra.android.HEP.GloftAIHP.billing.BillingFlow;
import com.solsatra.android.HEP.GloftAIHP.billing.common.AModelActivity;
import com.solsatra.android.HEP.GloftAIHP.billing.common.CreditCardForm;

import java.util.ArrayList;

public class PayTypeCC extends AModelActivity implements Runnable
{
    private static String sourceFile = "PayTypeCC.java";
    /**
     * Set in onCreate and used by returnToGame and onDestroy, so returnToGame must only be called
     * after onCreate has run or it dereferences null.
     */
    private static PayTypeCC instance = null;

    /**
     * State that gotoState saves before switching; the email-exists screen's back button and
     * onStateFinished return to it.
     */
    public int previousState;
    /**
     * Volatile because the worker thread in run reads it in its loop while gotoState writes it
     * from whatever thread calls it.
     */
    private volatile int state;
    private int retryCount;
    private int errorCode;
    /**
     * 1 means the billing request of the current state has not been started yet; run and
     * processState set it to 2 once they start one, and gotoState resets it to 1.
     */
    private volatile int phase;
    private int flowStep;

    /**
     * When nonzero, onConfigurationChanged rebuilds this layout after a rotation.
     */
    int pendingScreen = 0;
    /**
     * 2 for landscape, 1 for portrait, otherwise the raw Configuration orientation value.
     */
    int orientation = 0;
    /**
     * Layout id that onStateFinished and isBackAllowed compare against to pick where the screen
     * goes next.
     */
    int resumeLayout = 0;
    /**
     * Layout shown again when leaving the terms screen through onStateFinished.
     */
    int lastCode = 0;

    /**
     * Replaced by the app_name string resource in onCreate through loadTitle.
     */
    String title = "Asphalt 5";

    /**
     * Reset to false each time the account-creation form is entered.
     */
    boolean payWithoutAccount = false;

    /**
     * onStart runs on every return to the foreground; this flag keeps the worker thread to one per
     * instance.
     */
    private boolean threadStarted = false;

    /**
     * These values must match the literal case labels in gotoState, run and processState; for
     * example stageLogin is 8 and gotoState's case 8 shows the login layout.
     */
    private int stageInit = 7;
    private int stageLogin = 8;
    private int stagePayNoAccount = 9;
    private int stageTransactionFailed = 10;
    private int stageThanks = 11;
    private int stageCreateAccount = 12;
    private int stageWaitProgress = 13;
    private int stageWrongData = 16;
    private int stageCardExpired = 17;

    private int stageWrongLogin = 22;

    /**
     * Request states: run starts recoverPassword for 24, createAccount for 26 and 31, purchase for
     * 28 and updateProfile for 33, while stageInit (7) starts login.
     */
    private int stageProgressA = 24;
    private int stageProgressB = 26;
    private int stageProgressC = 28;
    private int stageUnused = 29;
    private int stageProgressD = 31;
    private int stageProgressE = 33;
    private int stageForgotPassword = 34;
    private int stageDone = 46;

    private int codeSuccess = 1;
    private int codeFailure = 2;
    private int codeOther = 3;

    /**
     * One listener bound to this activity for the buttons of every layout.
     */
    public View.OnClickListener clickListener = new CardPayButtonClickListener(this);

    /**
     * Gives a readable name for a layout id; any id not listed yields text such as "Unknown
     * Layout(5)" for id 5.
     */
    private static String GetLayoutName(int layout)
    {
        switch (layout)
        {
            case R.layout.ab_layout_login: return "ab_layout_login";
            case R.layout.ab_layout_login_wrong_email_password: return "ab_layout_login_wrong_email_password";
            case R.layout.ab_layout_pay_wo_account: return "ab_layout_pay_wo_account";
            case R.layout.ab_layout_create_new_account_portrait: return "ab_layout_create_new_account_portrait";
            case R.layout.ab_layout_create_new_account_wrong_data: return "ab_layout_create_new_account_wrong_data";
            case R.layout.ab_layout_create_new_account_email_exists: return "ab_layout_create_new_account_email_exists";
            case R.layout.ab_layout_cc_transaction_failed: return "ab_layout_cc_transaction_failed";
            case R.layout.ab_layout_cc_thanks_for_the_purchase: return "ab_layout_cc_thanks_for_the_purchase";
            case R.layout.ab_layout_credit_card_expired: return "ab_layout_credit_card_expired";
            case R.layout.ab_layout_tcs: return "ab_layout_tcs";
            case R.layout.ab_layout_forgot_password: return "ab_layout_forgot_password";
            case R.layout.ab_layout_cc_please_wait_purchase_progress: return "ab_layout_cc_please_wait_purchase_progress";
        }
        return "Unknown Layout(" + layout + ")";
    }

    // Opens the credit card purchase screen and waits for its result
    public static void LaunchP2CBillingCC()
    {
        // The result comes back to Game.instance's onActivityResult with request code 1001.
        Intent intent = new Intent(Game.instance, PayTypeCC.class);
        Game.instance.startActivityForResult(intent, 1001);
    }

    public static void returnToGame()
    {
        // Closes the current screen; the result is delivered to the caller of LaunchP2CBillingCC.
        instance.finish();
    }

    /* state management */

    @Override
    protected final void onStateFinished()
    {
        // Request states are skipped because their billing callback picks the next state. The
        // forgot-password state returns to login. Every other state is resolved by resumeLayout.
        if (state == stageInit || state == stageProgressA || state == stageProgressB || state == stageProgressC || state == stageProgressD || state == stageProgressE)
        {
        } else if (state == stageForgotPassword)
            gotoState(stageLogin);
        else
            switch (resumeLayout)
            {
                // The login, wrong-login, pay-without-account and card-expired screens all fall
                // back to the account-creation form.
                case R.layout.ab_layout_credit_card_expired:
                case R.layout.ab_layout_login:
                case R.layout.ab_layout_pay_wo_account:
                case R.layout.ab_layout_login_wrong_email_password:
                    gotoState(stageCreateAccount);
                    break;

                case R.layout.ab_layout_tcs:
                    showScreen(lastCode);
                    break;

                case R.layout.ab_layout_create_new_account_portrait:
                    // Entering stageDone (46) shows nothing because gotoState has no case for it,
                    // but it makes the run loop exit and finish; ResponseCB(1, 3) reports the
                    // outcome first.
                    gotoState(stageDone);
                    P2CBilling.ResponseCB(1, 3);
                    break;

                case R.layout.ab_layout_create_new_account_email_exists:
                    // The email-exists screen is shown without a state change, so previousState is
                    // still the state that was active before it.
                    gotoState(previousState);
                    break;

                case R.layout.ab_layout_forgot_password:
                    gotoState(stageLogin);
                    break;
            }
    }

    /**
     * Same routing as onStateFinished, keyed by the back button's view id; any id not listed does
     * nothing.
     */
    public final void handleBackButton(int id)
    {
        switch (id)
        {
            case R.id.bt_ly_create_new_account_email_exists_back:
                gotoState(previousState);
                break;

            case R.id.bt_ly_credit_card_expired_back:
            case R.id.bt_ly_login_back:
            case R.id.bt_ly_login_wrong_email_password_back:
            case R.id.bt_ly_pay_wo_account_back:
                gotoState(stageCreateAccount);
                break;

            case R.id.bt_ly_forgot_password_back:
                gotoState(stageLogin);
                break;
        }
    }

    /* Callback functions */
    @Override
    public final void onProfileResult(boolean success, int errorCode) {
        // Success shows the thanks screen. Errors 2 to 5 show the card-expired screen, and 0 or
        // any other code shows the transaction-failed screen.
        if (success) {
            gotoState(stageThanks);
            SUtils.getLManager();
        } else {
            switch (errorCode) {
                case 0:
                    gotoState(stageTransactionFailed);
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                    gotoState(stageCardExpired);
                    break;
                default:
                    gotoState(stageTransactionFailed);
                    break;
            }
            SUtils.getLManager();
        }
        // Releasing and clearing billingFlow lets the worker thread start the next request, since
        // run skips any state while billingFlow is non-null.
        if (billingFlow != null) {
            billingFlow.release();
            billingFlow = null;
        }
    }

    @Override
    public final void onAccountResult(boolean success, int errorCode)
    {
        if (success)
        {
            gotoState(stageThanks);
            SUtils.getLManager();
        } else
        {
            // For example, 100001 or 100002 shows the email-exists layout, while 100003 to 100006,
            // 200005 and 200006 show the wrong-data screen.
            switch (errorCode)
            {
                case 0:
                    gotoState(stageTransactionFailed);
                    break;
                case 100001:
                case 100002:
                    // Only the layout changes here; state and previousState stay as they were.
                    showScreen(R.layout.ab_layout_create_new_account_email_exists);
                    break;
                case 100003:
                case 100004:
                case 100005:
                case 100006:
                    gotoState(stageWrongData);
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                    gotoState(stageCardExpired);
                    break;
                case 200005:
                case 200006:
                    gotoState(stageWrongData);
                    break;
                default:
                    gotoState(stageTransactionFailed);
            }
            SUtils.getLManager();
        }

        if(billingFlow != null)
        {
            billingFlow.release();
            billingFlow = null;
        }
    }

    @Override
    public final void onLoginResult(boolean success, int errorCode) {
    }

    @Override
    public final void onPurchaseResult(boolean success, int errorCode) {
        if(success)
        {
            gotoState(stageThanks);
            SUtils.getLManager();
        } else {
            // Every failure code, listed or not, ends on the transaction-failed screen.
            switch (errorCode)
            {
                case 0:
                    gotoState(stageTransactionFailed);
                    break;
                case 900001:
                    gotoState(stageTransactionFailed);
                    break;
                case 900002:
                    gotoState(stageTransactionFailed);
                    break;
                case 900003:
                    gotoState(stageTransactionFailed);
                    break;
                case 900004:
                    gotoState(stageTransactionFailed);
                    break;
                case 900005:
                    gotoState(stageTransactionFailed);
                    break;
                case 900021:
                    gotoState(stageTransactionFailed);
                    break;
                case 900022:
                    gotoState(stageTransactionFailed);
                    break;
                case 900023:
                    gotoState(stageTransactionFailed);
                    break;
                case 900024:
                    gotoState(stageTransactionFailed);
                    break;
                case 900025:
                    gotoState(stageTransactionFailed);
                    break;
                case 900026:
                    gotoState(stageTransactionFailed);
                    break;
                case 900030:
                    gotoState(stageTransactionFailed);
                    break;
                case 900157:
                    gotoState(stageTransactionFailed);
                    break;
                default:
                    gotoState(stageTransactionFailed);
            }
            SUtils.getLManager();
        }

        if(billingFlow != null)
        {
            billingFlow.release();
            billingFlow = null;
        }
    }

    @Override
    public final void onCreateAccountResult(boolean success, int result)
    {
        if(success)
        {
            // Result 1 moves to stageProgressC (28), where the worker thread then starts a
            // purchase once billingFlow is released below.
            switch (result)
            {
                case 1:
                    gotoState(stageProgressC);
                    break;
                case 2:
                    gotoState(stageCardExpired);
                    break;
                default:
                    gotoState(stageTransactionFailed);
            }
        } else {
            switch (result)
            {
                case 0:
                    gotoState(stageTransactionFailed);
                    break;
                case 1:
                    // Result 1 of a failed call shows the wrong email or password screen.
                    gotoState(stageWrongLogin);
                    break;
                case 2:
                    gotoState(stageWrongLogin);
                    gotoState(stageTransactionFailed);
                    break;
                default:
                    gotoState(stageTransactionFailed);
            }
        }

        if(billingFlow != null)
        {
            billingFlow.release();
            billingFlow = null;
        }
    }

    @Override
    public final void onForgotPasswordResult(boolean success)
    {
        // Both branches hide the progress bar and restore the navigation buttons; the failure
        // branch also shows the OK button and paints the message red instead of white.
        if (success)
        {
            setViewVisibility(R.id.ProgressBarFP, View.INVISIBLE);
            setLabelText(R.id.lblForgotPassword, R.string.AB_CC_RECOVERY_PASSWORD_SUCCES, Color.WHITE);
            setButtonVisibility(R.id.bt_ly_forgot_password_back, View.VISIBLE);
            setButtonVisibility(R.id.bt_ly_forgot_password_tcs, View.VISIBLE);
            setButtonVisibility(R.id.bt_ly_forgot_password_exit, View.VISIBLE);
            // State 34 has no case in gotoState, so the forgot-password layout stays up and
            // onStateFinished later sends it to login.
            gotoState(stageForgotPassword);
            if(billingFlow != null)
            {
                billingFlow.release();
                billingFlow = null;
            }

        } else
        {
            setViewVisibility(R.id.ProgressBarFP, View.INVISIBLE);
            setLabelText(R.id.lblForgotPassword, R.string.AB_CC_RECOVERY_PASSWORD_FAIL, Color.RED);
            setButtonVisibility(R.id.bt_ly_forgot_password_ok, View.VISIBLE);
            setButtonVisibility(R.id.bt_ly_forgot_password_back, View.VISIBLE);
            setButtonVisibility(R.id.bt_ly_forgot_password_tcs, View.VISIBLE);
            setButtonVisibility(R.id.bt_ly_forgot_password_exit, View.VISIBLE);
            gotoState(stageForgotPassword);
            if(billingFlow != null)
            {
                billingFlow.release();
                billingFlow = null;
            }
        }
    }

    @Override
    protected final boolean isBackAllowed()
    {
        // Back is blocked on the thanks screen unless resumeLayout is the terms layout.
        if (state == stageThanks && resumeLayout != R.layout.ab_layout_tcs) return false;
        return true;
    }

    public final void gotoState(int id)
    {
        // Case labels are the numeric stage values. Request states (7, 24, 26, 28, 31) get the
        // wait layout further down, and 34 and 46 change no layout.
        switch (id)
        {

            case 8:
                showScreen(R.layout.ab_layout_login);
                break;
            case 9:
                showScreen(R.layout.ab_layout_pay_wo_account);
                break;
            case 10:
                showScreen(R.layout.ab_layout_cc_transaction_failed);
                break;
            case 11:
                // Reports success through ResponseCB(1, 0) before the thanks layout is built.
                P2CBilling.ResponseCB(1, 0);
                showScreen(R.layout.ab_layout_cc_thanks_for_the_purchase);
                break;
            case 12:
                payWithoutAccount = false;
                // Forces the server billing type to "CC" before the card form is shown.
                if (!P2CBilling.getServerInfo().getBillingType().equals("CC"))
                    P2CBilling.getServerInfo().setBillingType("CC");

                // The account-creation form is locked to portrait before its layout is built.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                getRequestedOrientation();
                showScreen(R.layout.ab_layout_create_new_account_portrait);
                break;
            case 13:
                showScreen(R.layout.ab_layout_cc_please_wait_purchase_progress);
                break;
            case 16:
                showScreen(R.layout.ab_layout_create_new_account_wrong_data);
                break;
            case 17:
                showScreen(R.layout.ab_layout_credit_card_expired);
                break;
            case 22:
                showScreen(R.layout.ab_layout_login_wrong_email_password);
                break;
        }

        // previousState is not overwritten when leaving a request state, the card-expired state or
        // the forgot-password state, or when re-entering the same state. For example, going from
        // login (8) to 13 saves 8, while going from 28 to 11 keeps the older value.
        if (!(state == stageProgressA || state == stageProgressD || state == stageProgressC || state == stageInit || state == stageProgressB
                || state == stageCardExpired || state == stageForgotPassword || state == stageProgressE) && id != state)
            previousState = state;

        // Request states and stageInit show the wait layout, since gotoState's switch has no case
        // for them.
        if (id == stageProgressA || id == stageProgressD || id == stageProgressC || id == stageProgressB || id == stageInit)
            showScreen(R.layout.ab_layout_cc_please_wait_purchase_progress);
        // state is written before phase is set to 1, so when the worker sees phase 1 it already
        // reads the new state and starts that state's request.
        state = id;
        phase = 1;
    }

    public final void showScreen(int resourceId)
    {
        // The button list and view list are cleared before the new layout is queued on the UI
        // thread. PayScreenUpdater then repopulates them, which lets gotoState be called from the
        // worker thread.
        setButtons(new ArrayList());
        getViewList().clear();
        PayScreenUpdater psu = new PayScreenUpdater(this, resourceId);
        runOnUiThread(psu);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration)
    {
        super.onConfigurationChanged(configuration);

        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
            orientation = 2;
        else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
            orientation = 1;
        else
            orientation = configuration.orientation;

        // Rebuilds the pending layout so it matches the new orientation.
        if (pendingScreen != 0)
            showScreen(pendingScreen);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Set before gotoState so the static bridges and returnToGame can reach this activity.
        instance = this;
        loadTitle();
        // Every launch starts on the account-creation form.
        gotoState(stageCreateAccount);
    }

    @Override
    public void onDestroy()
    {
        instance.finish();
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // The worker thread polls until stageDone or until the activity is finishing, then calls
        // finish itself.
        if (!threadStarted)
        {
            threadStarted = true;
            new Thread(this).start();
        }
    }

    // Starts the billing request of the current state once after each state change
    @Override
    public void run()
    {
        // Gives this worker thread a Looper, so code running on it can create Handlers.
        Looper.prepare();

        // The loop ends at stageDone or once the screen is finishing; otherwise it keeps polling.
        while (state != stageDone && !isFinishing())
        {
            // Each case starts its request only while phase is 1. After phase becomes 2, the loop
            // only sleeps until gotoState sets phase back to 1.
            switch (state)
            {
                case 7:
                    if (phase == 1)
                    {
                        // A flow still held from the previous request postpones the start; the
                        // next pass, 10 ms later, checks again until a callback has released it.
                        if (billingFlow != null) break;
                        billingFlow = new BillingFlow(this, P2CBilling.getDevice());
                        billingFlow.login();
                        phase = 2;
                    }

                    break;

                case 24:
                    if (phase == 1)
                    {
                        if (billingFlow != null) break;
                        billingFlow = new BillingFlow(this, P2CBilling.getDevice());
                        billingFlow.recoverPassword();
                        phase = 2;
                    }

                    break;

                case 31:
                case 26:
                    if (phase == 1)
                    {
                        if (billingFlow != null) break;
                        billingFlow = new BillingFlow(this, P2CBilling.getDevice());
                        billingFlow.createAccount();
                        phase = 2;
                    }

                    break;

                case 28:
                    if (phase == 1)
                    {
                        if (billingFlow != null) break;
                        billingFlow = new BillingFlow(this, P2CBilling.getDevice());
                        billingFlow.purchase();
                        phase = 2;
                    }

                    break;

                case 33:
                    if (phase == 1)
                    {
                        if (billingFlow != null) break;
                        billingFlow = new BillingFlow(this, P2CBilling.getDevice());
                        billingFlow.updateProfile();

                        phase = 2;
                    }

                    break;
            }

            try
            {
                // Polling interval of 10 ms; an interrupt is swallowed and the loop just checks
                // again.
                Thread.sleep(10);
            } catch (Exception exc)
            {

            }
        }

        // Reached after stageDone or once finishing began, so the screen closes and returns to the
        // caller.
        finish();
    }

    // Entry points of CardPayButtonClickListener and PayScreenUpdater into this screen's helpers
    static void readForm(PayTypeCC activity) { activity.readFormFields(); }
    static void markInvalidFields(PayTypeCC activity) { activity.highlightInvalidFields(); }
    static void hideSoftKeyboard(PayTypeCC activity, int layout) { activity.doHideSoftKeyboard(layout); }
    static void fillForm(PayTypeCC activity) { activity.fillFormFields(); }
    static String replaceTag(PayTypeCC activity, String text, String tag, String value) { return activity.replaceToken(text, tag, value); }

    private void loadTitle()
    {
        title = getString(R.string.app_name);
    }

    // Starts the billing request of the current state if none is running yet
    private void processState()
    {
        // One pass of the same dispatch run performs, with the phase-1 and null-billingFlow checks
        // combined in one condition.
        switch (state)
        {
            case 7:
                if (phase == 1 && billingFlow == null)
                {
                    billingFlow = new BillingFlow(this, P2CBilling.getDevice());
                    billingFlow.login();
                    phase = 2;
                }
                break;

            case 24:
                if (phase == 1 && billingFlow == null)
                {
                    billingFlow = new BillingFlow(this, P2CBilling.getDevice());
                    billingFlow.recoverPassword();
                    phase = 2;
                }
                break;

            case 26:
            case 31:
                if (phase == 1 && billingFlow == null)
                {
                    billingFlow = new BillingFlow(this, P2CBilling.getDevice());
                    billingFlow.createAccount();
                    phase = 2;
                }
                break;

            case 28:
                if (phase == 1 && billingFlow == null)
                {
                    billingFlow = new BillingFlow(this, P2CBilling.getDevice());
                    billingFlow.purchase();
                    phase = 2;
                }
                break;

            case 33:
                if (phase == 1 && billingFlow == null)
                {
                    billingFlow = new BillingFlow(this, P2CBilling.getDevice());
                    billingFlow.updateProfile();
                    phase = 2;
                }
                break;
        }
    }

    private void highlightInvalidFields()
    {
        // Requires creditCardForm to exist, for example after readFormFields. Only labels present
        // in the current layout are turned red.
        if (!creditCardForm.isNameValid() && hasView(R.id.lblName))
        {
            setLabelText(R.id.lblName, R.string.AB_CC_NAME, Color.RED);
        }
        if (!creditCardForm.isCardNumberValid() && hasView(R.id.lblCardNumber))
        {
            setLabelText(R.id.lblCardNumber, R.string.AB_CC_CARD_NUMBER, Color.RED);
        }
        if (!creditCardForm.isExpirationValid() && hasView(R.id.lblExpiration))
        {
            // An invalid expiration also turns its format hint red.
            setLabelText(R.id.lblExpiration, R.string.AB_CC_EXPIRATION_DATE, Color.RED);
            setLabelText(R.id.lblExpirationHelp, R.string.AB_CC_EXPIRATION_DATE_FORMAT, Color.RED);
        }
        if (!creditCardForm.isSecureCodeValid() && hasView(R.id.lblSecureCode))
        {
            setLabelText(R.id.lblSecureCode, R.string.AB_CC_SECURE_CODE, Color.RED);
        }
        if (!creditCardForm.isEmailValid() && hasView(R.id.lblEmail))
        {
            setLabelText(R.id.lblEmail, R.string.AB_CC_EMAIL, Color.RED);
        }
        if (!creditCardForm.isPasswordValid() && hasView(R.id.lblPassword))
        {
            setLabelText(R.id.lblPassword, R.string.AB_CC_PASSWORD, Color.RED);
        }
    }

    /**
     * Returns each label that exists in the current layout to black, undoing
     * highlightInvalidFields.
     */
    private void resetLabelColors()
    {
        if (hasView(R.id.lblName))
        {
            setLabelText(R.id.lblName, R.string.AB_CC_NAME, Color.BLACK);
        }
        if (hasView(R.id.lblCardNumber))
        {
            setLabelText(R.id.lblCardNumber, R.string.AB_CC_CARD_NUMBER, Color.BLACK);
        }
        if (hasView(R.id.lblExpiration))
        {
            setLabelText(R.id.lblExpiration, R.string.AB_CC_EXPIRATION_DATE, Color.BLACK);
            setLabelText(R.id.lblExpirationHelp, R.string.AB_CC_EXPIRATION_DATE_FORMAT, Color.BLACK);
        }
        if (hasView(R.id.lblSecureCode))
        {
            setLabelText(R.id.lblSecureCode, R.string.AB_CC_SECURE_CODE, Color.BLACK);
        }
        if (hasView(R.id.lblEmail))
        {
            setLabelText(R.id.lblEmail, R.string.AB_CC_EMAIL, Color.BLACK);
        }
        if (hasView(R.id.lblPassword))
        {
            setLabelText(R.id.lblPassword, R.string.AB_CC_PASSWORD, Color.BLACK);
        }
    }

    private void fillFormFields()
    {
        // Copies the stored values back into the fields of a freshly built layout. A field is
        // skipped when it is missing from the layout or has no stored value, and a null form
        // leaves every field untouched.
        if (creditCardForm != null)
        {
            EditText element = (EditText) findViewById(R.id.etEmail);
            if (element != null && creditCardForm.getEmail() != null)
                element.setText(creditCardForm.getEmail());

            element = (EditText) findViewById(R.id.etPassword);
            if (element != null && creditCardForm.getPassword() != null)
                element.setText(creditCardForm.getPassword());

            element = (EditText) findViewById(R.id.etName);
            if (element != null && creditCardForm.getName() != null)
                element.setText(creditCardForm.getName());

            element = (EditText) findViewById(R.id.etCardNumber1);
            if (element != null && creditCardForm.getCardNumber1() != null)
                element.setText(creditCardForm.getCardNumber1());

            element = (EditText) findViewById(R.id.etCardNumber2);
            if (element != null && creditCardForm.getCardNumber2() != null)
                element.setText(creditCardForm.getCardNumber2());

            element = (EditText) findViewById(R.id.etCardNumber3);
            if (element != null && creditCardForm.getCardNumber3() != null)
                element.setText(creditCardForm.getCardNumber3());

            element = (EditText) findViewById(R.id.etCardNumber4);
            if (element != null && creditCardForm.getCardNumber4() != null)
                element.setText(creditCardForm.getCardNumber4());

            element = (EditText) findViewById(R.id.etExpirationMonth);
            if (element != null && creditCardForm.getExpirationMonth() != null)
                element.setText(creditCardForm.getExpirationMonth());

            element = (EditText) findViewById(R.id.etExpirationYear);
            if (element != null && creditCardForm.getExpirationYear() != null)
                element.setText(creditCardForm.getExpirationYear());

            element = (EditText) findViewById(R.id.etSecureCode);
            if (element != null && creditCardForm.getSecureCode() != null)
                element.setText(creditCardForm.getSecureCode());
        }
    }

    private void readFormFields()
    {
        // The form is created on first read and then kept, so values entered on one screen survive
        // later screens.
        if (creditCardForm == null)
            creditCardForm = new CreditCardForm();

        // Only fields present in the current layout are read; the others keep their earlier values
        // in the form.
        EditText element = (EditText) findViewById(R.id.etEmail);
        if (element != null)
            creditCardForm.setEmail(element.getText().toString());

        element = (EditText) findViewById(R.id.etPassword);
        if (element != null)
            creditCardForm.setPassword(element.getText().toString());

        element = (EditText) findViewById(R.id.etName);
        if (element != null)
            creditCardForm.setName(element.getText().toString());

        element = (EditText) findViewById(R.id.etCardNumber1);
        if (element != null)
            creditCardForm.setCardNumber1(element.getText().toString());

        element = (EditText) findViewById(R.id.etCardNumber2);
        if (element != null)
            creditCardForm.setCardNumber2(element.getText().toString());

        element = (EditText) findViewById(R.id.etCardNumber3);
        if (element != null)
            creditCardForm.setCardNumber3(element.getText().toString());

        element = (EditText) findViewById(R.id.etCardNumber4);
        if (element != null)
            creditCardForm.setCardNumber4(element.getText().toString());

        element = (EditText) findViewById(R.id.etExpirationMonth);
        if (element != null)
            creditCardForm.setExpirationMonth(element.getText().toString());

        element = (EditText) findViewById(R.id.etExpirationYear);
        if (element != null)
            creditCardForm.setExpirationYear(element.getText().toString());

        element = (EditText) findViewById(R.id.etSecureCode);
        if (element != null)
            creditCardForm.setSecureCode(element.getText().toString());
    }
}
