/*
 * Builds one purchase screen when run: it either records the layout in requestedLayout and
 * returns, or inflates the layout and fills in its widgets. For an inflated layout it updates the
 * activity's shared currentLayout and tcsLayout fields, adds the screen's buttons to
 * activity.getButtons(), and sets the game, price, privacy and server-supplied texts. It then
 * calls finishLayoutSetup before attaching activity.clickListener to each collected button. The
 * collected button ids are the ones PayButtonClickListener switches on, and tcsLayout is the
 * layout that listener's terms back button shows again. Any exception in run is caught and
 * dropped, so a failed step leaves the screen partly filled with no report.
 */
package com.solsatra.android.HEP.GloftAIHP;

import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solsatra.android.HEP.GloftAIHP.GLUtils.XPlayer;

/**
 * The layout id is fixed at construction; run reads it and never changes it.
 */
final class PayScreenLayoutPopulator implements Runnable {
    /**
     * The activity whose content view, layout fields and button list run reads and writes.
     */
    private PayTypeHTTP activity;
    /**
     * Compared in run against R.layout values. An id with no case below is still set as the
     * content view, but gets no buttons or texts.
     */
    private int layoutId;

    PayScreenLayoutPopulator(PayTypeHTTP activity, int layoutId) {
        this.activity = activity;
        this.layoutId = layoutId;
    }

    /**
     * Joins three strings, with a single space between each, into lblBottomMsg. If the current
     * layout lacks that view, findViewById yields null, the call throws, and run's outer catch
     * ends the setup.
     */
    private void bindPrivacyFooter() {
        ((TextView) activity.findViewById(R.id.lblBottomMsg)).setText(
                activity.getString(R.string.AB_CC_GL_PEACE_OF_MIND) + " "
                + activity.getString(R.string.AB_CC_GL_PEACE_OF_MIND2) + " "
                + activity.getString(R.string.AB_CC_EMAIL_PRIVACY));
    }

    /**
     * Sets the plain game name, and a price line made by replacing {PRICE} in AB_CC_GAME_PRICE
     * with P2CBilling.getPrice(). The price line is parsed as HTML, so markup in the string is
     * rendered.
     */
    private void bindGameInfo() {
        ((TextView) activity.findViewById(R.id.lblGameName)).setText(activity.gameName);
        ((TextView) activity.findViewById(R.id.lblGamePrice)).setText(
                android.text.Html.fromHtml(activity.getStringReplaced(
                        R.string.AB_CC_GAME_PRICE, "{PRICE}", P2CBilling.getPrice())));
    }

