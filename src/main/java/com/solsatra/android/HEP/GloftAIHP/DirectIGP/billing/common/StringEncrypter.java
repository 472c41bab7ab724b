package com.solsatra.android.HEP.GloftAIHP.DirectIGP.billing.common;

/**
 * Strings the code keeps hidden (resource entries such as IAB_L and IAB_B). The key that opens them
 * is not part of this project, so none is opened here: every lookup answers null.
 */
public final class StringEncrypter {
	private StringEncrypter() {
	}

	public static String getString(int resId) {
		return null;
	}
}
