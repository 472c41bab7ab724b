/*
 * Builds one payment screen on the PayTypeCC activity when run. It sets the layout, records which
 * layout was current, fills the game name, price and footer text, and appends that screen's
 * buttons to the activity's button list. It then refills the form and sets the activity's click
 * listener on every listed button. The portrait account screen is deferred in landscape or
 * undefined orientation, with its id parked in pendingScreen instead. Any exception stops the
 * setup silently, leaving the screen as far as it got.
 */
package com.solsatra.android.HEP.GloftAIHP;

import android.content.res.Configuration;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solsatra.android.HEP.GloftAIHP.GLUtils.XPlayer;

import java.util.Iterator;

/* Runnable that shows a payment screen and sets up its buttons. */
final class PayScreenUpdater implements Runnable {
    /**
     * The activity is read and changed directly through its fields as well as through its methods.
     */
    private PayTypeCC pAct;
    /**
     * The layout resource id to show; the switch also uses it to pick the buttons and text to set
     * up.
     */
    private int screenId;

    PayScreenUpdater(PayTypeCC activity, int screenId) {
        pAct = activity;
        this.screenId = screenId;
    }

    /**
     * The title goes in as is, while the price string has its {PRICE} tag swapped for the billing
     * price and is parsed as HTML, so markup in the resource shows as styled text.
     */
    private void applyGameInfo() {
        TextView gameName = (TextView)pAct.findViewById(R.id.lblGameName);
        gameName.setText(pAct.title);
        TextView gamePrice = (TextView)pAct.findViewById(R.id.lblGamePrice);
        final String PRICE_TAG = "{PRICE}";
        String priceText = pAct.getStringReplaced(R.string.AB_CC_GAME_PRICE, PRICE_TAG, P2CBilling.getPrice());
        gamePrice.setText(Html.fromHtml(priceText));
    }

    private void applyBottomMessage() {
        TextView bottomMsg = (TextView)pAct.findViewById(R.id.lblBottomMsg);
        // The three footer strings are joined with single spaces, in this order.
        String msg = pAct.getString(R.string.AB_CC_GL_PEACE_OF_MIND) + " " 
            + pAct.getString(R.string.AB_CC_GL_PEACE_OF_MIND2) + " "
            + pAct.getString(R.string.AB_CC_EMAIL_PRIVACY);
        bottomMsg.setText(msg);
    }