    @Override
    public final void run() {
        try {
            // Stays false unless the no-data-connection case reads a billing type of exactly WAP.
            boolean hasWapBilling = false;
            // Cleared first, so requestedLayout is non-zero only when this run takes the deferred
            // branch below.
            activity.requestedLayout = 0;

            // Deferred pairs are the create-account portrait layout when orientation is undefined
            // or landscape, and five other layouts when orientation is portrait. For example,
            // ab_layout_login never matches and is always inflated, while
            // ab_layout_thanks_for_the_purchase with ORIENTATION_PORTRAIT is only recorded.
            if ((layoutId == R.layout.ab_layout_create_new_account_portrait && activity.orientation == Configuration.ORIENTATION_UNDEFINED)
                    || (layoutId == R.layout.ab_layout_create_new_account_portrait && activity.orientation == Configuration.ORIENTATION_LANDSCAPE)
                    || (layoutId == R.layout.ab_layout_get_full_version_question && activity.orientation == Configuration.ORIENTATION_PORTRAIT)
                    || (layoutId == R.layout.ab_layout_no_data_connection_detected && activity.orientation == Configuration.ORIENTATION_PORTRAIT)
                    || (layoutId == R.layout.ab_layout_no_profile_detected && activity.orientation == Configuration.ORIENTATION_PORTRAIT)
                    || (layoutId == R.layout.ab_layout_please_wait_purchase_progress && activity.orientation == Configuration.ORIENTATION_PORTRAIT)
                    || (layoutId == R.layout.ab_layout_thanks_for_the_purchase && activity.orientation == Configuration.ORIENTATION_PORTRAIT)) {
                // Records the wanted layout without calling setContentView, so currentLayout,
                // tcsLayout and the button list stay as they were.
                activity.requestedLayout = layoutId;
                // Pauses the running thread for 10 ms. An interrupt lands in the outer catch after
                // requestedLayout is already set.
                Thread.sleep(10L);
            } else {
                // setContentView must come before every findViewById below, because those lookups
                // search the newly set layout.
                activity.setContentView(layoutId);

                // tcsLayout keeps the last layout that was not the terms layout. For example,
                // login then terms gives tcsLayout = login and currentLayout = terms; opening
                // terms again leaves tcsLayout = login, so terms back returns to login.
                if (activity.currentLayout != R.layout.ab_layout_tcs) {
                    activity.tcsLayout = activity.currentLayout;
                }

                // Read by the tcsLayout check above on the next run, and passed by
                // PayButtonClickListener when it hides the keyboard.
                activity.currentLayout = layoutId;

                // Each case adds its buttons to activity.getButtons() and fills its texts; a
                // layout with no case gets neither.
                switch (layoutId) {
                    case R.layout.ab_layout_cc_please_wait_purchase_progress:
                        ((TextView) activity.findViewById(R.id.lblAccountCreated)).setVisibility(View.INVISIBLE);
                        this.bindGameInfo();
                        this.bindPrivacyFooter();
                        break;
                    case R.layout.ab_layout_cc_thanks_for_the_purchase:
                        // The success screen collects its play and exit buttons, which the
                        // listener sends to state 18.
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_cc_thanks_for_the_purchase_play_game));
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_cc_thanks_for_the_purchase_exit));
                        this.bindGameInfo();
                        this.bindPrivacyFooter();
                        break;
                    case R.layout.ab_layout_cc_transaction_failed:
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_cc_transaction_failed_yes));
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_cc_transaction_failed_no));
                        this.bindGameInfo();
                        this.bindPrivacyFooter();
                        break;
                    case R.layout.ab_layout_create_new_account_email_exists:
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_create_new_account_email_exists_login));
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_create_new_account_email_exists_create_account));
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_create_new_account_email_exists_back));
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_create_new_account_email_exists_exit));
                        this.bindGameInfo();
                        this.bindPrivacyFooter();
                        break;
                    case R.layout.ab_layout_create_new_account_portrait:
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_create_new_account_buy_now));
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_create_new_account_exit));
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_create_new_account_login));
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_create_new_account_pay_wo_account));
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_create_new_account_tcs));
                        // initInputFields runs on the four layouts that take card or account
                        // input: this one, the wrong-data form, the expired-card form and
                        // pay-without-account.
                        activity.initInputFields();
                        TextView lblDialogTop = (TextView) activity.findViewById(R.id.lblDialogTop);
                        // Two substitutions run in sequence: {GAME_NAME} through
                        // getStringReplaced, then {PRICE} through replaceToken on the result, and
                        // only then HTML parsing. This form sets the top dialog text instead of
                        // calling bindGameInfo.
                        String purchaseText = activity.getStringReplaced(R.string.AB_CC_PURCHASE_WITH_CCARD, "{GAME_NAME}", activity.gameName);
                        purchaseText = activity.replaceToken(purchaseText, "{PRICE}", P2CBilling.getPrice());
                        lblDialogTop.setText(android.text.Html.fromHtml(purchaseText));
                        this.bindPrivacyFooter();
                        break;
                    case R.layout.ab_layout_create_new_account_wrong_data:
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_create_new_account_wrong_data_buy_now));
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_create_new_account_wrong_data_exit));
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_create_new_account_wrong_data_tcs));
                        activity.initInputFields();
                        this.bindGameInfo();
                        this.bindPrivacyFooter();
                        // Each of these four checks calls XPlayer.getLastErrorCode() again and
                        // turns only its own labels red. A code that matches none leaves every
                        // label in its layout colour. For example, 200006 turns both the
                        // expiration and secure-code labels red.
                        if (XPlayer.getLastErrorCode() == 100004) {
                            ((TextView) activity.findViewById(R.id.lblEmail)).setTextColor(Color.RED);
                        }
                        if (XPlayer.getLastErrorCode() == 100003) {
                            ((TextView) activity.findViewById(R.id.lblPassword)).setTextColor(Color.RED);
                        }
                        if (XPlayer.getLastErrorCode() == 100005 || XPlayer.getLastErrorCode() == 200005) {
                            ((TextView) activity.findViewById(R.id.lblCardNumber)).setTextColor(Color.RED);
                        }
                        if (XPlayer.getLastErrorCode() == 100006 || XPlayer.getLastErrorCode() == 200006) {
                            ((TextView) activity.findViewById(R.id.lblExpiration)).setTextColor(Color.RED);
                            ((TextView) activity.findViewById(R.id.lblSecureCode)).setTextColor(Color.RED);
                        }
                        break;
                    case R.layout.ab_layout_credit_card_expired:
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_credit_card_expired_buy_now));
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_credit_card_expired_back));
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_credit_card_expired_tcs));
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_credit_card_expired_exit));
                        activity.initInputFields();
                        this.bindGameInfo();
                        this.bindPrivacyFooter();
                        break;
                    case R.layout.ab_layout_forgot_password:
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_forgot_password_ok));
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_forgot_password_back));
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_forgot_password_tcs));
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_forgot_password_exit));
                        this.bindGameInfo();
                        this.bindPrivacyFooter();
                        break;
                    // Unlike the form layouts, this one fills no game-info or footer labels; the
                    // game name and price go into its two message labels instead.
                    case R.layout.ab_layout_get_full_version_question:
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_get_full_version_question_exit));
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_get_full_version_question_get_now));
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_get_full_version_question_tcs));
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_get_full_version_question_cancel));
                        ((TextView) activity.findViewById(R.id.lblMessageInfo)).setText(
                                activity.getStringReplaced(R.string.AB_GET_FULL_VERSION_QUESTION, "{GAME_NAME}", activity.gameName));
                        TextView lblMessageInfo2 = (TextView) activity.findViewById(R.id.lblMessageInfo2);
                        lblMessageInfo2.setText(android.text.Html.fromHtml(
                                activity.getStringReplaced(R.string.AB_GET_FULL_VERSION_CHARGE_APPLY, "{PRICE}", P2CBilling.getPrice())));
                        Button btGetFullVersionNow = (Button) activity.findViewById(R.id.bt_ly_get_full_version_question_get_now);
                        // Override order: the charge text is set first, and a non-null server
                        // billing message replaces it in bold. When useAlternateMessage is true,
                        // the alternate message then replaces either one as plain text and the
                        // get-now button is relabelled.
                        if (P2CBilling.getServerInfo().getBillingMessage() != null) {
                            lblMessageInfo2.setText(android.text.Html.fromHtml("<b>" + P2CBilling.getServerInfo().getBillingMessage() + "</b>"));
                        }
                        if (P2CBilling.getServerInfo().useAlternateMessage()) {
                            lblMessageInfo2.setText(P2CBilling.getServerInfo().getAlternateMessage());
                            btGetFullVersionNow.setText(activity.getString(R.string.SKB_GET_NOW));
                        }
                        break;
                    case R.layout.ab_layout_login:
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_login_buy_now));
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_login_forgot_password));
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_login_back));
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_login_tcs));
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_login_exit));
                        this.bindGameInfo();
                        this.bindPrivacyFooter();
                        break;
                    case R.layout.ab_layout_login_wrong_email_password:
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_login_wrong_email_password_buy_now));
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_login_wrong_email_password_forgot_password));
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_login_wrong_email_password_back));
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_login_wrong_email_password_tcs));
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_login_wrong_email_password_exit));
                        this.bindGameInfo();
                        this.bindPrivacyFooter();
                        break;
                    case R.layout.ab_layout_no_data_connection_detected:
                        try {
                            // Any exception from this chain leaves hasWapBilling false. The
                            // comparison with WAP is case-sensitive.
                            hasWapBilling = P2CBilling.getDevice().getBillingInfo().getBillingType().equals("WAP");
                        } catch (Exception e) {
                            // No WAP billing
                        }
                        if (hasWapBilling) {
                            ((TextView) activity.findViewById(R.id.lblMessageInfo2)).setText(
                                    activity.getString(R.string.AB_ACTIVATE_CONNECTION));
                        }
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_no_data_connection_detected_cancel));
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_no_data_connection_detected_retry));
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_no_data_connection_detected_exit));
                        break;
                    case R.layout.ab_layout_no_profile_detected:
                        // This screen reuses the no-data-connection exit button id, so
                        // PayButtonClickListener handles it like the other exit buttons: state 18
                        // followed by the billing callback.
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_no_data_connection_detected_exit));
                        TextView lblMessageInfo2NoProfile = (TextView) activity.findViewById(R.id.lblMessageInfo2);
                        // The server message for the device locale replaces the layout text only
                        // when the profile's messages are non-null.
                        if (P2CBilling.getServerInfo().getProfileInfo().getMessages() != null) {
                            lblMessageInfo2NoProfile.setText(
                                    P2CBilling.getServerInfo().getProfileInfo().getMessage(P2CBilling.getDevice().getLocale()));
                        }
                        break;
                    case R.layout.ab_layout_pay_wo_account:
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_pay_wo_account_buy_now));
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_pay_wo_account_back));
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_pay_wo_account_tcs));
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_pay_wo_account_exit));
                        activity.initInputFields();
                        this.bindGameInfo();
                        this.bindPrivacyFooter();
                        break;
                    case R.layout.ab_layout_please_wait_purchase_progress:
                        // In state 19, which the listener requests for the no-data retry and for
                        // an invalid forgot-password email, the please-wait text is blanked. Other
                        // states keep the layout's text.
                        if (activity.state == 19) {
                            ((TextView) activity.findViewById(R.id.lblMessagePleaseWait)).setText("");
                        }
                        break;
                    case R.layout.ab_layout_tcs:
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_tcs_back));
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_tcs_exit));
                        ((TextView) activity.findViewById(R.id.tvTCSInfo)).setText(P2CBilling.getTNC());
                        break;
                    case R.layout.ab_layout_thanks_for_the_purchase:
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_thanks_for_the_purchase_play));
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_thanks_for_the_purchase_exit));
                        // State 25 swaps the thanks message for the already-purchased text, with
                        // the same two buttons.
                        if (activity.state == 25) {
                            ((TextView) activity.findViewById(R.id.lblMessageInfo)).setText(
                                    activity.getString(R.string.AB_ALREADY_PURCHASED));
                        }
                        break;
                    case R.layout.ab_layout_transaction_failed:
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_transaction_failed_retry));
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_transaction_failed_ccard));
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_transaction_failed_ccard_wap_other));
                        activity.getButtons().add((Button) activity.findViewById(R.id.bt_ly_transaction_failed_exit));
                        ((Button) activity.findViewById(R.id.bt_ly_transaction_failed_ccard)).setVisibility(View.INVISIBLE);
                        if (P2CBilling.getServerInfo().supportsBilling("WO")) {
                            ((Button) activity.findViewById(R.id.bt_ly_transaction_failed_ccard)).setVisibility(View.GONE);
                            ((Button) activity.findViewById(R.id.bt_ly_transaction_failed_ccard_wap_other)).setVisibility(View.VISIBLE);
                        }
                        break;
                }

                // Runs after every widget is filled and before any listener is attached.
                activity.finishLayoutSetup();
                // The inner catch stops the loop at the first failing entry, for example a null
                // left by findViewById for an id the layout lacks. Later buttons get no listener,
                // but the rest of the setup is already done.
                try {
                    for (Button button : activity.getButtons()) {
                        button.setOnClickListener(activity.clickListener);
                    }
                } catch (Exception e) {
                    // Ignore
                }
            }
        } catch (Exception e) {
        }
    }
}
