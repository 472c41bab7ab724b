/*
 * Sends the purchase SMS and reports how it went through two static flags that callers poll. send
 * clears both flags, registers a one-shot receiver for the sent broadcast, then passes the text to
 * SmsManager with a pending intent that fires that broadcast. The receiver marks success or
 * failure, and an exception during send marks failure at once.
 */
package com.solsatra.android.HEP.GloftAIHP.DirectIGP.iab;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import com.solsatra.android.HEP.GloftAIHP.GLUtils.Device;

/**
 * Sends the purchase SMS (the item and the device) to the farm number; isCompleted turns true once
 * the radio reports it sent, isFail when it could not be sent.
 */
final class SMS {
	static final String SENT_ACTION = "com.solsatra.android.HEP.GloftAIHP.DirectIGP.iab.SMS_SENT";

	/**
	 * Volatile so a flag written by the receiver is seen by any polling thread without locking.
	 */
	private static volatile boolean completed = false;
	private static volatile boolean fail = false;

	private Context context;

	SMS(final Context context) {
		this.context = context;
	}

	static boolean isCompleted() {
		return completed;
	}

	static boolean isFail() {
		return fail;
	}

	void send(String itemId, String farm) {
		completed = false;
		fail = false;
		try {
			Context app = context.getApplicationContext();
			app.registerReceiver(new SentReceiver(), new IntentFilter(SENT_ACTION), Context.RECEIVER_NOT_EXPORTED);
			Intent sent = new Intent(SENT_ACTION).setPackage(app.getPackageName());
			PendingIntent sentIntent = PendingIntent.getBroadcast(app, 0, sent, PendingIntent.FLAG_IMMUTABLE);
			// Item "A12" gives the body "A12 " plus the device id. No delivery intent is passed,
			// so only the sent result is reported.
			SmsManager.getDefault().sendTextMessage(farm, null, itemId + " " + Device.getDeviceId(), sentIntent, null);
		} catch (Exception e) {
			fail = true;
		}
	}

	static final class SentReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Unregistering on the first broadcast keeps each receiver one-shot, and each send
			// registers a new one.
			context.getApplicationContext().unregisterReceiver(this);
			if (getResultCode() == Activity.RESULT_OK) {
				completed = true;
			} else {
				fail = true;
			}
		}
	}
}
