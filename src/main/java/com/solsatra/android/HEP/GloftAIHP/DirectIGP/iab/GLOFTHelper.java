package com.solsatra.android.HEP.GloftAIHP.DirectIGP.iab;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.solsatra.android.HEP.GloftAIHP.GLUtils.Device;
import com.solsatra.android.HEP.GloftAIHP.GLUtils.XPlayer;
import com.solsatra.android.HEP.GloftAIHP.R;

/**
 * Runs the SMS purchase tasks against the in-app purchase server and reports their errors.
 */
final class GLOFTHelper {
	static Context context = null;
	static XPlayer server = null;
	static String productCode = null;
	static volatile boolean isPolling = false;
	// Waits between two status requests while polling (the last one repeats).
	static final long[] retryDelays = { 5000L, 10000L, 20000L, 40000L, 60000L, 120000L };

	private static GLOFTHelper instance = null;
	private static String itemId = null;
	private static volatile String smsResult = "";

	private GLOFTHelper() {
	}

	static void init(Activity activity) {
		context = activity;
		if (server == null) {
			server = new XPlayer(new Device());
		}
	}

	static GLOFTHelper getInstance() {
		if (instance == null) {
			instance = new GLOFTHelper();
		}
		return instance;
	}

	static String GetItemId() {
		return itemId;
	}

	static String getSMSResult() {
		return smsResult;
	}

	static void setSMSResult(String result) {
		smsResult = result;
	}

	void buy(String item) {
		itemId = item;
		productCode = item;
		new Thread(new ItemStatusRunnable(this)).start();
	}

	/**
	 * A purchase of this item whose SMS already went out is polled for its status; otherwise the
	 * SMS purchase starts.
	 */
	void requestItemStatus(String item) {
		if (InAppBilling.billingState == InAppBilling.STATE_SMS_SENT && InAppBilling.lastFarm != null
				&& item.equals(InAppBilling.savedItemId)) {
			if (!isPolling) {
				new Thread(new PurchaseStatusPoller(this, InAppBilling.lastFarm)).start();
			}
		} else {
			new Thread(new SmsPurchaseRetryTask(this, item)).start();
		}
	}

	void reportError(int code, String item) {
		InAppBilling.reportError(code);
	}

	void submitSmsResult() {
		new Thread(new UserCredsSubmitTask(this)).start();
	}

	/** The purchase is still pending after every status request: offers to buy again. */
	void onRetriesExhausted(String farm) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(context).setMessage(R.string.AB_TRANSACTION_FAILED)
						.setPositiveButton(R.string.DIGP_RETRY_EN, new DialogRetryListener(GLOFTHelper.this))
						.setOnCancelListener(new DialogCancelListener(GLOFTHelper.this)).show();
			}
		});
	}
}
