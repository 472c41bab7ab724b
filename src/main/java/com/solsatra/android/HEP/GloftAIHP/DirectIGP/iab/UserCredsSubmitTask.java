/*
 * Sets XPlayer user credentials from two InAppBilling strings, then sends the saved item id,
 * InAppBilling.lastFarm and a decrypted constant in lower case to the server, waiting in 50 ms
 * steps for each send to finish.
 */
package com.solsatra.android.HEP.GloftAIHP.DirectIGP.iab;

import com.solsatra.android.HEP.GloftAIHP.DirectIGP.GLUtils.Encrypter;
import com.solsatra.android.HEP.GloftAIHP.GLUtils.XPlayer;

/**
 * Task that sets the user credentials and sends the purchase result to the server.
 */
final class UserCredsSubmitTask implements Runnable{
	private GLOFTHelper helper;
	
	UserCredsSubmitTask(final GLOFTHelper helper) {
		this.helper = helper;
	}

	@Override
	public final void run() {
		boolean done = false;
		XPlayer.setUserCreds(InAppBilling.getString(6, 1), InAppBilling.getString(7, 2));
		int i = 0;
		while (!done && i < 3) {
			GLOFTHelper.server.sendPurchaseResult(InAppBilling.savedItemId, InAppBilling.lastFarm, Encrypter.decrypt("T7WxMl1MuYnllpIJnNJtoFD1ENkvNoVcrGXq7CvZ1Oo=").toLowerCase());
			while (!GLOFTHelper.server.isPurchaseResultSent()) {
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
				// There are up to three sends, 2 s apart; after the third error, as after a
				// success, the SMS result is reset to empty.
				if (++i >= 3) {
					GLOFTHelper.setSMSResult("");
					done = true;
				}
				continue;
			}
			GLOFTHelper.setSMSResult("");
			done = true;
		}
	}
}
