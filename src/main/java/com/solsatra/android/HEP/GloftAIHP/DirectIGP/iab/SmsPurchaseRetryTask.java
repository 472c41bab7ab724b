/*
 * Repeats the farm request and SMS send of SmsPurchaseFlowTask, but waits for the SMS to complete
 * or fail. On a sent SMS it persists the farm and billing state before polling the purchase status
 * up to four times. A confirmed result posts a result Bundle, saves payment type 0 and clears
 * billing data. A hard server error resets billing and reports error 13, and exhausted retries
 * report error 12 and call helper.onRetriesExhausted. Any exception ends the task silently.
 */
package com.solsatra.android.HEP.GloftAIHP.DirectIGP.iab;

import android.os.Bundle;

import com.solsatra.android.HEP.GloftAIHP.GLUtils.SUtils;
import com.solsatra.android.HEP.GloftAIHP.GLUtils.XPlayer;
import com.solsatra.android.HEP.GloftAIHP.DirectIGP.billing.common.LManager;

/**
 * Task for retrying a purchase by SMS.
 */
final class SmsPurchaseRetryTask implements Runnable{
	private GLOFTHelper helper;
	private String purchaseId;
	
	SmsPurchaseRetryTask(final GLOFTHelper helper, final String purchaseId) {
		this.helper = helper;
		this.purchaseId = purchaseId;
	}
	
