/*
 * Dismisses DirectIGPActivity.loadingDialog only when it exists and is showing, so repeated calls
 * do nothing.
 */
package com.solsatra.android.HEP.GloftAIHP.DirectIGP;

/**
 * Hides the loading dialog.
 */
final class HideDialogRunnable implements Runnable {
  @Override
  public final void run() {
    if (DirectIGPActivity.loadingDialog != null && DirectIGPActivity.loadingDialog.isShowing()) {
      DirectIGPActivity.loadingDialog.dismiss();
    }
  }
}
