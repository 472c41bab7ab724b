package com.solsatra.android.HEP.GloftAIHP.GLUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.solsatra.android.HEP.GloftAIHP.DirectIGP.billing.common.LManager;

/**
 * Shared helpers: the application context (set by the game on start, by receivers and by tests),
 * the preference stores and the server address setting.
 */
public final class SUtils {
	/** The one setting that points every server address of the app at another machine. */
	public static final String SERVER_SETTING = "billing.server";

	private static Context context = null;
	private static LManager lManager = null;

	private SUtils() {
	}

	public static void setContext(Context ctx) {
		// DirectIGPActivity sets the context in its constructor, before the activity is attached
		if (ctx instanceof android.content.ContextWrapper && ((android.content.ContextWrapper) ctx).getBaseContext() == null) {
			context = ctx;
		} else if (ctx != null) {
			context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		}
	}

	public static Context getContext() {
		return context;
	}

	/**
	 * With the setting (e.g. http://127.0.0.1:8080) set, its scheme://host[:port] replaces the one of
	 * the url; unset, the url is returned unchanged.
	 */
	public static String serverUrl(String url) {
		String server = System.getProperty(SERVER_SETTING);
		if (url == null || server == null || server.length() == 0) {
			return url;
		}
		while (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*").matcher(url);
		if (!m.find()) {
			return url;
		}
		return server + url.substring(m.end());
	}

	private static SharedPreferences getPreferences(String file) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	/** Stores value under key in the preference file. */
	public static void setPreference(String file, int value, String key) {
		getPreferences(file).edit().putInt(key, value).commit();
	}

	/** Reads the int stored under key in the preference file, or defValue. */
	public static int getPreferenceInt(String file, int defValue, String key) {
		return getPreferences(file).getInt(key, defValue);
	}

	/** Stores value under key in the preference file (the boolean flags name the key first). */
	public static void setPreference(String key, boolean value, String file) {
		getPreferences(file).edit().putBoolean(key, value).commit();
	}

	public static LManager getLManager() {
		if (lManager == null) {
			lManager = new LManager();
		}
		return lManager;
	}

	/** The game code (from the package name, e.g. "AIHP" for ...GloftAIHP) and the app version. */
	public static String[] getIGPInfo() {
		String pkg = context != null ? context.getPackageName() : "";
		String code = pkg.substring(pkg.lastIndexOf('.') + 1);
		if (code.startsWith("Gloft")) {
			code = code.substring(5);
		}
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(pkg, 0).versionName;
		} catch (Exception e) {
		}
		return new String[] { code, version == null ? "" : version };
	}

	/** The device's serial, sent with download requests. */
	public static String GetSerialKey() {
		return Build.SERIAL;
	}

	/** The string stored under key in the preference file, or null (also for a null key or file). */
	public static String getPreferenceString(String key, String file) {
		if (key == null || file == null || context == null) {
			return null;
		}
		return getPreferences(file).getString(key, null);
	}
}
