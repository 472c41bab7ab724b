/*
 * Gets a farm string from the server in up to three attempts, sends an SMS with the current item
 * id and that farm, then polls the purchase status for the farm. A confirmed result posts a result
 * Bundle by reflection and saves payment type 0; failures are reported to the helper as error 5.
 * Any exception thrown anywhere ends the task silently through the outer catch.
 */
package com.solsatra.android.HEP.GloftAIHP.DirectIGP.iab;

import android.os.Bundle;

import com.solsatra.android.HEP.GloftAIHP.GLUtils.SUtils;
import com.solsatra.android.HEP.GloftAIHP.GLUtils.XPlayer;
import com.solsatra.android.HEP.GloftAIHP.DirectIGP.billing.common.LManager;

/**
 * Class for main SMS purchase flow.
 */
final class SmsPurchaseFlowTask implements Runnable{
	private GLOFTHelper helper;
	private String purchaseId;
	
	SmsPurchaseFlowTask(final GLOFTHelper helper, final String purchaseId) {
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
					catch (Exception ex) {}
				}
				if (XPlayer.getLastErrorCode() != 0) {
					try {
						Thread.sleep(2000L);
					}
					catch (Exception ex2) {}
					// Trace: failures raise attempt to 2, 3, then 4, so error 5 is reported once,
					// after the third failure, and the loop ends with farmReceived false.
					if (++attempt > 3) {
						helper.reportError(5, purchaseId);
					}
					continue;
				}
				// On success the farm is the result string of the last request, and it is also the
				// identifier polled for below.
				farm = XPlayer.getLastErrorCodeString();
				farmReceived = true;
			}
			if (farmReceived) {
				final SMS sms = new SMS(GLOFTHelper.context);
				sms.send(GLOFTHelper.GetItemId(), farm);
				// Failure is checked right after send, without the completion wait that
				// SmsPurchaseRetryTask performs.
				if (SMS.isFail()) {
					helper.reportError(5, purchaseId);
				}
				else {
					int retryCount = 1;
					while (sending && retryCount <= 5) {
						GLOFTHelper.server.requestPurchaseStatus(GLOFTHelper.productCode, farm);
						while (!GLOFTHelper.server.isPurchaseStatusReady()) {
							try {
								Thread.sleep(50L);
							}
							catch (Exception ex4) {}
						}
						// Any error other than -100 reports error 5 and stops after a 2 s pause;
						// -100, like an unrecognised result string, re-requests at once without
						// counting an attempt.
						if (XPlayer.getLastErrorCode() != 0 && XPlayer.getLastErrorCode() != -100) {
							try {
								Thread.sleep(2000L);
							}
							catch (Exception ex7) {}
							helper.reportError(5, purchaseId);
							sending = false;
							continue;
						}
						if (XPlayer.getLastErrorCode() != -100) {
							if (XPlayer.getLastErrorCodeString().equals(XPlayer.GetResultValue(2))) {
								// retryCount goes 2..6, so the fifth result value 2 reports error
								// 5; the 2 s sleep still runs before the loop exits.
								if (++retryCount > 5) {
									helper.reportError(5, purchaseId);
									sending = false;
								}
								try {
									Thread.sleep(2000L);
								}
								catch (Exception ex5) {}
								continue;
							}
							if (!XPlayer.getLastErrorCodeString().equals(XPlayer.GetResultValue(0)) && !XPlayer.getLastErrorCodeString().equals(XPlayer.GetResultValue(1))) {
								continue;
							}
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
							bundle.putInt(InAppBilling.getString(0, 36), 1);
							bundle.putInt(InAppBilling.getString(0, 35), 0);
							SUtils.getLManager();
							LManager.SaveUserPaymentType(0);
							// sending is cleared before the reflective call so the loop ends even
							// if the call fails.
							sending = false;
							try {
								Class.forName(InAppBilling.getString(5, 126)).getMethod(InAppBilling.getString(0, 137), Bundle.class).invoke(null, bundle);
								sending = false;
							}
							catch (Exception ex6) {}
						}
					}
				}
			}
		}
		catch (Exception ex) {}
	}
}
