package com.solsatra.android.HEP.GloftAIHP.GLUtils;

/**
 * Base64 (RFC 2045 alphabet, padded, no line breaks) of UTF-8 text.
 */
public final class Base64Coder {
	private Base64Coder() {
	}

	public static String encodeString(String s) {
		byte[] bytes;
		try {
			bytes = s.getBytes("UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			bytes = s.getBytes();
		}
		return java.util.Base64.getEncoder().encodeToString(bytes);
	}
}
