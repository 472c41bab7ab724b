package com.solsatra.android.HEP.GloftAIHP.GLUtils;

import com.solsatra.android.HEP.GloftAIHP.GLiveHTML.billing.common.AModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HTTP requests to the billing server. Each request runs on its own thread; the caller polls the
 * ready flag, then reads getLastErrorCode() (0 on an HTTP 200 answer, the HTTP status otherwise,
 * -100 when the server cannot be reached) and getWHTTP().response (the body).
 */
public final class XPlayer {
	/** Where the billing profiles are asked for; SUtils.serverUrl may point it elsewhere. */
	public static final String PROFILE_URL = "https://billing.example/profiles/getprofiles.php";
	public static final int ERROR_NO_CONNECTION = -100;

	/** The last answer: the body of the last finished request. */
	public static final class WHTTP {
		public String response = null;
	}

	private static WHTTP whttp = new WHTTP();
	private static volatile int lastErrorCode = 0;
	private static volatile boolean profileResponseReady = false;

	private Device device;
	private AModel model = null;
	private String requestUrl = null;
	private volatile boolean responseReady = false;

	public XPlayer(Device device) {
		this.device = device;
	}

	public XPlayer(Device device, AModel model) {
		this.device = device;
		this.model = model;
	}

	public static WHTTP getWHTTP() {
		return whttp;
	}

	public static int getLastErrorCode() {
		return lastErrorCode;
	}

	/**
	 * Asks the billing server for the profiles of this SIM (country, operator code and operator
	 * name) on a thread; isProfileResponseReady() turns true when the answer is in.
	 */
	public static void sendProfileRequest() {
		profileResponseReady = false;
		final String url = PROFILE_URL + "?country=" + encode(Device.getSimCountryIso())
				+ "&operator=" + encode(Device.getSimOperator())
				+ "&name=" + encode(Device.getSimOperatorName())
				+ "&imei=" + encode(Device.getDeviceId());
		new Thread(new Runnable() {
			@Override
			public void run() {
				doRequest(url, null);
				profileResponseReady = true;
			}
		}).start();
	}

	public boolean isProfileResponseReady() {
		return profileResponseReady;
	}

	/** The location of the requests of sendRequest(int). */
	public void configure(String url) {
		this.requestUrl = url;
	}

	/**
	 * Sends params to url on a thread: params starting with '?' are a query (GET), others a form
	 * body (POST).
	 */
	public void sendRequest(final String url, final String params) {
		this.responseReady = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (params != null && params.startsWith("?")) {
					doRequest(url + params, null);
				} else {
					doRequest(url, params);
				}
				responseReady = true;
			}
		}).start();
	}

	/** Sends a request of the given kind to the configured location. */
	public void sendRequest(int kind) {
		sendRequest(this.requestUrl, "?request=" + kind + "&imei=" + encode(Device.getDeviceId()));
	}

	public boolean isResponseReady() {
		return this.responseReady;
	}

	/** HMAC-SHA1 of data with key, as lower-case hex. */
	public static String hmacSha1(String key, String data) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
			byte[] digest = mac.doFinal(data.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static synchronized void doRequest(String url, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(SUtils.serverUrl(url)).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			int status = conn.getResponseCode();
			InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;) {
					bytes.write(buf, 0, n);
				}
				in.close();
			}
			whttp.response = bytes.toString("UTF-8");
			lastErrorCode = (status == HttpURLConnection.HTTP_OK) ? 0 : status;
		} catch (Exception e) {
			whttp.response = null;
			lastErrorCode = ERROR_NO_CONNECTION;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** The billing server's own error code, read from an answer's body, for the screens. */
	public static void setLastErrorCode(int code) {
		lastErrorCode = code;
	}

	/** The in-app purchase server: farm number, purchase status and purchase result. */
	public static final String IAB_URL = "https://iap.games.example/iab/";
	private static final String[] RESULT_VALUES = { "PAID", "ALREADY_PAID", "PENDING" };
	private static volatile String lastErrorCodeString = "";
	private static String userName = null;
	private static String userPassword = null;
	private volatile boolean farmReady = false;
	private volatile boolean purchaseStatusReady = false;
	private volatile boolean purchaseResultSent = false;

	/** The body of the last in-app purchase answer (farm number or purchase status), trimmed. */
	public static String getLastErrorCodeString() {
		return lastErrorCodeString;
	}

	/** The purchase status the server answers: 0 paid, 1 already paid, 2 pending. */
	public static String GetResultValue(int index) {
		return RESULT_VALUES[index];
	}

	public static void setUserCreds(String name, String password) {
		userName = name;
		userPassword = password;
	}

	private void iabRequest(final String params, final int kind) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (XPlayer.class) {
					doRequest(IAB_URL + params, null);
					lastErrorCodeString = whttp.response == null ? "" : whttp.response.trim();
				}
				if (kind == 0) {
					farmReady = true;
				} else if (kind == 1) {
					purchaseStatusReady = true;
				} else {
					purchaseResultSent = true;
				}
			}
		}).start();
	}

	/** Asks for the farm (the number the purchase SMS goes to) of the product. */
	public void requestFarm(String productCode) {
		farmReady = false;
		iabRequest("farm?product=" + encode(productCode) + "&imei=" + encode(Device.getDeviceId()), 0);
	}

	public boolean isFarmReady() {
		return farmReady;
	}

	public void requestPurchaseStatus(String productCode, String farm) {
		purchaseStatusReady = false;
		iabRequest("status?product=" + encode(productCode) + "&farm=" + encode(farm) + "&imei="
				+ encode(Device.getDeviceId()), 1);
	}

	public boolean isPurchaseStatusReady() {
		return purchaseStatusReady;
	}

	public void sendPurchaseResult(String itemId, String farm, String result) {
		purchaseResultSent = false;
		iabRequest("result?item=" + encode(itemId) + "&farm=" + encode(farm) + "&result=" + encode(result)
				+ "&user=" + encode(userName) + "&password=" + encode(userPassword), 2);
	}

	public boolean isPurchaseResultSent() {
		return purchaseResultSent;
	}
}
