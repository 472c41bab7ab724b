package com.solsatra.android.HEP.GloftAIHP.billing.common;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.solsatra.android.HEP.GloftAIHP.R;
import com.solsatra.android.HEP.GloftAIHP.billing.BillingFlow;

import java.util.ArrayList;

/**
 * Base of the purchase screens. It keeps the buttons of the layout on screen, the form and the
 * running billing request, and gives the screens their label, visibility and keyboard helpers.
 * BillingFlow reports each request's result through the callbacks below. Helpers that touch views
 * are posted to the UI thread, because billing callbacks arrive on the request's thread.
 */
public abstract class AModelActivity extends Activity
{
    // The form fields of the purchase screens; it also answers which of them are valid.
    public CreditCardForm creditCardForm = new CreditCardForm();

    // The request in progress, or null when the next one may start.
    protected volatile BillingFlow billingFlow = null;

    // Buttons of the current layout; they get the screen's click listener.
    private ArrayList<Button> buttons = new ArrayList<Button>();

    // Input fields found in the current layout.
    private ArrayList<View> views = new ArrayList<View>();

    private static final int[] INPUT_FIELDS = { R.id.etEmail, R.id.etPassword, R.id.etName,
            R.id.etCardNumber1, R.id.etCardNumber2, R.id.etCardNumber3, R.id.etCardNumber4,
            R.id.etExpirationMonth, R.id.etExpirationYear, R.id.etSecureCode };

    /* Back key: allowed screens handle it, the others ignore it. */

    protected abstract boolean isBackAllowed();

    protected abstract void onStateFinished();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (isBackAllowed()) onStateFinished();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /* Results of the BillingFlow requests. */

    // purchaseHttp: the purchase of the full version.
    public abstract void onLoginResult(boolean isSuccess, int errorCode);

    // login: a new account with its card and the purchase.
    public abstract void onAccountResult(boolean isSuccess, int errorCode);

    // createAccount: login with an existing account; code 1 on success means it may buy.
    public abstract void onCreateAccountResult(boolean isSuccess, int errorCode);

    // purchase: the purchase after a login.
    public abstract void onPurchaseResult(boolean isSuccess, int errorCode);

    // recoverPassword: payment with email and card, without an account.
    public abstract void onProfileResult(boolean isSuccess, int errorCode);

    // updateProfile: the password is sent to the email.
    public abstract void onForgotPasswordResult(boolean isSuccess);

    /* Views of the current layout. */

    public ArrayList<Button> getButtons()
    {
        return buttons;
    }

    public void setButtons(ArrayList list)
    {
        buttons = list;
    }

    public ArrayList<View> getViewList()
    {
        return views;
    }

    // Collects the input fields the new layout has.
    public void initInputFields()
    {
        for (int id : INPUT_FIELDS)
        {
            View v = findViewById(id);
            if (v != null) views.add(v);
        }
    }

    public boolean hasView(int id)
    {
        return findViewById(id) != null;
    }

    public void setLabelText(final int id, final int stringId, final int color)
    {
        runOnUiThread(new Runnable() {
            public void run()
            {
                TextView label = (TextView) findViewById(id);
                if (label == null) return;
                label.setText(getString(stringId));
                label.setTextColor(color);
            }
        });
    }

    public void setViewVisibility(final int id, final int visibility)
    {
        runOnUiThread(new Runnable() {
            public void run()
            {
                View v = findViewById(id);
                if (v != null) v.setVisibility(visibility);
            }
        });
    }

    public void setButtonVisibility(int id, int visibility)
    {
        setViewVisibility(id, visibility);
    }

    /* Texts. */

    public String replaceToken(String text, String token, String value)
    {
        return text.replace(token, value == null ? "" : value);
    }

    public String getStringReplaced(int stringId, String token, String value)
    {
        return replaceToken(getString(stringId), token, value);
    }

    /* Keyboard. */

    // Closes the soft keyboard the layout on screen may have opened before it is left.
    public void doHideSoftKeyboard(int layout)
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (imm != null && focus != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /** Where the billing model's requests go (XPlayer.configure). */
    public String getPlayerSetting() {
        return com.solsatra.android.HEP.GloftAIHP.GLUtils.XPlayer.PROFILE_URL;
    }
}
