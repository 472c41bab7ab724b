package com.solsatra.android.HEP.GloftAIHP.DirectIGP.iab;

/**
 * Buys the item again by SMS after the user chose to retry.
 */
final class RetryClickTask implements Runnable {
	private DialogRetryListener listener;

	RetryClickTask(final DialogRetryListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		new SmsPurchaseFlowTask(listener.helper, GLOFTHelper.GetItemId()).run();
	}
}
