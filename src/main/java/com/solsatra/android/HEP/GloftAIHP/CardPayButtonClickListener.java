/*
 * Routes clicks from the credit card payment screens to the PayTypeCC activity, keyed on the
 * clicked view's id. Buy-now buttons first hide the keyboard, read the form into creditCardForm
 * and validate it, moving to the next state only when the form is valid and otherwise marking the
 * bad fields. Other buttons move the activity's state with gotoState, switch layouts with
 * showScreen, or pass back buttons to handleBackButton. The payWithoutAccount flag set by one
 * button decides which checks the expired-card screen applies later.
 */
package com.solsatra.android.HEP.GloftAIHP;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

/* OnClickListener for the credit card payment screens. */
final class CardPayButtonClickListener implements View.OnClickListener {

    /**
     * The activity whose state, form and screens every branch reads or changes.
     */
    private PayTypeCC activity;

    CardPayButtonClickListener(PayTypeCC activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // The id is read through a Button cast and, if that cast throws, through an ImageButton
        // cast; a view that is neither throws ClassCastException out of onClick.
        int viewId = -1;
        try {
            Button button = (Button)v;
            viewId = button.getId();
        }
        catch (Exception ex) {
            ImageButton imageButton = (ImageButton)v;
            viewId = imageButton.getId();
        }

        switch (viewId) {
        case R.id.bt_ly_credit_card_expired_back:
        case R.id.bt_ly_forgot_password_back:
        case R.id.bt_ly_login_back:
        case R.id.bt_ly_login_wrong_email_password_back:
        case R.id.bt_ly_create_new_account_email_exists_back:
        case R.id.bt_ly_pay_wo_account_back:
            // Every back button shares one handler and passes its own id.
            activity.handleBackButton(viewId);
            break;

        case R.id.bt_ly_create_new_account_login:
        case R.id.bt_ly_create_new_account_email_exists_login:
            // Login buttons on the account screens go to state 8 without reading or checking the
            // form.
            PayTypeCC.hideSoftKeyboard(activity, activity.resumeLayout);
            activity.gotoState(8);
            break;

        // readForm runs before the checks on activity.creditCardForm. Login and retry-login run the
        // same checks but go to states 26 and 31.
        case R.id.bt_ly_login_buy_now:
            PayTypeCC.hideSoftKeyboard(activity, activity.resumeLayout);
            PayTypeCC.readForm(activity);
            if(activity.creditCardForm.isEmailValid() && activity.creditCardForm.isPasswordValid())
                activity.gotoState(26);
            else PayTypeCC.markInvalidFields(activity);
            break;

        case R.id.bt_ly_login_wrong_email_password_buy_now:
            PayTypeCC.hideSoftKeyboard(activity, activity.resumeLayout);
            PayTypeCC.readForm(activity);
            if(activity.creditCardForm.isEmailValid() && activity.creditCardForm.isPasswordValid())
                activity.gotoState(31);
            else PayTypeCC.markInvalidFields(activity);
            break;

        case R.id.bt_ly_pay_wo_account_buy_now:
            // Set before validation, so it stays true even when the form is rejected; the
            // expired-card buy-now branch reads it to pick its checks.
            activity.payWithoutAccount = true;
            PayTypeCC.hideSoftKeyboard(activity, activity.resumeLayout);
            PayTypeCC.readForm(activity);
            // Paying without an account needs a valid email and card data but no password.
            if(activity.creditCardForm.isEmailValid() && activity.creditCardForm.isCardDataValid())
                activity.gotoState(24);
            else PayTypeCC.markInvalidFields(activity);
            break;

        case R.id.bt_ly_create_new_account_pay_wo_account:
            // Goes to state 9 without hiding the keyboard or reading the form.
            activity.gotoState(9);
            break;

        case R.id.bt_ly_credit_card_expired_buy_now:
            PayTypeCC.hideSoftKeyboard(activity, activity.resumeLayout);
            PayTypeCC.readForm(activity);

            // Without an account, the same email and card checks as the pay-without-account screen
            // lead to state 24; with an account, full account data leads to state 7.
            if(activity.payWithoutAccount) {
                if(activity.creditCardForm.isEmailValid() && activity.creditCardForm.isCardDataValid())
                    activity.gotoState(24);
                else PayTypeCC.markInvalidFields(activity);
            }
            else {
                if(activity.creditCardForm.isAccountDataValid())
                    activity.gotoState(7);
                else PayTypeCC.markInvalidFields(activity);
            }
            break;

        case R.id.bt_ly_create_new_account_buy_now:
        case R.id.bt_ly_create_new_account_wrong_data_buy_now:
            PayTypeCC.hideSoftKeyboard(activity, activity.resumeLayout);
            PayTypeCC.readForm(activity);

            if(activity.creditCardForm.isAccountDataValid())
                activity.gotoState(7);
            else PayTypeCC.markInvalidFields(activity);
            break;

        case R.id.bt_ly_create_new_account_email_exists_create_account:
            activity.gotoState(12);
            break;

        case R.id.bt_ly_create_new_account_tcs:
        case R.id.bt_ly_create_new_account_wrong_data_tcs:
        case R.id.bt_ly_credit_card_expired_tcs:
        case R.id.bt_ly_forgot_password_tcs:
        case R.id.bt_ly_get_full_version_question_tcs:
        case R.id.bt_ly_login_tcs:
        case R.id.bt_ly_login_wrong_email_password_tcs:
        case R.id.bt_ly_pay_wo_account_tcs:
            activity.showScreen(R.layout.ab_layout_tcs);
            break;

        case R.id.bt_ly_tcs_back:
            // lastCode holds the last layout shown before the terms screen, as PayScreenUpdater
            // records it, so back returns there.
            activity.showScreen(activity.lastCode);
            break;

        case R.id.bt_ly_login_forgot_password:
        case R.id.bt_ly_login_wrong_email_password_forgot_password:
            PayTypeCC.hideSoftKeyboard(activity, activity.resumeLayout);
            activity.showScreen(R.layout.ab_layout_forgot_password);
            break;

        case R.id.bt_ly_forgot_password_ok:
            PayTypeCC.hideSoftKeyboard(activity, activity.resumeLayout);
            // On an invalid email nothing happens here: no fields are marked and the state stays.
            if(activity.creditCardForm.isEmailValid()) {
                // The progress bar replaces all four buttons while state 33 runs.
                activity.setViewVisibility(R.id.ProgressBarFP, View.VISIBLE);
                activity.setButtonVisibility(R.id.bt_ly_forgot_password_ok, View.INVISIBLE);
                activity.setButtonVisibility(R.id.bt_ly_forgot_password_back, View.INVISIBLE);
                activity.setButtonVisibility(R.id.bt_ly_forgot_password_tcs, View.INVISIBLE);
                activity.setButtonVisibility(R.id.bt_ly_forgot_password_exit, View.INVISIBLE);
                
                activity.gotoState(33);
            }
            break;

        case R.id.bt_ly_no_data_connection_detected_cancel:
        case R.id.bt_ly_no_data_connection_detected_exit:
        case R.id.bt_ly_get_full_version_question_exit:
        case R.id.bt_ly_get_full_version_question_cancel:
        case R.id.bt_ly_wap_billing_exit:
        case R.id.bt_ly_transaction_failed_exit:
        case R.id.bt_ly_create_new_account_exit:
        case R.id.bt_ly_create_new_account_wrong_data_exit:
        case R.id.bt_ly_create_new_account_email_exists_exit:
        case R.id.bt_ly_forgot_password_exit:
        case R.id.bt_ly_credit_card_expired_exit:
        case R.id.bt_ly_tcs_exit:
        case R.id.bt_ly_pay_wo_account_exit:
        case R.id.bt_ly_login_exit:
        case R.id.bt_ly_login_wrong_email_password_exit:
        case R.id.bt_ly_enter_unlock_code_exit:
        case R.id.bt_ly_enter_unlock_code_failed_exit:
            // Every exit or cancel button goes to state 46 and reports ResponseCB(1, 3); the
            // success buttons below reach state 46 without that report.
            activity.gotoState(46);
            P2CBilling.ResponseCB(1, 3);
            break;

        case R.id.bt_ly_cc_transaction_failed_yes:
            // Yes returns to whatever state previousState holds.
            activity.gotoState(activity.previousState);
            break;

        case R.id.bt_ly_cc_transaction_failed_no:
        case R.id.bt_ly_transaction_failed_ccard:
        case R.id.bt_ly_enter_unlock_code_failed_ccard:
            activity.gotoState(12);
            break;

        case R.id.bt_ly_cc_thanks_for_the_purchase_play_game:
        case R.id.bt_ly_cc_thanks_for_the_purchase_exit:
        case R.id.bt_ly_thanks_for_the_purchase_play:
        case R.id.bt_ly_thanks_for_the_purchase_exit:
        case R.id.bt_ly_enter_unlock_code_success_play:
        case R.id.bt_ly_enter_unlock_code_success_exit:
            activity.gotoState(46);
            break;

        // Any other id, the no-connection retry button included, falls here and does nothing.
        default:
            break;
        }
    }
}
