package com.solsatra.android.HEP.GloftAIHP.DirectIGP.GLUtils;

/**
 * Hidden strings of the in-app purchase. The key that opens them is not part of this project, so
 * none is opened here: decrypt answers null.
 */
public final class Encrypter {
	private Encrypter() {
	}

	public static String decrypt(String text) {
		return null;
	}
}
