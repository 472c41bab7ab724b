/*
 * Receives the result of sending a payment text message. It records the matching reward keyword
 * and counts the message on the selected profile, or reports a failed transaction on a send error.
 */
package com.solsatra.android.HEP.GloftAIHP;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solsatra.android.HEP.GloftAIHP.GLUtils.SUtils;

final class SmsSentReceiver extends BroadcastReceiver
{

	SmsSentReceiver()
	{
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		switch (getResultCode())
		{
		default:
			break;
		case -1:
		{
			PayConfig config = P2CBilling.getServerInfo().getSelectedProfile();
			// The keyword comes from the reward entry at the current count, taken before the
			// increment. A count of 0 uses reward 0, so the reward list needs more entries than
			// the count.
			config.setKeyword(((PayItem)config.getRewardList().get(config.getSmsCount())).getKeyword());
            config.incrementSmsCount(1);
			// Only an exact match with the reward count finishes the payment and registers it.
			// Fewer messages report (1, 2).
			if(config.getSmsCount() == config.getRewardCount()){
				P2CBilling.ResponseCB(1, 0);
				PayTypeChina.registerPay();
			}else{	
				P2CBilling.ResponseCB(1, 2);
			}
			SUtils.setPreference("PREFERENCES_GAME_MESSAGE_SEND", true, "GameBInfo");
			break;
		}
		// Codes 1 to 4 are the SmsManager send errors, and each one reports a failed transaction.
		case 1:
			SMS.handleValidateLicense(1, R.string.AB_TRANSACTION_FAILED);
			break;
		case 2:
			SMS.handleValidateLicense(1, R.string.AB_TRANSACTION_FAILED);
			break;
		case 3:
			SMS.handleValidateLicense(1, R.string.AB_TRANSACTION_FAILED);
			break;
		case 4:
			SMS.handleValidateLicense(1, R.string.AB_TRANSACTION_FAILED);
			break;
		}
	}
}