	@Override
	public final void run() {
		try {
			boolean sending = true;
			String farm = "";
			int attempt = 1;
			boolean farmReceived = false;
			// Ask the server for the farm, up to three attempts
			while (!farmReceived && attempt <= 3) {
				GLOFTHelper.server.requestFarm(GLOFTHelper.productCode);
				while (!GLOFTHelper.server.isFarmReady()) {
					try {
						Thread.sleep(50L);
					}
					catch (Exception ex2) {}
				}
				if (XPlayer.getLastErrorCode() != 0) {
					try {
						Thread.sleep(2000L);
					}
					catch (Exception ex3) {}
					// As in SmsPurchaseFlowTask, error 5 is reported once, after the third failed
					// farm request.
					if (++attempt > 3) {
						helper.reportError(5, purchaseId);
					}
					continue;
				}
				farm = XPlayer.getLastErrorCodeString();
				farmReceived = true;
			}
			if (farmReceived) {
				final SMS sms = new SMS(GLOFTHelper.context);
				sms.send(GLOFTHelper.GetItemId(), farm);
				// Waits in 10 ms steps with no timeout until the SMS is reported either completed
				// or failed.
				while (!SMS.isCompleted() && !SMS.isFail()) {
					try {
						Thread.sleep(10L);
					}
					catch (Exception ex4) {}
				}
				int retryCount;
				// A failed send reports error 13 and clears sending, so the status loop below
				// never runs.
				if (SMS.isFail()) {
					helper.reportError(13, purchaseId);
					retryCount = 1;
					sending = false;
				}
				else {
					// The farm is kept in InAppBilling.lastFarm, which UserCredsSubmitTask later
					// sends to the server.
					InAppBilling.lastFarm = farm;
					InAppBilling.save(3);
					InAppBilling.saveLastItem(3);
					retryCount = 1;
				}
				while (sending && retryCount <= 4) {
					GLOFTHelper.server.requestPurchaseStatus(GLOFTHelper.productCode, farm);
					while (!GLOFTHelper.server.isPurchaseStatusReady()) {
						try {
							Thread.sleep(50L);
						}
						catch (Exception ex5) {}
					}
					// A hard error (nonzero, not -100) resets billing: last item 8, billingState
					// 0, cleared data, error 13.
					if (XPlayer.getLastErrorCode() != 0 && XPlayer.getLastErrorCode() != -100) {
						try {
							Thread.sleep(2000L);
						}
						catch (Exception ex9) {}
						InAppBilling.saveLastItem(8);
						InAppBilling.billingState = 0;
						InAppBilling.clear();
						helper.reportError(13, purchaseId);
						sending = false;
						continue;
					}
					if (XPlayer.getLastErrorCode() != -100) {
						if (XPlayer.getLastErrorCodeString().equals(XPlayer.GetResultValue(2))) {
							// retryCount goes 2..5, so the fourth result value 2 gives up with
							// error 12, a bundle whose trailing ints are 0 and 3, and
							// onRetriesExhausted with the farm; the 3 s sleep still follows before
							// the loop ends.
							if (++retryCount > 4) {
								helper.reportError(12, purchaseId);
								final Bundle bundle = new Bundle();
								bundle.putInt(InAppBilling.getString(0, 34), 2);
								byte[] array;
								if (GLOFTHelper.GetItemId() != null) {
									array = GLOFTHelper.GetItemId().getBytes();
								}
								else {
									array = null;
								}
								bundle.putByteArray(InAppBilling.getString(0, 38), array);
								byte[] array2;
								if (GLOFTHelper.productCode != null) {
									array2 = GLOFTHelper.productCode.getBytes();
								}
								else {
									array2 = null;
								}
								bundle.putByteArray(InAppBilling.getString(0, 39), array2);
								byte[] array3;
								if (InAppBilling.purchaseInfo != null) {
									array3 = InAppBilling.purchaseInfo.getBytes();
								}
								else {
									array3 = null;
								}
								bundle.putByteArray(InAppBilling.getString(0, 42), array3);
								byte[] array4;
								if (InAppBilling.purchaseData != null) {
									array4 = InAppBilling.purchaseData.getBytes();
								}
								else {
									array4 = null;
								}
								bundle.putByteArray(InAppBilling.getString(0, 40), array4);
								bundle.putInt(InAppBilling.getString(0, 36), 0);
								bundle.putInt(InAppBilling.getString(0, 35), 3);
								try {
									Class.forName(InAppBilling.getString(5, 126)).getMethod(InAppBilling.getString(0, 137), Bundle.class).invoke(null, bundle);
								}
								catch (Exception ex7) {}
								helper.onRetriesExhausted(farm);
								sending = false;
							}
							try {
								Thread.sleep(3000L);
							}
							catch (Exception ex6) {}
							continue;
						}
						// A result other than values 0, 1 or 2, or error -100, re-requests
						// immediately without counting toward the four attempts.
						if (!XPlayer.getLastErrorCodeString().equals(XPlayer.GetResultValue(0)) && !XPlayer.getLastErrorCodeString().equals(XPlayer.GetResultValue(1)) && !GLOFTHelper.getSMSResult().equals(XPlayer.GetResultValue(0))) {
							continue;
						}
						// When the SMS result matched, it is submitted first and then cleared so
						// later checks do not see it again.
						if (GLOFTHelper.getSMSResult().equals(XPlayer.GetResultValue(0))) {
							helper.submitSmsResult();
						}
						InAppBilling.saveLastItem(7);
						InAppBilling.clear();
						GLOFTHelper.setSMSResult("");
						// Unlike the poller's success bundle, this one uses the current item id
						// and product code and ends with ints 1 and 0.
						final Bundle bundle2 = new Bundle();
						bundle2.putInt(InAppBilling.getString(0, 34), 2);
						byte[] array5;
						if (GLOFTHelper.GetItemId() != null) {
							array5 = GLOFTHelper.GetItemId().getBytes();
						}
						else {
							array5 = null;
						}
						bundle2.putByteArray(InAppBilling.getString(0, 38), array5);
						byte[] array6;
						if (GLOFTHelper.productCode != null) {
							array6 = GLOFTHelper.productCode.getBytes();
						}
						else {
							array6 = null;
						}
						bundle2.putByteArray(InAppBilling.getString(0, 39), array6);
						byte[] array7;
						if (InAppBilling.purchaseInfo != null) {
							array7 = InAppBilling.purchaseInfo.getBytes();
						}
						else {
							array7 = null;
						}
						bundle2.putByteArray(InAppBilling.getString(0, 42), array7);
						byte[] array8;
						if (InAppBilling.purchaseData != null) {
							array8 = InAppBilling.purchaseData.getBytes();
						}
						else {
							array8 = null;
						}
						bundle2.putByteArray(InAppBilling.getString(0, 40), array8);
						bundle2.putInt(InAppBilling.getString(0, 36), 1);
						bundle2.putInt(InAppBilling.getString(0, 35), 0);
						SUtils.getLManager();
						LManager.SaveUserPaymentType(0);
						// sending is cleared before the reflective call so its failure cannot keep
						// the loop running.
						sending = false;
						try {
							Class.forName(InAppBilling.getString(5, 126)).getMethod(InAppBilling.getString(0, 137), Bundle.class).invoke(null, bundle2);
							sending = false;
						}
						catch (Exception ex8) {}
					}
				}
			}
		}
		catch (Exception ex) {}
	}
}
