/*
 * Shows a network-error dialog that cannot be cancelled. Retry starts RetryDownloadTask on a new
 * thread, which calls DirectIGPActivity.RetryDownload again. The OK button has no listener and
 * only closes the dialog.
 */
package com.solsatra.android.HEP.GloftAIHP.DirectIGP;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The retried download failed again: offers to retry it later or leave it.
 */
final class RetryFailedRunnable implements Runnable {
  @Override
  public final void run() {
    DirectIGPActivity activity = DirectIGPActivity.instance;
    int lang = DirectIGPActivity.languageIndex;
    // Unlike the other dialogs, this one does not set dialogOpen, so the exit button still reacts
    // while it shows.
    new AlertDialog.Builder(activity)
        .setMessage(activity.getString(DirectIGPActivity.netErrorTexts[lang]))
        .setCancelable(false)
        .setPositiveButton(activity.getString(DirectIGPActivity.retryTexts[lang]),
                           new DialogInterface.OnClickListener() {
                             @Override
                             public void onClick(DialogInterface dialog, int which) {
                               dialog.dismiss();
                               new Thread(new RetryDownloadTask()).start();
                             }
                           })
        .setNegativeButton(activity.getString(DirectIGPActivity.okTexts[lang]), null)
        .show();
  }
}
