package com.solsatra.android.HEP.GloftAIHP;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The operator payments: IPX SMS batches (pay types 5 and 6) and the payment plug-in (UMP, pay
 * type 4). Game is the plug-in's host.
 */
public final class PayTypeChina {

	static final String IPX_SENT_ACTION = "com.solsatra.android.HEP.GloftAIHP.IPX_SENT";
	static final String IPX_ITEM_SENT_ACTION = "com.solsatra.android.HEP.GloftAIHP.IPX_ITEM_SENT";
	static final String BILLING_APP_PACKAGE = "com.dallanex.huafubao";

	static PayItem currentItem = null;
	static Game huafubaoHost = null;
	/**
	 * 0 while the install dialog is up, 1 once it was cancelled.
	 */
	static int dialogState = 0;

	private static Game game = null;
	private static SmsSentReceiver sentReceiver = null;
	private static SmsResultReceiver resultReceiver = null;

	private PayTypeChina() {
	}

	public static void init(Game host) {
		game = host;
		huafubaoHost = host;
		if (sentReceiver == null) {
			sentReceiver = new SmsSentReceiver();
			resultReceiver = new SmsResultReceiver();
			game.registerReceiver(sentReceiver, new IntentFilter(IPX_SENT_ACTION), Context.RECEIVER_NOT_EXPORTED);
			game.registerReceiver(resultReceiver, new IntentFilter(IPX_ITEM_SENT_ACTION), Context.RECEIVER_NOT_EXPORTED);
		}
	}

	public static void release() {
		if (game != null && sentReceiver != null) {
			game.unregisterReceiver(sentReceiver);
			game.unregisterReceiver(resultReceiver);
		}
		sentReceiver = null;
		resultReceiver = null;
		currentItem = null;
	}

	/**
	 * Pay type 5 sends every item of the selected profile at once (SmsBatchSender); pay type 6 sends
	 * the next unsent item (SmsSendTask). Each sent result is counted by the receiver.
	 */
	public static void sendIPXMessage() {
		PayConfig profile = P2CBilling.getServerInfo().getSelectedProfile();
		ArrayList items = profile.getRewardList();
		if (P2CBilling.getPayType().equals("5")) {
			PendingIntent sentIntent = PendingIntent.getBroadcast(game, 0,
					new Intent(IPX_SENT_ACTION).setPackage(game.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
			new Thread(new SmsBatchSender(items, profile, sentIntent)).start();
		} else if (profile.getSmsCount() < items.size()) {
			currentItem = (PayItem) items.get(profile.getSmsCount());
			PendingIntent sentIntent = PendingIntent.getBroadcast(game, 0,
					new Intent(IPX_ITEM_SENT_ACTION).setPackage(game.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
			new Thread(new SmsSendTask(profile, sentIntent)).start();
		}
	}

	/**
	 * Sends the IMEI registration to the unlock server once every IPX message went out.
	 */
	static void registerPay() {
		new Thread(new ImeiRegistrationTask()).start();
	}

	/**
	 * Pay type 4: without the plug-in's billing app, asks to install it; otherwise starts the
	 * plug-in with the UMP profile's merchant fields.
	 */
	public static void launchUMPActivity() {
		if (!isBillingAppInstalled()) {
			dialogState = 0;
			huafubaoHost.runOnUiThread(new InstallDialogTask());
			return;
		}
		PayConfig profile = P2CBilling.getServerInfo().findProfile("UMP");
		String merDate = new SimpleDateFormat("yyyyMMdd").format(new Date());
		huafubaoHost.runOnUiThread(new HuafubaoPayTask(profile.getUsername(), profile.getProductId(),
				profile.getOrderId(), merDate, profile.getPrice()));
	}

	static void installHuafubao() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + BILLING_APP_PACKAGE));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		huafubaoHost.startActivity(intent);
	}

	private static boolean isBillingAppInstalled() {
		try {
			huafubaoHost.getPackageManager().getPackageInfo(BILLING_APP_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private static final class InstallDialogTask implements Runnable {
		@Override
		public final void run() {
			new AlertDialog.Builder(huafubaoHost)
					.setTitle("提示")
					.setMessage("没有安装安全支付服务，是否安装？")
					.setPositiveButton("安装", new InstallHuafubaoListener())
					.setNegativeButton("取消", new CancelPayListener())
					.create().show();
		}
	}
}
