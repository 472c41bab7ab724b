/*
 * Opens the owner's downloadInfo.url with ACTION_VIEW when the user confirms the install prompt.
 */
package com.dallanex.huafubao.plugin.android.intf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class InstallClickListener implements DialogInterface.OnClickListener {

	private MessageHandler parentHandler;
	
	InstallClickListener(MessageHandler handler){
		this.parentHandler = handler;
	}
	public final void onClick(DialogInterface dialog,
			int which) {
		// The URL is the one MessageHandler parsed from the server reply before the prompt was
		// built.
		Uri u = Uri.parse(parentHandler.owner.downloadInfo.url);
		Intent searchIntent = new Intent("android.intent.action.VIEW",
				u);
		parentHandler.owner.activity.startActivity(searchIntent);

	}
}
