/*
 * Static billing dispatcher shared between Java and native code. Request stores the op code and
 * extra argument, then either starts background tasks or launches a purchase flow chosen by the
 * pay-type string. ResponseCB reports results back through nativeResponse. All state lives in
 * static fields, so init must be called before the SMS path, which uses the stored game. release
 * drops the SMS receiver and the cached ServerInfo and Device, which are then rebuilt lazily on
 * next use.
 */
package com.solsatra.android.HEP.GloftAIHP;

import android.content.IntentFilter;

import com.solsatra.android.HEP.GloftAIHP.GLUtils.Base64Coder;
import com.solsatra.android.HEP.GloftAIHP.GLUtils.Device;
import com.solsatra.android.HEP.GloftAIHP.GLUtils.SUtils;

public class P2CBilling {
	private static String sourceFileName = "P2CBilling.java";
	private static ServerInfo serverInfo = null;
	private static Device device = null;
	private static Game game = null;

	private static SMS sms = null;
	private static SmsReceiver smsReceiver = new SmsReceiver();

	private static boolean receiverRegistered = false;

	/**
	 * Decides whether op 0 starts BillingTypeTask or answers from the stored pay type, and whether
	 * getPrice and getTNC return server values or empty strings.
	 */
	static boolean initialized = false;
	private static String payType = "0";
	private static int opCode = -1;
	private static String extraArg = "";

	public static void Request(int _opCode, String _extraArg) {
		String _s = sourceFileName + "  Request (...):opCode = " + _opCode
				+ " ; extraArg = " + _extraArg;

		setOpCode(_opCode);
		setExtraArg(_extraArg);

		// Op 0 when initialized: pay types other than "5" and "6" succeed at once. For those two,
		// an IPX profile status of 0 starts BillingCheckTask; any other status succeeds with an
		// empty result.
		if (getOpCode() == 0) {
			if (!initialized) {
				new Thread(new BillingTypeTask()).start();
			} else if (!(getPayType().equals("5"))
					&& !(getPayType().equals("6"))) {
				ResponseCB(0, 0, _extraArg);
			} else if (getServerInfo().findProfile("IPX")
					.getStatus() == 0) {
				new Thread(new BillingCheckTask()).start();
			} else {
				ResponseCB(0, 0, "");
			}
		} else if (getOpCode() == 1) {
			// Op 1 does nothing until initialized, and other op codes are ignored. More than one
			// pay-type check may run, but the values are exclusive, so one flow at most starts.
			if (initialized) {
				if (getPayType().equals("4")) {
					PayTypeChina.launchUMPActivity();
				} else if (getPayType().equals("5")
						|| getPayType().equals("6")) {
					PayTypeChina.sendIPXMessage();
				}

				if (getPayType().equals("1")) {
					// The flag keeps the receiver from being registered twice and lets release
					// unregister it only when it was registered.
					if (!receiverRegistered) {
						IntentFilter intentFilter = new IntentFilter(
								"android.provider.Telephony.SMS_RECEIVED");
						game.registerReceiver(smsReceiver, intentFilter);
						receiverRegistered = true;
					}
					sms = new SMS(game, getDevice());
					sms.send();
				}

				if (getPayType().equals("7")) {
					PayTypeCC.LaunchP2CBillingCC();

				}

				if (getPayType().equals("8")) {
					PayTypeHTTP.LaunchP2CBillingHTTP();

				}

			}
		}
	}

	public static void ResponseCB(int _opCode, int _errCode) {
		ResponseCB(_opCode, _errCode, "");
	}

	public static void ResponseCB(int _opCode, int _errCode, String _result) {
		String _s;

		_s = sourceFileName + "  ResponseCB(...) : getPayType()="
				+ getPayType();

		// Code 2 carrying the pay type is sent before every other response, including silent ones.
		nativeResponse(2, 0, getPayType());

		if ((_opCode == 0)
				&& (_errCode == 0)) {
			_s = sourceFileName + "  ResponseCB(...) : getPrice()="
					+ getPrice();
			_s = sourceFileName + "  ResponseCB(...) : getTNC()=" + getTNC();
			nativeResponse(3, 0, getPrice());
			nativeResponse(4, 0, getTNC());
			nativeResponse(5, 0, PayTypeHTTP.getBuyInfo());
		}
		// For op 1 with error 2, only the buy info is forwarded ahead of the main response.
		if ((_opCode == 1)
				&& (_errCode == 2)) {
			_s = sourceFileName
					+ "  ResponseCB(...) : PayTypeHTTP.getBuyInfo()="
					+ PayTypeHTTP.getBuyInfo();
			nativeResponse(5, 0,
					PayTypeHTTP.getBuyInfo());
		}

		// "SILENT" suppresses just this final response; codes 2 to 5 above are still sent.
		if (!getExtraArg().equals("SILENT")) {
			_s = sourceFileName + "  ResponseCB(...) : opCode=" + _opCode
					+ " ; errCode= " + _errCode + " ; result =" + _result;
			nativeResponse(_opCode, _errCode, _result);
		}
	}

	/**
	 * After release both caches are null, so a new Device is built over a fresh ServerInfo.
	 */
	public static Device getDevice() {
		if (device == null) {
			device = new Device(getServerInfo());
		}
		return device;
	}

	public static String getDeviceID() {
		String _s= sourceFileName + "  getDeviceID() -- "
				+ Base64Coder.encodeString(Device.getDeviceId().toUpperCase());
		
		// The upper-cased device id is Base64-encoded before it is returned.
		return Base64Coder.encodeString(Device.getDeviceId().toUpperCase());
	}

	public static String getExtraArg() {
		return extraArg;
	}

	public static int getOpCode() {
		return opCode;
	}

	public static String getPayType() {
		return payType;
	}

	public static String getPrice() {
		return (initialized) ? getServerInfo().getPrice() : "";
	}

	public static ServerInfo getServerInfo() {
		if (serverInfo == null) {
			serverInfo = new ServerInfo();
		}

		return serverInfo;
	}

	public static String getTNC() {
		return (initialized) ? getServerInfo().getTNC() : "";
	}

	public static void init(Game game) {
		P2CBilling.game = game;
		SUtils.setContext(game);

		PayTypeChina.init(game);

		nativeInit();
	}

	public static native void nativeInit();

	public static native void nativeResponse(int _opCode, int _errCode,
			String _result);

	/**
	 * Unregistering needs the game stored by init; without it the flag stays set.
	 */
	public static void release() {
		if (game != null) {
			if (receiverRegistered) {
				game.unregisterReceiver(smsReceiver);
				receiverRegistered = false;
			}
		}

		if (sms != null) {
			sms.release();
		}
		sms = null;

		PayTypeChina.release();

		if (device != null) {
			device = null;
		}

		if (serverInfo != null) {
			serverInfo = null;
		}
	}

	public static void setExtraArg(String _extraArg) {
		extraArg = _extraArg;
	}

	public static void setOpCode(int _opCode) {
		opCode = _opCode;
	}

	public static void setPayType(String _payType) {
		payType = _payType;
	}
}
