/*
 * Runnable that sends a list of PayItem messages as text messages, one after another, using the
 * default SmsManager. Each text is built from the item's message plus the profile's pay
 * description, product id and op code.
 */
package com.solsatra.android.HEP.GloftAIHP;

import android.app.PendingIntent;
import android.telephony.SmsManager;

import java.util.ArrayList;
import java.util.Iterator;

final class SmsBatchSender implements Runnable
{

	private PayConfig profile;
	
	private ArrayList messages;
	private PendingIntent sentIntent;

	SmsBatchSender(ArrayList messages, PayConfig profile, PendingIntent pendingIntent)
	{
		this.messages = messages;
		this.profile = profile;
		this.sentIntent = pendingIntent;
	}

	@Override
	public final void run()
	{
		// A null or empty list sends nothing.
		if(this.messages != null && this.messages.size() > 0){
			SmsManager smsManager = SmsManager.getDefault();

			String payDescription = profile.getPayDescription();
			String productId = profile.getProductId();
			String opCode = profile.getOpCode();

			Iterator iterator = this.messages.iterator();

			while(iterator.hasNext())
			{
				PayItem item = (PayItem)iterator.next();
				// Fields are joined with "#". Example: message "A1", description "D", product "P",
				// op code "9" gives "A1#D#P#9".
				String text = item.getMessage() + "#" + payDescription + "#" + productId + "#" + opCode;
				// Every message shares the same sent PendingIntent, and no delivery intent is set.
				smsManager.sendTextMessage(item.getAddress(), null, text, this.sentIntent, null);
				try
				{
					// Waits one second between sends. An interrupt is ignored and sending
					// continues.
					Thread.sleep(1000L);
				}catch(InterruptedException e)
				{
				}
			}	
		}
	}
}
