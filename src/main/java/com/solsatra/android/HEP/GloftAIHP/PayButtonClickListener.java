/*
 * Routes each click on the purchase screens to the owning PayTypeHTTP, using only the clicked
 * view's id. A branch either moves to a numbered state with showLayoutForState, shows a layout
 * directly with showLayout, or passes the id to onButtonBack. The buy-now branches all follow one
 * order: hide the soft keyboard for currentLayout, call doGetClientInput, then check
 * creditCardForm and go either to the next state or to onValidationError. Exit and cancel branches
 * call P2CBilling.ResponseCB(1, 3) after moving to state 18, but the play and exit buttons on the
 * thanks screens reach state 18 without that call. The ids handled here are the ones
 * PayScreenLayoutPopulator collects for each layout.
 */
package com.solsatra.android.HEP.GloftAIHP;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

/**
 * Holds no state of its own; every value it reads or writes is an owner field, such as
 * currentLayout, previousState, payWithoutAccount or creditCardForm.
 */
final class PayButtonClickListener implements View.OnClickListener {
    private PayTypeHTTP owner;

    PayButtonClickListener(PayTypeHTTP owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int id;
        // The id is first read through a Button cast. If that cast throws, as it does for an
        // ImageButton (which extends ImageView, not Button), the view is cast to ImageButton
        // instead. Any other view type makes the second cast throw out of onClick.
        try {
            id = ((Button) view).getId();
        } catch (Exception e) {
            id = ((ImageButton) view).getId();
        }
        // An id with no case falls off the end of the switch, and nothing happens.
        switch (id) {
            case R.id.bt_ly_cc_thanks_for_the_purchase_play_game:
            case R.id.bt_ly_cc_thanks_for_the_purchase_exit:
            case R.id.bt_ly_enter_unlock_code_success_play:
            case R.id.bt_ly_enter_unlock_code_success_exit:
            case R.id.bt_ly_thanks_for_the_purchase_play:
            case R.id.bt_ly_thanks_for_the_purchase_exit:
                // Play and exit on the three success screens go to state 18 without the
                // P2CBilling.ResponseCB call that the exit group below makes.
                owner.showLayoutForState(18);
                break;
            case R.id.bt_ly_cc_transaction_failed_yes:
                // Yes on the failed card payment returns to owner.previousState, whatever state it
                // holds at the click.
                owner.showLayoutForState(owner.previousState);
                break;
            case R.id.bt_ly_cc_transaction_failed_no:
            case R.id.bt_ly_create_new_account_email_exists_create_account:
            case R.id.bt_ly_enter_unlock_code_failed_ccard:
            case R.id.bt_ly_transaction_failed_ccard:
                // Four buttons from different screens lead to state 6, including the card buttons
                // on the failed-unlock-code and failed-transaction screens.
                owner.showLayoutForState(6);
                break;
            case R.id.bt_ly_create_new_account_email_exists_login:
            case R.id.bt_ly_create_new_account_login:
                // The keyboard is hidden before the state change, using owner.currentLayout as it
                // stands at the click.
                owner.doHideSoftKeyboard(owner.currentLayout);
                owner.showLayoutForState(2);
                break;
            case R.id.bt_ly_create_new_account_email_exists_back:
            case R.id.bt_ly_credit_card_expired_back:
            case R.id.bt_ly_forgot_password_back:
            case R.id.bt_ly_login_back:
            case R.id.bt_ly_login_wrong_email_password_back:
            case R.id.bt_ly_pay_wo_account_back:
                // Back buttons pass their own id, so onButtonBack chooses the destination for each
                // screen.
                owner.onButtonBack(id);
                break;
            case R.id.bt_ly_create_new_account_email_exists_exit:
            case R.id.bt_ly_create_new_account_exit:
            case R.id.bt_ly_create_new_account_wrong_data_exit:
            case R.id.bt_ly_credit_card_expired_exit:
            case R.id.bt_ly_enter_unlock_code_exit:
            case R.id.bt_ly_enter_unlock_code_failed_exit:
            case R.id.bt_ly_forgot_password_exit:
            case R.id.bt_ly_get_full_version_question_cancel:
            case R.id.bt_ly_get_full_version_question_exit:
            case R.id.bt_ly_login_exit:
            case R.id.bt_ly_login_wrong_email_password_exit:
            case R.id.bt_ly_transaction_failed_exit:
            case R.id.bt_ly_no_data_connection_detected_cancel:
            case R.id.bt_ly_no_data_connection_detected_exit:
            case R.id.bt_ly_pay_wo_account_exit:
            case R.id.bt_ly_tcs_exit:
            case R.id.bt_ly_wap_billing_exit:
                // Each exit or cancel button moves to state 18 first and then reports
                // P2CBilling.ResponseCB(1, 3), in that order.
                owner.showLayoutForState(18);
                P2CBilling.ResponseCB(1, 3);
                break;
            case R.id.bt_ly_create_new_account_buy_now:
            case R.id.bt_ly_create_new_account_wrong_data_buy_now:
                owner.doHideSoftKeyboard(owner.currentLayout);
                // Input is gathered after the keyboard is hidden and before creditCardForm is
                // checked. The account form needs isAccountDataValid to reach state 1.
                owner.doGetClientInput();
                if (owner.creditCardForm.isAccountDataValid()) {
                    owner.showLayoutForState(1);
                } else {
                    owner.onValidationError();
                }
                break;
            case R.id.bt_ly_create_new_account_pay_wo_account:
                owner.showLayoutForState(3);
                break;
            case R.id.bt_ly_create_new_account_tcs:
            case R.id.bt_ly_create_new_account_wrong_data_tcs:
            case R.id.bt_ly_credit_card_expired_tcs:
            case R.id.bt_ly_forgot_password_tcs:
            case R.id.bt_ly_get_full_version_question_tcs:
            case R.id.bt_ly_login_tcs:
            case R.id.bt_ly_login_wrong_email_password_tcs:
            case R.id.bt_ly_pay_wo_account_tcs:
                // Terms buttons show the terms layout directly rather than through a state. The
                // populator keeps the layout shown before it in owner.tcsLayout.
                owner.showLayout(R.layout.ab_layout_tcs);
                break;
            case R.id.bt_ly_credit_card_expired_buy_now:
                owner.doHideSoftKeyboard(owner.currentLayout);
                owner.doGetClientInput();
                // payWithoutAccount is set by the pay-without-account buy button. When it is
                // set, an expired card is re-entered like a guest payment: email and card are
                // checked, then state 11. Otherwise full account data is required and state 1
                // follows.
                if (owner.payWithoutAccount) {
                    if (owner.creditCardForm.isEmailValid() && owner.creditCardForm.isCardDataValid()) {
                        owner.showLayoutForState(11);
                    } else {
                        owner.onValidationError();
                    }
                } else if (owner.creditCardForm.isAccountDataValid()) {
                    owner.showLayoutForState(1);
                } else {
                    owner.onValidationError();
                }
                break;
            case R.id.bt_ly_forgot_password_ok:
                owner.doHideSoftKeyboard(owner.currentLayout);
                // With a valid email, the progress bar is made visible, the four buttons are hidden
                // and state 16 is shown. An invalid email falls through to state 19.
                if (owner.creditCardForm.isEmailValid()) {
                    owner.setViewVisibility(R.id.ProgressBarFP, View.VISIBLE);
                    owner.setButtonVisibility(R.id.bt_ly_forgot_password_ok, View.INVISIBLE);
                    owner.setButtonVisibility(R.id.bt_ly_forgot_password_back, View.INVISIBLE);
                    owner.setButtonVisibility(R.id.bt_ly_forgot_password_tcs, View.INVISIBLE);
                    owner.setButtonVisibility(R.id.bt_ly_forgot_password_exit, View.INVISIBLE);
                    owner.showLayoutForState(16);
                    break;
                }
                // falls through to the retry case
            case R.id.bt_ly_no_data_connection_detected_retry:
                owner.showLayoutForState(19);
                break;
            case R.id.bt_ly_get_full_version_question_get_now:
                // Get now on the full-version question and retry on a failed transaction both
                // request state 23.
                owner.showLayoutForState(23);
                break;
            case R.id.bt_ly_login_buy_now:
                owner.doHideSoftKeyboard(owner.currentLayout);
                owner.doGetClientInput();
                if (owner.creditCardForm.isEmailValid() && owner.creditCardForm.isPasswordValid()) {
                    // Login needs a valid email and password and leads to state 12. The same check
                    // on the wrong-password screen leads to state 15 instead.
                    owner.showLayoutForState(12);
                } else {
                    owner.onValidationError();
                }
                break;
            case R.id.bt_ly_login_forgot_password:
            case R.id.bt_ly_login_wrong_email_password_forgot_password:
                owner.doHideSoftKeyboard(owner.currentLayout);
                // Both forgot-password links show that layout directly, with no state number.
                owner.showLayout(R.layout.ab_layout_forgot_password);
                break;
            case R.id.bt_ly_login_wrong_email_password_buy_now:
                owner.doHideSoftKeyboard(owner.currentLayout);
                owner.doGetClientInput();
                if (owner.creditCardForm.isEmailValid() && owner.creditCardForm.isPasswordValid()) {
                    owner.showLayoutForState(15);
                } else {
                    owner.onValidationError();
                }
                break;
            case R.id.bt_ly_transaction_failed_retry:
                owner.showLayoutForState(23);
                break;
            case R.id.bt_ly_pay_wo_account_buy_now:
                // The flag is set before validation, so it stays true even when the check fails.
                // This listener never sets it back to false, and the expired-card buy case reads
                // it.
                owner.payWithoutAccount = true;
                owner.doHideSoftKeyboard(owner.currentLayout);
                owner.doGetClientInput();
                if (owner.creditCardForm.isEmailValid() && owner.creditCardForm.isCardDataValid()) {
                    owner.showLayoutForState(11);
                } else {
                    owner.onValidationError();
                }
                break;
            case R.id.bt_ly_tcs_back:
                // Terms back shows owner.tcsLayout again, the layout that was current before terms
                // were opened.
                owner.showLayout(owner.tcsLayout);
                break;
        }
    }
}
