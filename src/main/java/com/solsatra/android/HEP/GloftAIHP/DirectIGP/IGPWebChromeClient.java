/*
 * Progress 100 means the page has finished loading, so the loading dialog opened in onPageStarted
 * is closed; any lower progress value changes nothing.
 */
package com.solsatra.android.HEP.GloftAIHP.DirectIGP;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hides the loading dialog once the page has loaded.
 */
final class IGPWebChromeClient extends WebChromeClient {
  private DirectIGPActivity activity;

  IGPWebChromeClient(DirectIGPActivity igpActivity) {
    this.activity = igpActivity;
  }

  @Override
  public void onProgressChanged(WebView view, int newProgress) {
    if (newProgress == 100) {
      DirectIGPActivity.hideDialog();
    }
  }
}
