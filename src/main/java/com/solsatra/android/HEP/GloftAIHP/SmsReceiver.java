/*
 * Broadcast receiver for incoming text messages. It decodes each PDU and passes the message body
 * to the license manager. When the license manager accepts a message, the pending-send preference
 * is cleared and a successful license validation is reported.
 */
package com.solsatra.android.HEP.GloftAIHP;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.solsatra.android.HEP.GloftAIHP.GLUtils.SUtils;

public class SmsReceiver extends BroadcastReceiver
{ 
	@Override
	public void onReceive(Context context, Intent intent)
	{
	    // Stores the context in SUtils first, because the preference and license calls below go
	    // through SUtils.
	    SUtils.setContext(context);
	    
		Bundle bundle = intent.getExtras();
		SmsMessage[] msgArray;

        if (bundle != null) {
            // The "pdus" extra holds one raw PDU for each message part, and each part is checked
            // on its own.
            Object[] pdus = (Object[]) bundle.get("pdus");
            msgArray = new SmsMessage[pdus.length]; 

            for(int i = 0; i < msgArray.length; i++) {  

                msgArray[i] = SmsMessage.createFromPdu((byte[])pdus[i]);                
                String msg = msgArray[i].getMessageBody().toString();
                
                // Every accepted body repeats the handling below, so a multi-part broadcast can
                // report validation more than once.
                if(SUtils.getLManager().checkLicenseMessage(msg))
                {	
                	// Clears the same preference key that the sent-result receivers set to true
                	// after a send.
                	SUtils.setPreference("PREFERENCES_GAME_MESSAGE_SEND", false, "GameBInfo");
                	try {
						SMS.handleValidateLicense(0, R.string.AB_THANKS_FOR_THE_PURCHASE);
						SUtils.getLManager();
					} catch (Exception e) {
					}
                }
            }
        }
    
	}
}
