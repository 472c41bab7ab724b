/*
 * Runs on its own thread, asking the server again and again for the status of purchaseId until
 * done is set. Each round sends a request and polls readiness every 50 ms. The answer then ends
 * polling with success or with error 13, waits a back-off delay from GLOFTHelper.retryDelays, or
 * breaks to a 60 s pause. GLOFTHelper.isPolling is set true at start and false on every outcome
 * that sets done.
 */
package com.solsatra.android.HEP.GloftAIHP.DirectIGP.iab;

import android.os.Bundle;

import com.solsatra.android.HEP.GloftAIHP.GLUtils.SUtils;
import com.solsatra.android.HEP.GloftAIHP.GLUtils.XPlayer;
import com.solsatra.android.HEP.GloftAIHP.DirectIGP.billing.common.LManager;
import com.solsatra.android.HEP.GloftAIHP.DirectIGP.billing.common.StringEncrypter;
import com.solsatra.android.HEP.GloftAIHP.R;

/**
 * Class containing polling loop for monitoring purchase progress
 */
final class PurchaseStatusPoller implements Runnable{
	private GLOFTHelper helper;
	private String purchaseId;
	
	PurchaseStatusPoller(final GLOFTHelper helper, final String purchaseId) {
		this.helper = helper;
		this.purchaseId = purchaseId;
	}
	
	@Override
	public final void run() {
		// delayIndex survives across rounds, including after the 60 s pauses, so the back-off
		// never restarts from the first delay.
		int delayIndex = 0;
		GLOFTHelper.isPolling = true;
		boolean done = false;
		pollLoop:
		do {
			boolean requested = true;
			try {
				GLOFTHelper.server.requestPurchaseStatus(GLOFTHelper.productCode, purchaseId);
			}
			catch (Exception ex) {
				requested = false;
			}
			long lastLogTime = 0L;
			while (requested) {
				boolean ready;
				try {
					ready = GLOFTHelper.server.isPurchaseStatusReady();
				}
				catch (Exception ex) {
					break;
				}
				if (!ready) {
					try {
						Thread.sleep(50L);
					}
					catch (Exception ex) {}
					if (System.currentTimeMillis() - lastLogTime > 1500L) {
						lastLogTime = System.currentTimeMillis();
					}
					continue;
				}
				try {
					// Error code -100 abandons this round for the 60 s pause without ending
					// polling.
					if (XPlayer.getLastErrorCode() == -100) {
						Thread.sleep(50L);
						break;
					}
					// Success is either the last result string matching result value 0 or 1, or
					// the SMS result matching value 0; the SMS result is cleared afterwards so a
					// later round cannot match it again.
					if (XPlayer.getLastErrorCodeString().equals(XPlayer.GetResultValue(0)) || XPlayer.getLastErrorCodeString().equals(XPlayer.GetResultValue(1)) || GLOFTHelper.getSMSResult().equals(XPlayer.GetResultValue(0))) {
						if (GLOFTHelper.getSMSResult().equals(XPlayer.GetResultValue(0))) {
							helper.submitSmsResult();
						}
						done = true;
						GLOFTHelper.isPolling = false;
						InAppBilling.saveLastItem(7);
						InAppBilling.clear();
						GLOFTHelper.setSMSResult("");
						final Bundle savedInstanceState = new Bundle();
						savedInstanceState.putInt(InAppBilling.getString(0, 34), 2);
						byte[] array;
						if (InAppBilling.savedItemId != null) {
							array = InAppBilling.savedItemId.getBytes();
						}
						else {
							array = null;
						}
						savedInstanceState.putByteArray(InAppBilling.getString(0, 38), array);
						byte[] array2;
						if (InAppBilling.savedProductCode != null) {
							array2 = InAppBilling.savedProductCode.getBytes();
						}
						else {
							array2 = null;
						}
						savedInstanceState.putByteArray(InAppBilling.getString(0, 39), array2);
						byte[] array3;
						if (InAppBilling.purchaseInfo != null) {
							array3 = InAppBilling.purchaseInfo.getBytes();
						}
						else {
							array3 = null;
						}
						savedInstanceState.putByteArray(InAppBilling.getString(0, 42), array3);
						byte[] array4;
						if (InAppBilling.purchaseData != null) {
							array4 = InAppBilling.purchaseData.getBytes();
						}
						else {
							array4 = null;
						}
						savedInstanceState.putByteArray(InAppBilling.getString(0, 40), array4);
						savedInstanceState.putInt(InAppBilling.getString(0, 36), 0);
						savedInstanceState.putInt(InAppBilling.getString(0, 35), 0);
						SUtils.getLManager();
						LManager.SaveUserPaymentType(0);
						done = true;
						Class.forName(InAppBilling.getString(5, 126)).getMethod(InAppBilling.getString(0, 137), Bundle.class).invoke(null, savedInstanceState);
						done = true;
						break;
					}
					// Only billingState 3 with result value 2 keeps polling on the back-off
					// schedule; otherwise a nonzero error code ends polling with error 13, and a
					// zero one waits out the 60 s pause.
					if (InAppBilling.billingState != 3 || !XPlayer.getLastErrorCodeString().equals(XPlayer.GetResultValue(2))) {
						if (XPlayer.getLastErrorCode() != 0) {
							InAppBilling.saveLastItem(8);
							InAppBilling.billingState = 0;
							InAppBilling.clear();
							helper.reportError(13, GLOFTHelper.GetItemId());
							GLOFTHelper.isPolling = false;
							done = true;
						}
						break;
					}
					if (!InAppBilling.IsInternetAvaliable()) {
						break;
					}
					// The stored value is parsed as epoch milliseconds; a missing value breaks to
					// the 60 s pause and a non-numeric one throws into the catch below, which does
					// the same. Example: stored 1,000,000 and now 87,400,001 gives 86,400,001,
					// just past the limit.
					final String preferenceString = SUtils.getPreferenceString(StringEncrypter.getString(R.string.IAB_L), StringEncrypter.getString(R.string.IAB_B));
					if (preferenceString == null) {
						break;
					}
					// Give up once more than a day has passed since the billing started
					if (System.currentTimeMillis() - Long.parseLong(preferenceString) > 86400000L) {
						InAppBilling.saveLastItem(8);
						InAppBilling.billingState = 0;
						InAppBilling.clear();
						helper.reportError(13, GLOFTHelper.GetItemId());
						GLOFTHelper.isPolling = false;
						done = true;
						break;
					}
				}
				catch (Exception ex) {
					break;
				}
				// The index walks 0,1,2,3,4,5 and then stays at 5 (6 is pulled back to 5), so
				// retryDelays needs at least six entries.
				int nextIndex = delayIndex + 1;
				try {
					Thread.sleep(GLOFTHelper.retryDelays[delayIndex]);
				}
				catch (Exception ex3) {}
				if (nextIndex == 6) {
					nextIndex--;
				}
				delayIndex = nextIndex;
				// Continuing the labelled do-while jumps to its !done test and skips the 60 s
				// sleep, so the back-off delay alone spaces these requests.
				continue pollLoop;
			}
			// Outcomes that set done also reach this sleep after their break, so the thread
			// lingers 60 s before ending.
			try {
				Thread.sleep(60000L);
			}
			catch (Exception ex5) {}
		} while (!done);
	}
}
