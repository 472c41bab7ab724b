package com.solsatra.android.HEP.GloftAIHP.DirectIGP.billing.common;

import com.solsatra.android.HEP.GloftAIHP.GLUtils.Device;
import com.solsatra.android.HEP.GloftAIHP.GLUtils.SUtils;
import com.solsatra.android.HEP.GloftAIHP.GLUtils.XPlayer;

/**
 * Licence manager: checks the licence confirmation message and keeps how the user paid.
 */
public class LManager {
	private static final String PREFS_FILE = "LManagerPrefs";
	private static final String PAYMENT_TYPE_KEY = "UserPaymentType";

	// The key the licence server signs its confirmation with. The app ships none, so no message
	// can be verified and every one is refused.
	private String licenseKey = null;

	public LManager() {
	}

	/** True only for a confirmation carrying this device's signature made with the licence key. */
	public boolean checkLicenseMessage(String msg) {
		if (msg == null || licenseKey == null) {
			return false;
		}
		String signature = XPlayer.hmacSha1(licenseKey, Device.getDeviceId());
		return signature != null && msg.contains(signature);
	}

	public static void SaveUserPaymentType(int type) {
		SUtils.setPreference(PREFS_FILE, type, PAYMENT_TYPE_KEY);
	}
}
