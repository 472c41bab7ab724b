/*
 * Lets the host veto each failure toast by its code and message.
 */
package com.dallanex.huafubao.plugin.android.intf;

public interface ToastNotifier {
	
	boolean shouldShowToast(int code, String msg);
}
