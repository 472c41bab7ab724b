/*
 * Records the sent result in the static SMS.sentResultCode, passes OK to handleValidateLicense as
 * 0, 0, and passes CANCELED as a failure with the transaction-failed string.
 */
package com.solsatra.android.HEP.GloftAIHP;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/* Broadcast receiver that validates the license from the SMS result code. */

final class SmsSentReceiver2 extends BroadcastReceiver {

    private SMS sms;

    SmsSentReceiver2(SMS parent) {

        super();
        this.sms = parent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        SMS.sentResultCode = getResultCode();
        // Unlike SmsDeliveryReceiver, the SmsManager error codes have no case here and are only
        // recorded.
        switch (SMS.sentResultCode) {

            case Activity.RESULT_OK:
                SMS.handleValidateLicense(0, 0);
                break;
            case Activity.RESULT_CANCELED:
                SMS.handleValidateLicense(1, R.string.AB_TRANSACTION_FAILED);
                break;
            default:
                break;
        }
    }
}
