package com.solsatra.android.HEP.GloftAIHP.GLUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.solsatra.android.HEP.GloftAIHP.billing.common.AServerInfo;

import java.util.Locale;

/**
 * What the billing code knows of the phone: its id, the SIM's country, operator and operator name
 * (read from the TelephonyManager of SUtils' context), the locale, the stored user and the billing
 * profile in use.
 */
public final class Device {
	private static final String USER_PREFERENCES = "BillingUserInfo";

	private AServerInfo serverInfo = null;
	private UserInfo userInfo = null;

	public Device() {
	}

	public Device(AServerInfo serverInfo) {
		this.serverInfo = serverInfo;
	}

	private static TelephonyManager getTelephonyManager() {
		Context ctx = SUtils.getContext();
		if (ctx == null) {
			return null;
		}
		return (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** The IMEI (or other device id) of the phone, "" when it cannot be read. */
	public static String getDeviceId() {
		String id = null;
		try {
			id = getTelephonyManager().getDeviceId();
		} catch (Exception e) {
		}
		return id == null ? "" : id;
	}

	public static String getSimCountryIso() {
		TelephonyManager tm = getTelephonyManager();
		return tm == null ? null : tm.getSimCountryIso();
	}

	/** The SIM operator's MCC followed by its MNC, e.g. "20801". */
	public static String getSimOperator() {
		TelephonyManager tm = getTelephonyManager();
		return tm == null ? null : tm.getSimOperator();
	}

	public static String getSimOperatorName() {
		TelephonyManager tm = getTelephonyManager();
		return tm == null ? null : tm.getSimOperatorName();
	}

	public String getIMEI() {
		return getDeviceId();
	}

	/** The language of the phone in lower case, e.g. "en". */
	public String getLocale() {
		return Locale.getDefault().getLanguage().toLowerCase();
	}

	/** The billing profile in use (its billing type, price...). */
	public AServerInfo getBillingInfo() {
		return this.serverInfo;
	}

	public UserInfo getUserInfo() {
		if (this.userInfo == null) {
			this.userInfo = new UserInfo();
		}
		return this.userInfo;
	}

	/**
	 * What the billing screens know of the player: how the last payment went through, kept in the
	 * "BillingUserInfo" preferences; ready when the device has a connected data network.
	 */
	public static final class UserInfo {
		public boolean isReady() {
			NetworkInfo network = ((ConnectivityManager) SUtils.getContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			return network != null && network.isConnected();
		}

		/** "CC" once the last card payment went through, "" otherwise. */
		public String getPreferredBillingType() {
			return prefs().getString("billingType", "");
		}

		public void save(String billingType) {
			prefs().edit().putString("billingType", billingType).commit();
		}

		private static android.content.SharedPreferences prefs() {
			return SUtils.getContext().getSharedPreferences(USER_PREFERENCES, Context.MODE_PRIVATE);
		}
	}
}
