package com.solsatra.android.HEP.GloftAIHP.DirectIGP;

/**
 * Retries a download whose link could not be had (see DirectIGPActivity.RetryDownload).
 */
final class RetryDownloadTask implements Runnable {
  @Override
  public final void run() {
    DirectIGPActivity.RetryDownload();
  }
}
