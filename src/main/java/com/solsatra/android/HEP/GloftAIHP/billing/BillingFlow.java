package com.solsatra.android.HEP.GloftAIHP.billing;

import com.solsatra.android.HEP.GloftAIHP.P2CBilling;
import com.solsatra.android.HEP.GloftAIHP.GLUtils.Device;
import com.solsatra.android.HEP.GloftAIHP.GLUtils.XPlayer;
import com.solsatra.android.HEP.GloftAIHP.billing.common.AModelActivity;
import com.solsatra.android.HEP.GloftAIHP.billing.common.CreditCardForm;

import java.net.URLEncoder;

/**
 * One request of a purchase screen to the billing server's card service, sent on its own thread.
 * The form values go as a form-encoded POST; the answer is one line, "OK <code>" or
 * "FAIL <code>". A failure code is kept as XPlayer's last error code (the wrong-data screen marks
 * the fields it names) and the request's callback on the screen gets the result. An unreachable
 * server is a failure with code 0. After release() no callback is made.
 */
public final class BillingFlow implements Runnable
{
    private static final String BILLING_URL = "https://billing.example/ccbilling/";

    private AModelActivity activity;
    private Device device;
    private String operation = null;
    private volatile boolean released = false;

    public BillingFlow(AModelActivity activity, Device device)
    {
        this.activity = activity;
        this.device = device;
    }

    // A new account with its card, then the purchase; result onAccountResult.
    public void login()
    {
        start("account");
    }

    // Login with an existing account; result onCreateAccountResult (code 1: go on to buy).
    public void createAccount()
    {
        start("login");
    }

    // The purchase after the login; result onPurchaseResult.
    public void purchase()
    {
        start("purchase");
    }

    // Payment with email and card, without an account; result onProfileResult.
    public void recoverPassword()
    {
        start("guest");
    }

    // Sends the password of the account to its email; result onForgotPasswordResult.
    public void updateProfile()
    {
        start("password");
    }

    // The HTTP purchase of the full version; result onLoginResult.
    public void purchaseHttp()
    {
        start("fullversion");
    }

    public void release()
    {
        released = true;
        activity = null;
        device = null;
    }

    private void start(String op)
    {
        operation = op;
        new Thread(this).start();
    }

    @Override
    public void run()
    {
        CreditCardForm form = activity.creditCardForm;
        String params = "device=" + encode(Device.getDeviceId()) + "&price=" + encode(P2CBilling.getPrice());
        if (!operation.equals("fullversion"))
            params += "&email=" + encode(form.getEmail()) + "&password=" + encode(form.getPassword())
                    + "&name=" + encode(form.getName()) + "&card=" + encode(form.getCardNumber1()) + encode(form.getCardNumber2())
                    + encode(form.getCardNumber3()) + encode(form.getCardNumber4()) + "&month=" + encode(form.getExpirationMonth())
                    + "&year=" + encode(form.getExpirationYear()) + "&code=" + encode(form.getSecureCode());

        XPlayer player = new XPlayer(device);
        player.sendRequest(BILLING_URL + operation, params);
        while (!player.isResponseReady())
        {
            try
            {
                Thread.sleep(10);
            } catch (InterruptedException e)
            {
            }
        }

        boolean success = false;
        int code = 0;
        String answer = XPlayer.getLastErrorCode() == 0 ? XPlayer.getWHTTP().response : null;
        if (answer != null)
        {
            String[] parts = answer.trim().split("\\s+");
            success = parts[0].equals("OK");
            try
            {
                code = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
            } catch (NumberFormatException e)
            {
                code = 0;
            }
        }
        XPlayer.setLastErrorCode(success ? 0 : code);
        // A card payment that went through is remembered as the player's preferred billing type.
        if (success && (operation.equals("account") || operation.equals("purchase") || operation.equals("guest")))
            device.getUserInfo().save("CC");

        AModelActivity screen = activity;
        if (released || screen == null) return;
        if (operation.equals("account"))
            screen.onAccountResult(success, code);
        else if (operation.equals("login"))
            screen.onCreateAccountResult(success, code);
        else if (operation.equals("purchase"))
            screen.onPurchaseResult(success, code);
        else if (operation.equals("guest"))
            screen.onProfileResult(success, code);
        else if (operation.equals("password"))
            screen.onForgotPasswordResult(success);
        else
            screen.onLoginResult(success, code);
    }

    private static String encode(String s)
    {
        try
        {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e)
        {
            return "";
        }
    }
}
