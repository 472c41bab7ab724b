/*
 * Checks that processingDialog exists and is showing before dismissing it, so a second call, or
 * one before any purchase, does nothing.
 */
package com.solsatra.android.HEP.GloftAIHP.DirectIGP;

/**
 * Hides the processing dialog.
 */
final class HideProcessingDialogRunnable implements Runnable {
  @Override
  public final void run() {
    if (DirectIGPActivity.processingDialog != null && DirectIGPActivity.processingDialog.isShowing()) {
      DirectIGPActivity.processingDialog.dismiss();
    }
  }
}
