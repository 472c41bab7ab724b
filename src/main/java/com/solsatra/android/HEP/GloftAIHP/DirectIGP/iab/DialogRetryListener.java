package com.solsatra.android.HEP.GloftAIHP.DirectIGP.iab;

import android.content.DialogInterface;

/**
 * Listener for dialog button clicks; runs the follow-up task on a new thread.
 */
final class DialogRetryListener implements DialogInterface.OnClickListener {
	// Reference to the main SDK helper object.
	final GLOFTHelper helper;
	
	DialogRetryListener(final GLOFTHelper helper) {
		this.helper = helper;
	}
	
	@Override
	public final void onClick(final DialogInterface dialogInterface, final int which) {
		new Thread(new RetryClickTask(this)).start();
	}
}
