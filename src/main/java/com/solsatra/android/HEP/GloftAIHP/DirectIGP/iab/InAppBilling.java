package com.solsatra.android.HEP.GloftAIHP.DirectIGP.iab;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * In-app purchase by SMS: keeps the purchase under way (billing state, farm, item) in the
 * preferences and records how the last purchase ended, for the page to read.
 */
public final class InAppBilling {
	private static final String PREFS_FILE = "IABPrefs";

	public static final int STATE_SMS_SENT = 3;
	public static final int STATE_BOUGHT = 7;
	public static final int STATE_FAILED = 8;

	static int billingState = 0;
	static String lastFarm = null;
	static String savedItemId = null;
	static String savedProductCode = null;
	static String purchaseInfo = null;
	static String purchaseData = null;

	private static volatile int lastItemState = 0;
	private static volatile int lastError = 0;

	private InAppBilling() {
	}

	public static void init(Activity activity) {
		GLOFTHelper.init(activity);
		SharedPreferences prefs = activity.getSharedPreferences(PREFS_FILE, 0);
		billingState = prefs.getInt("billingState", 0);
		lastFarm = prefs.getString("lastFarm", null);
		savedItemId = prefs.getString("itemId", null);
		savedProductCode = prefs.getString("productCode", null);
	}

	/** Entry of the engine: buys the item by SMS. */
	public static void buyItem(String itemId) {
		lastItemState = 0;
		lastError = 0;
		GLOFTHelper.getInstance().buy(itemId);
	}

	/**
	 * How the last purchase ended: -1 while it runs, 0 bought, otherwise the error it reported
	 * (or STATE_FAILED).
	 */
	public static int getPurchaseResult() {
		if (lastItemState == STATE_BOUGHT) {
			return 0;
		}
		if (lastError != 0) {
			return lastError;
		}
		if (lastItemState == STATE_FAILED) {
			return STATE_FAILED;
		}
		return -1;
	}

	/** Hidden strings of the in-app purchase (table, index): not opened here, see Encrypter. */
	public static String getString(int table, int index) {
		return lookupString(table, index);
	}

	public static String lookupString(int table, int index) {
		return null;
	}

	static void reportError(int code) {
		lastError = code;
	}

	/** Records the state of the item being bought (3 SMS sent, 7 bought, 8 failed). */
	static void saveLastItem(int state) {
		lastItemState = state;
		prefs().edit().putInt("lastItemState", state).putString("lastItemId", savedItemId).commit();
	}

	/** Keeps the purchase under way with the given billing state. */
	static void save(int state) {
		billingState = state;
		savedItemId = GLOFTHelper.GetItemId();
		savedProductCode = GLOFTHelper.productCode;
		prefs().edit().putInt("billingState", billingState).putString("lastFarm", lastFarm)
				.putString("itemId", savedItemId).putString("productCode", savedProductCode).commit();
	}

	/** Forgets the purchase under way. */
	static void clear() {
		billingState = 0;
		lastFarm = null;
		prefs().edit().remove("billingState").remove("lastFarm").commit();
	}

	static boolean IsInternetAvaliable() {
		ConnectivityManager cm = (ConnectivityManager) GLOFTHelper.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	private static SharedPreferences prefs() {
		return GLOFTHelper.context.getSharedPreferences(PREFS_FILE, 0);
	}
}
