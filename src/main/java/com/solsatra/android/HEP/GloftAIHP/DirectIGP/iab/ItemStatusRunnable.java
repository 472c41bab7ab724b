package com.solsatra.android.HEP.GloftAIHP.DirectIGP.iab;

/**
 * Task that requests the status of the current item.
 */
final class ItemStatusRunnable implements Runnable {
	
	private GLOFTHelper helper;
	
	ItemStatusRunnable(final GLOFTHelper helper) {
		this.helper = helper;
	}
	
	@Override
	public final void run() {
		helper.requestItemStatus(GLOFTHelper.GetItemId());
	}
}
