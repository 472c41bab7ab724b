/*
 * IGPWebViewClient.onPageStarted posts this through runOnUiThread. It keeps one shared loading
 * dialog in DirectIGPActivity.loadingDialog, which HideDialogRunnable later dismisses.
 */
package com.solsatra.android.HEP.GloftAIHP.DirectIGP;

import android.app.ProgressDialog;

/**
 * Shows the loading dialog with the given message.
 */
final class ShowDialogRunnable implements Runnable {
  private String message;

  ShowDialogRunnable(String message) {
    this.message = message;
  }

  @Override
  public final void run() {
    // A dialog that is showing is reused and only its text changes, so back-to-back page loads
    // never stack dialogs.
    if (DirectIGPActivity.loadingDialog != null && DirectIGPActivity.loadingDialog.isShowing()) {
      DirectIGPActivity.loadingDialog.setMessage(message);
      return;
    }
    DirectIGPActivity.loadingDialog = new ProgressDialog(DirectIGPActivity.instance);
    DirectIGPActivity.loadingDialog.setMessage(message);
    DirectIGPActivity.loadingDialog.setCancelable(false);
    DirectIGPActivity.loadingDialog.show();
  }
}
