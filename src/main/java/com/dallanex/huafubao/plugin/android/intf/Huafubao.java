/*
 * Checks merchant payment parameters, then hands them to the billing activity of a separately
 * installed package through startActivityForResult. If that package is missing, it shows a
 * progress dialog and starts a RequestThread with a fixed JSON packet. The reply comes back
 * through messageHandler, which fills downloadInfo and offers to open the download URL. Every
 * failure step first asks the ToastNotifier, passing a numeric code and message, whether the toast
 * may be shown. Only the first empty required field is reported, checked in the order merId,
 * goodsId, orderId, merDate, amount.
 */
package com.dallanex.huafubao.plugin.android.intf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.dallanex.huafubao.plugin.android.net.RequestThread;
import com.dallanex.huafubao.plugin.android.model.DownloadInfo;
import com.dallanex.huafubao.plugin.android.model.PaymentParams;

public class Huafubao {

	/**
	 * Passed to startActivityForResult, so the host activity receives the billing result back
	 * under this code.
	 */
	public static int payRequestCode = 5554;
	private static int alternateRequestCode = 5556;
	public static String successValue = "succ";
	private static String dialogTitle = "提示";
	/**
	 * Package name and activity class that together form the explicit component the payment Intent
	 * targets; both must match the installed package exactly.
	 */
	private static String payPackageName = "com.dallanex.huafubao";
	private static final String billingActivityClass = "com.dallanex.huafubao.ui.BillingActivity";

	/**
	 * Host activity that supplies the context for toasts, dialogs, the package and connectivity
	 * lookups, and every activity launch.
	 */
	Activity activity;
	/**
	 * Assigned just before the RequestThread starts, because MessageHandler dismisses it when the
	 * reply arrives.
	 */
	Dialog progressDialog = null;
	/**
	 * Replaced by MessageHandler with a fresh object holding the reply's URL, which
	 * InstallClickListener then opens.
	 */
	DownloadInfo downloadInfo = null;

	private ToastNotifier toastNotifier;

	/**
	 * Each key is used both to read the caller's map and as the Intent extra name, so the billing
	 * activity receives values under the same names.
	 */
	private static String merIdKey = "merId";
	private static String goodsIdKey = "goodsId";
	private static String orderIdKey = "orderId";
	private static String merDateKey = "merDate";
	private static String amountKey = "amount";
	private static String merPrivKey = "merPriv";
	private static String expandKey = "expand";
	private static String isNetResultKey = "isNetResult";

	private static String merIdEmptyMsg = "商户号不能为空！";
	private static String goodsIdEmptyMsg = "商品号不能为空！";
	private static String orderIdEmptyMsg = "定单号不能为空！";
	private static String merDateEmptyMsg = "定单日期不能为空！";
	private static String amountEmptyMsg = "商品金额不能为空！";
	private static String noPaymentServiceMsg = "没有安装话付宝安全支付服务！";
	private static String noNetworkMsg = "没有可用的网络！";

	/**
	 * Error codes passed to ToastNotifier.shouldShowToast, one for each failure message.
	 */
	private static int merchantIdError = 1;
	private static int goodsIdError = 2;
	private static int orderIdError = 3;
	private static int merDateError = 4;
	private static int amountError = 5;
	private static int noPaymentServiceError = 6;
	private static int noNetworkError = 7;
	private static int extraErrorCode = 8;

	/**
	 * Created during field initialisation with no Looper argument, so it binds to the Looper of
	 * the thread that constructs Huafubao, and RequestThread replies are handled on that thread.
	 */
	private Handler messageHandler = new MessageHandler(this);

	public Huafubao(Activity activity, ToastNotifier toastNotifier) {
		this.activity = activity;
		this.toastNotifier = toastNotifier;
	}

