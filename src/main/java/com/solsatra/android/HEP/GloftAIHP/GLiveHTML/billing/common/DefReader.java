/*
 * Decrypts Base64 text with AES using a key derived from a passphrase. The passphrase is digested
 * and hex-encoded, and the first 16 hex characters become the key bytes. getInstance creates the
 * single instance lazily on its first call.
 */
package com.solsatra.android.HEP.GloftAIHP.GLiveHTML.billing.common;

import android.util.Base64;

import com.solsatra.android.HEP.GloftAIHP.DirectIGP.iab.InAppBilling;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DefReader {
    private final String cipherAlgorithm = "AES";
    private static DefReader instance = null;

    /**
     * Returns null after printing the stack trace on any failure, such as bad Base64, a wrong key
     * or bad padding, so callers must check for null. The cipher uses the provider's default mode
     * and padding for "AES".
     */
    private String decrypt(String text, String key) {
        try {
            byte[] keyBytes = shortHexDigest(key).getBytes();
            SecretKeySpec aesKey = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, aesKey);
            // Decodes the Base64 before decrypting, then turns the plaintext bytes into a String
            // using the platform default charset.
            byte[] decrypted = cipher.doFinal(Base64.decode(text, Base64.DEFAULT));
            return new String(decrypted);
        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();
            return null;
        }
    }

    private byte[] toKeyBytes(String s) {
        return shortHexDigest(s).getBytes();
    }

    public static DefReader getInstance() {
        if (instance == null) {
            instance = new DefReader();
        }
        return instance;
    }

    // First 16 hex characters of the digest of the given text.
    private static String shortHexDigest(String s) {
        StringBuffer hexString = new StringBuffer();
        try {
            MessageDigest digest = MessageDigest.getInstance(InAppBilling.lookupString(0, 125));
            digest.reset();
            digest.update(s.getBytes("UTF-8"));
            byte[] value = digest.digest();
            for (byte b : value) {
                // Adding 256 forces exactly three hex digits, and substring(1) drops the leading
                // "1", leaving two lowercase digits per byte. For byte 0x0A: 10 + 256 = 266, which
                // is "10a", giving "0a".
                hexString.append(Integer.toString((b & 255) + 256, 16).substring(1));
            }
        } catch (Exception e) {
        }
        // The 16 ASCII hex characters encode to 16 bytes, which is the size of an AES-128 key.
        return hexString.toString().substring(0, 16);
    }
}
