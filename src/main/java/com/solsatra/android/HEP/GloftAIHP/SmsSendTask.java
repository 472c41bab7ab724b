/*
 * Runnable that sends one payment text message for PayTypeChina.currentItem through the default
 * SmsManager.
 */
package com.solsatra.android.HEP.GloftAIHP;

import android.app.PendingIntent;
import android.telephony.SmsManager;

final class SmsSendTask implements Runnable {


    private PayConfig profile;
	private PendingIntent sentIntent;

	SmsSendTask(PayConfig profile, PendingIntent pendingIntent)
	{
		this.profile = profile;
		this.sentIntent = pendingIntent;
	}
	@Override
	public final void run() {
		// currentItem is read when run executes, not at construction, so a later change to it
		// alters what is sent.
		String text = PayTypeChina.currentItem.getMessage() + "#" + profile.getPayDescription() + "#" + profile.getProductId() + "#" + profile.getOpCode();
		SmsManager smsManager = SmsManager.getDefault();
		smsManager.sendTextMessage(PayTypeChina.currentItem.getAddress(), null, text, this.sentIntent, null);
	}
}
