package com.solsatra.android.HEP.GloftAIHP;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.solsatra.android.HEP.GloftAIHP.GLUtils.Device;
import com.solsatra.android.HEP.GloftAIHP.GLUtils.SUtils;

/**
 * Pay type 1: sends the selected profile's unlock message. The sent and delivery results come
 * back through SmsSentReceiver2 and SmsDeliveryReceiver, which report through handleValidateLicense
 * on the main thread.
 */
public final class SMS {

	static final String SENT_ACTION = "com.solsatra.android.HEP.GloftAIHP.SMS_SENT";
	static final String DELIVERED_ACTION = "com.solsatra.android.HEP.GloftAIHP.SMS_DELIVERED";

	static int sentResultCode = 0;
	static int deliveryResultCode = 0;

	private static Context context = null;
	/** The purchase whose receivers are registered; a new purchase replaces it. */
	private static SMS current = null;

	private Game game;
	private Device device;
	private SmsSentReceiver2 sentReceiver;
	private SmsDeliveryReceiver deliveryReceiver;

	SMS(Game game, Device device) {
		this.game = game;
		this.device = device;
		context = game;
		if (current != null) {
			current.release();
		}
		current = this;
		this.sentReceiver = new SmsSentReceiver2(this);
		this.deliveryReceiver = new SmsDeliveryReceiver(this);
		game.registerReceiver(this.sentReceiver, new IntentFilter(SENT_ACTION), Context.RECEIVER_NOT_EXPORTED);
		game.registerReceiver(this.deliveryReceiver, new IntentFilter(DELIVERED_ACTION), Context.RECEIVER_NOT_EXPORTED);
	}

	/**
	 * Sends the selected profile's message text to its SMS number.
	 */
	public final void send() {
		PayConfig profile = P2CBilling.getServerInfo().getSelectedProfile();
		PendingIntent sentIntent = PendingIntent.getBroadcast(this.game, 0,
				new Intent(SENT_ACTION).setPackage(this.game.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
		PendingIntent deliveryIntent = PendingIntent.getBroadcast(this.game, 0,
				new Intent(DELIVERED_ACTION).setPackage(this.game.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
		SmsManager smsManager = SmsManager.getDefault();
		smsManager.sendTextMessage(profile.getSmsNumber(), null, profile.getMessageText(), sentIntent, deliveryIntent);
	}

	/**
	 * Reports the purchase result (0 bought, 1 failed) to the engine and shows the message, if any.
	 */
	static void handleValidateLicense(int status, int messageId) {
		P2CBilling.ResponseCB(1, status);
		Context ctx = (context != null) ? context : SUtils.getContext();
		if (messageId != 0 && ctx != null) {
			Toast.makeText(ctx, ctx.getString(messageId), Toast.LENGTH_LONG).show();
		}
	}

	public final void release() {
		if (current == this) {
			current = null;
		}
		try {
			this.game.unregisterReceiver(this.sentReceiver);
			this.game.unregisterReceiver(this.deliveryReceiver);
		} catch (Exception e) {
		}
	}
}
