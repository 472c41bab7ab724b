/*
 * Handles the delivery report of a sent SMS. The result code always goes into the static
 * SMS.deliveryResultCode. Success sets the PREFERENCES_GAME_MESSAGE_SEND preference to true under
 * GameBInfo, and four SmsManager error codes fail license validation with the transaction-failed
 * string.
 */
package com.solsatra.android.HEP.GloftAIHP;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solsatra.android.HEP.GloftAIHP.GLUtils.SUtils;

final class SmsDeliveryReceiver extends BroadcastReceiver {

    private SMS sms;

    SmsDeliveryReceiver(SMS parent) {

        super();
        this.sms = parent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Stored before the switch, so codes with no case are recorded too.
        SMS.deliveryResultCode = getResultCode();

        switch (SMS.deliveryResultCode) {

            case Activity.RESULT_OK:
                SUtils.setPreference("PREFERENCES_GAME_MESSAGE_SEND", true, "GameBInfo");
                break;

            case android.telephony.SmsManager.RESULT_ERROR_GENERIC_FAILURE:
            case android.telephony.SmsManager.RESULT_ERROR_NO_SERVICE:
            case android.telephony.SmsManager.RESULT_ERROR_NULL_PDU:
            case android.telephony.SmsManager.RESULT_ERROR_RADIO_OFF:
                SMS.handleValidateLicense(1, R.string.AB_TRANSACTION_FAILED);
                break;

            default:
                break;
        }
    }
}