	/**
	 * Unlike pay, this keeps whatever isNetResult value cp already carries.
	 */
	private void checkAndPay(PaymentParams cp) {
		Intent intent;
		boolean canPay = true;
		// The else-if chain stops at the first empty field: with merId "" and goodsId null, only
		// code 1 is offered to the notifier.
		if (cp.merId == null || "".equals(cp.merId)) {
			canPay = false;
			if (toastNotifier.shouldShowToast(merchantIdError, merIdEmptyMsg)) {
				Toast.makeText(activity, merIdEmptyMsg, Toast.LENGTH_SHORT)
						.show();
			}
		} else if (cp.goodsId == null || "".equals(cp.goodsId)) {
			canPay = false;
			if (toastNotifier.shouldShowToast(goodsIdError, goodsIdEmptyMsg)) {
				Toast.makeText(activity, goodsIdEmptyMsg, Toast.LENGTH_SHORT)
						.show();
			}
		} else if (cp.orderId == null || "".equals(cp.orderId)) {
			canPay = false;
			if (toastNotifier.shouldShowToast(orderIdError, orderIdEmptyMsg)) {
				Toast.makeText(activity, orderIdEmptyMsg, Toast.LENGTH_SHORT)
						.show();
			}
		} else if (cp.merDate == null || "".equals(cp.merDate)) {
			canPay = false;
			if (toastNotifier.shouldShowToast(merDateError, merDateEmptyMsg)) {
				Toast.makeText(activity, merDateEmptyMsg, Toast.LENGTH_SHORT)
						.show();
			}
		} else if (cp.amount == null || "".equals(cp.amount)) {
			canPay = false;
			if (toastNotifier.shouldShowToast(amountError, amountEmptyMsg)) {
				Toast.makeText(activity, amountEmptyMsg, Toast.LENGTH_SHORT)
						.show();
			}
		}
		if (canPay) {
			ConnectivityManager cm = (ConnectivityManager) activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			// getActiveNetworkInfo returns null when no network is active, which counts as
			// unavailable.
			if (ni == null || (!ni.isAvailable())) {
				if (toastNotifier.shouldShowToast(noNetworkError, noNetworkMsg)) {
					Toast.makeText(activity, noNetworkMsg, Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				PackageManager pm = activity.getPackageManager();
				// Flag 0 asks only for basic package info; the result is reduced to a list of
				// names so the target can be found by exact match.
				List<PackageInfo> packageList = pm.getInstalledPackages(0);
				List<String> packages = new ArrayList<String>();
				if (packageList != null) {
					for (int i = 0; i < packageList.size(); i++) {
						PackageInfo pi = packageList.get(i);
						packages.add(pi.packageName);
					}
				}
				if (packages.contains(payPackageName)) {
					intent = new Intent();
					intent.setComponent(new ComponentName(payPackageName,
							billingActivityClass));
					intent.putExtra(merIdKey, cp.merId);
					intent.putExtra(goodsIdKey, cp.goodsId);
					intent.putExtra(orderIdKey, cp.orderId);
					intent.putExtra(merDateKey, cp.merDate);
					intent.putExtra(amountKey, cp.amount);
					intent.putExtra(merPrivKey, cp.merPriv);
					intent.putExtra(expandKey, cp.expand);
					intent.putExtra(isNetResultKey, cp.isNetResult);
					activity.startActivityForResult(intent, payRequestCode);
				} else {
					// If the notifier declines code 6, nothing further happens: no dialog and no
					// request.
					if (toastNotifier.shouldShowToast(noPaymentServiceError,
							noPaymentServiceMsg)) {
						// The dialog must exist before rt.start(), since the reply handler
						// dismisses it on arrival.
						this.progressDialog = ProgressDialog.show(activity,
								dialogTitle, "正在检查安全支付环境....");
						JSONObject json = new JSONObject();
						try {
							json.put("clientName", "RemoteBilling");
							json.put("versionCode", "1.0");
							json.put("type", "1");
							String packet = json.toString();
							RequestThread rt = new RequestThread(
									messageHandler, packet);
							rt.start();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * Keys missing from the map become null, which the required-field checks reject; merPriv and
	 * expand may stay null, and isNetResult is not set here.
	 */
	private static PaymentParams toPaymentParams(Map<String, String> map) {
		PaymentParams cp = new PaymentParams();
		cp.merId = map.get(merIdKey);
		cp.goodsId = map.get(goodsIdKey);
		cp.orderId = map.get(orderIdKey);
		cp.merDate = map.get(merDateKey);
		cp.amount = map.get(amountKey);
		cp.merPriv = map.get(merPrivKey);
		cp.expand = map.get(expandKey);
		return cp;
	}

	/**
	 * Opens the URL with ACTION_VIEW, letting the system pick an app that can handle the parsed
	 * URI.
	 */
	private void openUrl(String url) {
		Uri u = Uri.parse(url);
		Intent searchIntent = new Intent("android.intent.action.VIEW", u);
		activity.startActivity(searchIntent);
	}

	/**
	 * Returns false when there is no active network; otherwise it returns that network's
	 * isAvailable flag.
	 */
	private static boolean checkNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null) {
			return ni.isAvailable();
		}
		return false;
	}

	/**
	 * Forwards to pay with true as the second argument.
	 */
	private void payFromMap(Map<String, String> params) {
		pay(params, true);
	}

	/**
	 * Reads the same keys as toPaymentParams, then runs the same checks and launch as checkAndPay. A value
	 * that isn't a String under any of these keys throws ClassCastException.
	 */
	public final void pay(Map params, boolean context) {
		Intent intent;
		boolean canPay = true;
		PaymentParams cp = new PaymentParams();
		// With a raw Map, a missing key casts to null, which is then treated the same as an empty
		// string.
		cp.merId = (String) params.get(merIdKey);
		cp.goodsId = (String) params.get(goodsIdKey);
		cp.orderId = (String) params.get(orderIdKey);
		cp.merDate = (String) params.get(merDateKey);
		cp.amount = (String) params.get(amountKey);
		cp.merPriv = (String) params.get(merPrivKey);
		cp.expand = (String) params.get(expandKey);
		// Always true here, so the billing activity always receives true under isNetResultKey on
		// this path.
		cp.isNetResult = true;
		if (cp.merId == null || "".equals(cp.merId)) {
			canPay = false;
			if (toastNotifier.shouldShowToast(merchantIdError, merIdEmptyMsg)) {
				Toast.makeText(activity, merIdEmptyMsg, Toast.LENGTH_SHORT)
						.show();
			}
		} else if (cp.goodsId == null || "".equals(cp.goodsId)) {
			canPay = false;
			if (toastNotifier.shouldShowToast(goodsIdError, goodsIdEmptyMsg)) {
				Toast.makeText(activity, goodsIdEmptyMsg, Toast.LENGTH_SHORT)
						.show();
			}
		} else if (cp.orderId == null || "".equals(cp.orderId)) {
			canPay = false;
			if (toastNotifier.shouldShowToast(orderIdError, orderIdEmptyMsg)) {
				Toast.makeText(activity, orderIdEmptyMsg, Toast.LENGTH_SHORT)
						.show();
			}
		} else if (cp.merDate == null || "".equals(cp.merDate)) {
			canPay = false;
			if (toastNotifier.shouldShowToast(merDateError, merDateEmptyMsg)) {
				Toast.makeText(activity, merDateEmptyMsg, Toast.LENGTH_SHORT)
						.show();
			}
		} else if (cp.amount == null || "".equals(cp.amount)) {
			canPay = false;
			if (toastNotifier.shouldShowToast(amountError, amountEmptyMsg)) {
				Toast.makeText(activity, amountEmptyMsg, Toast.LENGTH_SHORT)
						.show();
			}
		}
		if (canPay) {
			ConnectivityManager cm = (ConnectivityManager) activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni == null || (!ni.isAvailable())) {
				if (toastNotifier.shouldShowToast(noNetworkError, noNetworkMsg)) {
					Toast.makeText(activity, noNetworkMsg, Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				PackageManager pm = activity.getPackageManager();
				List<PackageInfo> packageList = pm.getInstalledPackages(0);
				List<String> packages = new ArrayList<String>();
				if (packageList != null) {
					for (int i = 0; i < packageList.size(); i++) {
						PackageInfo pi = packageList.get(i);
						packages.add(pi.packageName);
					}
				}
				if (packages.contains(payPackageName)) {
					intent = new Intent();
					intent.setComponent(new ComponentName(payPackageName,
							billingActivityClass));
					intent.putExtra(merIdKey, cp.merId);
					intent.putExtra(goodsIdKey, cp.goodsId);
					intent.putExtra(orderIdKey, cp.orderId);
					intent.putExtra(merDateKey, cp.merDate);
					intent.putExtra(amountKey, cp.amount);
					intent.putExtra(merPrivKey, cp.merPriv);
					intent.putExtra(expandKey, cp.expand);
					intent.putExtra(isNetResultKey, cp.isNetResult);
					activity.startActivityForResult(intent, payRequestCode);
				} else {
					if (toastNotifier.shouldShowToast(noPaymentServiceError,
							noPaymentServiceMsg)) {
						this.progressDialog = ProgressDialog.show(activity,
								dialogTitle, "正在检查安全支付环境....");
						JSONObject json = new JSONObject();
						try {
							json.put("clientName", "RemoteBilling");
							json.put("versionCode", "1.0");
							json.put("type", "1");
							String packet = json.toString();
							RequestThread rt = new RequestThread(
									messageHandler, packet);
							rt.start();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * Builds the same explicit Intent and extras as the launch branches above, with the result
	 * expected under payRequestCode.
	 */
	private void launchBillingActivity(PaymentParams cp) {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(payPackageName,
				billingActivityClass));
		intent.putExtra(merIdKey, cp.merId);
		intent.putExtra(goodsIdKey, cp.goodsId);
		intent.putExtra(orderIdKey, cp.orderId);
		intent.putExtra(merDateKey, cp.merDate);
		intent.putExtra(amountKey, cp.amount);
		intent.putExtra(merPrivKey, cp.merPriv);
		intent.putExtra(expandKey, cp.expand);
		intent.putExtra(isNetResultKey, cp.isNetResult);
		activity.startActivityForResult(intent, payRequestCode);
	}

	/**
	 * Returns true only on an exact name match; a null package list gives false.
	 */
	private boolean isPackageInstalled(String packageName) {
		PackageManager pm = activity.getPackageManager();
		List<PackageInfo> packageList = pm.getInstalledPackages(0);
		List<String> packages = new ArrayList<String>();
		if (packageList != null) {
			for (int i = 0; i < packageList.size(); i++) {
				PackageInfo pi = packageList.get(i);
				packages.add(pi.packageName);
			}
		}
		return packages.contains(packageName);
	}

	/**
	 * Returns false on the first empty required field. The toast depends on the notifier, but the
	 * false result does not.
	 */
	private boolean validateParams(PaymentParams cp) {
		boolean canPay = true;
		if (cp.merId == null || "".equals(cp.merId)) {
			canPay = false;
			if (toastNotifier.shouldShowToast(merchantIdError, merIdEmptyMsg)) {
				Toast.makeText(activity, merIdEmptyMsg, Toast.LENGTH_SHORT)
						.show();
			}
		} else if (cp.goodsId == null || "".equals(cp.goodsId)) {
			canPay = false;
			if (toastNotifier.shouldShowToast(goodsIdError, goodsIdEmptyMsg)) {
				Toast.makeText(activity, goodsIdEmptyMsg, Toast.LENGTH_SHORT)
						.show();
			}
		} else if (cp.orderId == null || "".equals(cp.orderId)) {
			canPay = false;
			if (toastNotifier.shouldShowToast(orderIdError, orderIdEmptyMsg)) {
				Toast.makeText(activity, orderIdEmptyMsg, Toast.LENGTH_SHORT)
						.show();
			}
		} else if (cp.merDate == null || "".equals(cp.merDate)) {
			canPay = false;
			if (toastNotifier.shouldShowToast(merDateError, merDateEmptyMsg)) {
				Toast.makeText(activity, merDateEmptyMsg, Toast.LENGTH_SHORT)
						.show();
			}
		} else if (cp.amount == null || "".equals(cp.amount)) {
			canPay = false;
			if (toastNotifier.shouldShowToast(amountError, amountEmptyMsg)) {
				Toast.makeText(activity, amountEmptyMsg, Toast.LENGTH_SHORT)
						.show();
			}
		}
		return canPay;
	}
}
