/*
 * Keeps a single processing dialog in DirectIGPActivity.processingDialog, which
 * HideProcessingDialogRunnable dismisses.
 */
package com.solsatra.android.HEP.GloftAIHP.DirectIGP;

import android.app.ProgressDialog;

/**
 * Shows the processing dialog while a purchase runs.
 */
final class ShowProcessingDialogRunnable implements Runnable {
  @Override
  public final void run() {
    // A dialog that is already showing is left as is, so repeated calls open no second one.
    if (DirectIGPActivity.processingDialog != null && DirectIGPActivity.processingDialog.isShowing()) {
      return;
    }
    DirectIGPActivity.processingDialog = new ProgressDialog(DirectIGPActivity.instance);
    // The message is in the current language, taken from processingTexts by languageIndex.
    DirectIGPActivity.processingDialog.setMessage(DirectIGPActivity.instance.getString(
        DirectIGPActivity.processingTexts[DirectIGPActivity.languageIndex]));
    DirectIGPActivity.processingDialog.setCancelable(false);
    DirectIGPActivity.processingDialog.show();
  }
}