    public void run() {
        try {
            // Cleared first, so after a run pendingScreen is nonzero only when this run deferred
            // its layout.
            pAct.pendingScreen = 0;
            // The two checks differ only in the orientation value; in portrait or any other
            // orientation the layout is shown at once.
            if ((screenId == R.layout.ab_layout_create_new_account_portrait && pAct.orientation == Configuration.ORIENTATION_UNDEFINED) || 
                    (screenId == R.layout.ab_layout_create_new_account_portrait && pAct.orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                // the portrait account layout is deferred in these orientations
                pAct.pendingScreen = screenId;
                // A deferred run sleeps 10 ms on its thread and returns without setting any
                // layout; an interrupt would be swallowed by the outer catch.
                Thread.sleep(10);
                return;
            }

            // setContentView must come before every findViewById below, since they look up views
            // in the new layout.
            pAct.setContentView(screenId);
            // lastCode only moves when leaving a screen other than terms. Example: going from
            // login to terms, lastCode becomes login and resumeLayout becomes terms; pressing back
            // there shows login, and since resumeLayout is still terms, lastCode stays login.
            if(pAct.resumeLayout != R.layout.ab_layout_tcs) pAct.lastCode = pAct.resumeLayout;
            // hideSoftKeyboard in the click listener is passed this value.
            pAct.resumeLayout = screenId;
            switch (screenId) {
            case R.layout.ab_layout_create_new_account_portrait: {
                // Each case appends its buttons to the list from getButtons; the loop after the
                // switch gives every entry in that list the click listener.
                pAct.getButtons().add((Button)pAct.findViewById(R.id.bt_ly_create_new_account_buy_now));
                pAct.getButtons().add((Button)pAct.findViewById(R.id.bt_ly_create_new_account_exit));
                pAct.getButtons().add((Button)pAct.findViewById(R.id.bt_ly_create_new_account_login));
                pAct.getButtons().add((Button)pAct.findViewById(R.id.bt_ly_create_new_account_pay_wo_account));
                pAct.getButtons().add((Button)pAct.findViewById(R.id.bt_ly_create_new_account_tcs));

                // Called only for the account, expired-card, wrong-data and pay-without-account
                // screens.
                pAct.initInputFields();

                TextView lblDialogTop = (TextView)pAct.findViewById(R.id.lblDialogTop);
                final String GAME_NAME_TAG = "{GAME_NAME}";
                // Two replacements in turn: the game name into the purchase text, then the price
                // into that result, before HTML parsing.
                String textWithName = pAct.getStringReplaced(R.string.AB_CC_PURCHASE_WITH_CCARD, GAME_NAME_TAG, pAct.title);
                final String PRICE_TAG = "{PRICE}";
                String purchaseText = PayTypeCC.replaceTag(pAct, textWithName, PRICE_TAG, P2CBilling.getPrice());
                lblDialogTop.setText(Html.fromHtml(purchaseText));

                // This screen shows the footer but not the separate game name and price labels.
                applyBottomMessage();
            }
            break;

            case R.layout.ab_layout_credit_card_expired: {
                pAct.getButtons().add((Button)pAct.findViewById(R.id.bt_ly_credit_card_expired_buy_now));
                pAct.getButtons().add((Button)pAct.findViewById(R.id.bt_ly_credit_card_expired_back));
                pAct.getButtons().add((Button)pAct.findViewById(R.id.bt_ly_credit_card_expired_tcs));
                pAct.getButtons().add((Button)pAct.findViewById(R.id.bt_ly_credit_card_expired_exit));

                pAct.initInputFields();

                applyGameInfo();
                applyBottomMessage();
            }
            break;

            case R.layout.ab_layout_tcs:
                pAct.getButtons().add((Button)pAct.findViewById(R.id.bt_ly_tcs_back));
                pAct.getButtons().add((Button)pAct.findViewById(R.id.bt_ly_tcs_exit));

                TextView tvTCSInfo = (TextView)pAct.findViewById(R.id.tvTCSInfo);
                // The terms screen sets no game info and no footer, only the terms text from
                // billing.
                tvTCSInfo.setText(P2CBilling.getTNC());
                break;

            case R.layout.ab_layout_login: {
                pAct.getButtons().add((Button)pAct.findViewById(R.id.bt_ly_login_buy_now));
                pAct.getButtons().add((Button)pAct.findViewById(R.id.bt_ly_login_forgot_password));
                pAct.getButtons().add((Button)pAct.findViewById(R.id.bt_ly_login_back));
                pAct.getButtons().add((Button)pAct.findViewById(R.id.bt_ly_login_tcs));
                pAct.getButtons().add((Button)pAct.findViewById(R.id.bt_ly_login_exit));

                applyGameInfo();
                applyBottomMessage();
            }
            break;

            case R.layout.ab_layout_login_wrong_email_password: {
                pAct.getButtons().add((Button)pAct.findViewById(R.id.bt_ly_login_wrong_email_password_buy_now));
                pAct.getButtons().add((Button)pAct.findViewById(R.id.bt_ly_login_wrong_email_password_forgot_password));
                pAct.getButtons().add((Button)pAct.findViewById(R.id.bt_ly_login_wrong_email_password_back));
                pAct.getButtons().add((Button)pAct.findViewById(R.id.bt_ly_login_wrong_email_password_tcs));
                pAct.getButtons().add((Button)pAct.findViewById(R.id.bt_ly_login_wrong_email_password_exit));

                applyGameInfo();
                applyBottomMessage();
            }
            break;

            case R.layout.ab_layout_forgot_password: {
                pAct.getButtons().add((Button)pAct.findViewById(R.id.bt_ly_forgot_password_ok));
                pAct.getButtons().add((Button)pAct.findViewById(R.id.bt_ly_forgot_password_back));
                pAct.getButtons().add((Button)pAct.findViewById(R.id.bt_ly_forgot_password_tcs));
                pAct.getButtons().add((Button)pAct.findViewById(R.id.bt_ly_forgot_password_exit));

                applyGameInfo();
                applyBottomMessage();
            }
            break;

            case R.layout.ab_layout_create_new_account_wrong_data: {
                pAct.getButtons().add((Button)pAct.findViewById(R.id.bt_ly_create_new_account_wrong_data_buy_now));
                pAct.getButtons().add((Button)pAct.findViewById(R.id.bt_ly_create_new_account_wrong_data_exit));
                pAct.getButtons().add((Button)pAct.findViewById(R.id.bt_ly_create_new_account_wrong_data_tcs));

                pAct.initInputFields();

                applyGameInfo();
                // After the game info and footer, the labels for the failing fields are turned red
                // based on XPlayer's last error code.
                applyBottomMessage();

                // 100004: wrong email
                if (XPlayer.getLastErrorCode() == 100004)
                    ((TextView)pAct.findViewById(R.id.lblEmail)).setTextColor(Color.RED);
                // 100003: wrong password
                if (XPlayer.getLastErrorCode() == 100003)
                    ((TextView)pAct.findViewById(R.id.lblPassword)).setTextColor(Color.RED);
                // 100005, 200005: wrong card number
                if (XPlayer.getLastErrorCode() == 100005
                        || XPlayer.getLastErrorCode() == 200005)
                    ((TextView)pAct.findViewById(R.id.lblCardNumber)).setTextColor(Color.RED);
                // 100006, 200006: wrong expiration data
                if (XPlayer.getLastErrorCode() == 100006
                        || XPlayer.getLastErrorCode() == 200006) {
                    ((TextView)pAct.findViewById(R.id.lblExpiration)).setTextColor(Color.RED);
                    ((TextView)pAct.findViewById(R.id.lblSecureCode)).setTextColor(Color.RED);
                }
            }
            break;

            case R.layout.ab_layout_pay_wo_account: {
                pAct.getButtons().add((Button)pAct.findViewById(R.id.bt_ly_pay_wo_account_buy_now));
                pAct.getButtons().add((Button)pAct.findViewById(R.id.bt_ly_pay_wo_account_back));
                pAct.getButtons().add((Button)pAct.findViewById(R.id.bt_ly_pay_wo_account_tcs));
                pAct.getButtons().add((Button)pAct.findViewById(R.id.bt_ly_pay_wo_account_exit));

                pAct.initInputFields();

                applyGameInfo();
                applyBottomMessage();
            }
            break;

            case R.layout.ab_layout_cc_please_wait_purchase_progress:
                TextView lblAccountCreated = (TextView)pAct.findViewById(R.id.lblAccountCreated);
                // The wait screen hides its account-created label and registers no buttons, so it
                // offers nothing to click.
                lblAccountCreated.setVisibility(View.INVISIBLE);

                applyGameInfo();
                applyBottomMessage();
                break;

            case R.layout.ab_layout_cc_transaction_failed:
                pAct.getButtons().add((Button)pAct.findViewById(R.id.bt_ly_cc_transaction_failed_yes));
                pAct.getButtons().add((Button)pAct.findViewById(R.id.bt_ly_cc_transaction_failed_no));

                applyGameInfo();
                applyBottomMessage();
                break;

            case R.layout.ab_layout_create_new_account_email_exists:
                pAct.getButtons().add((Button)pAct.findViewById(R.id.bt_ly_create_new_account_email_exists_login));
                pAct.getButtons().add((Button)pAct.findViewById(R.id.bt_ly_create_new_account_email_exists_create_account));
                pAct.getButtons().add((Button)pAct.findViewById(R.id.bt_ly_create_new_account_email_exists_back));
                pAct.getButtons().add((Button)pAct.findViewById(R.id.bt_ly_create_new_account_email_exists_exit));

                applyGameInfo();
                applyBottomMessage();
                break;

            case R.layout.ab_layout_no_data_connection_detected:
                // Stays false if any call in the chain throws, leaving the layout's own message in
                // place.
                boolean isWap = false;
                try {
                    // The comparison is case-sensitive, so only the exact string WAP counts.
                    isWap = P2CBilling.getDevice().getBillingInfo().getBillingType().equals("WAP");
                } catch(Exception ex) { }

                if(isWap) {
                    TextView lblMessageInfo2 = (TextView)pAct.findViewById(R.id.lblMessageInfo2);
                    // Only a WAP billing type swaps in the activate-connection text.
                    lblMessageInfo2.setText(pAct.getString(R.string.AB_ACTIVATE_CONNECTION));
                }

                pAct.getButtons().add((Button)pAct.findViewById(R.id.bt_ly_no_data_connection_detected_cancel));
                pAct.getButtons().add((Button)pAct.findViewById(R.id.bt_ly_no_data_connection_detected_retry));
                pAct.getButtons().add((Button)pAct.findViewById(R.id.bt_ly_no_data_connection_detected_exit));
                break;

            case R.layout.ab_layout_cc_thanks_for_the_purchase:
                pAct.getButtons().add((Button)pAct.findViewById(R.id.bt_ly_cc_thanks_for_the_purchase_play_game));
                pAct.getButtons().add((Button)pAct.findViewById(R.id.bt_ly_cc_thanks_for_the_purchase_exit));

                applyGameInfo();
                applyBottomMessage();
                break;

            // Any other layout id is set and recorded but gets no buttons or text.
            default:
                break;
            }

            // Runs after the switch so it fills the fields of the layout just set.
            PayTypeCC.fillForm(pAct);

            // A failure in the listener loop is swallowed here on its own, after the form is
            // already filled.
            try {
                Iterator<Button> it = pAct.getButtons().iterator();
                while (it.hasNext()) {
                    it.next().setOnClickListener(pAct.clickListener);
                }
            } catch (Exception ex) { }
        }
        catch (Exception ex2) { }
    }
}
