/*
 * Every link the page follows passes through shouldOverrideUrlLoading, and returning true stops
 * the WebView from loading it. A buy link stores its item information in shared preferences, where
 * BuyResultTask later reads it, and then starts the purchase. Install and back-to-game links go
 * through confirm, which sets dialogOpen until a button is pressed.
 */
package com.solsatra.android.HEP.GloftAIHP.DirectIGP;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The promo page's links: "buy:" (the item information "product_id:..|platform_id:..") buys the
 * item, market links ask to install the game, "b2g:" asks to go back to the game; other links load
 * in the page. Shows the loading dialog while a page loads and the network-error dialog on errors.
 */
final class IGPWebViewClient extends WebViewClient {
  static final String BUY_PREFIX = "buy:";
  static final String BACK_TO_GAME_PREFIX = "b2g:";

  private DirectIGPActivity activity;

  IGPWebViewClient(DirectIGPActivity igpActivity) {
    this.activity = igpActivity;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, final String url) {
    if (url.startsWith(BUY_PREFIX)) {
      // For buy:product_id:A1|platform_id:7, the item information is product_id:A1|platform_id:7
      // and productId becomes A1. With no product_id field, nothing is stored or bought, yet the
      // link is still consumed.
      String itemInformation = url.substring(BUY_PREFIX.length());
      String productId = null;
      for (String field : itemInformation.split("[|]")) {
        if (field.startsWith("product_id:")) {
          productId = field.replace("product_id:", "");
        }
      }
      if (productId != null) {
        // downloadFailed is reset to no for this new purchase. commit writes synchronously, so
        // both values are saved before buyItem starts.
        activity.getSharedPreferences(DirectIGPActivity.prefsName, Context.MODE_PRIVATE).edit()
            .putString("itemBuyInformation", itemInformation)
            .putString("downloadFailed", "no")
            .commit();
        DirectIGPActivity.showProcessingDialog();
        DirectIGPActivity.buyItem(productId);
      }
      return true;
    }
    // Both market links and web store pages open through openUrl only after the user answers yes.
    if (url.startsWith("market://") || url.contains("play.google.com/store")) {
      confirm(activity, DirectIGPActivity.installGameTexts, new Runnable() {
        @Override
        public void run() {
          activity.openUrl(url);
        }
      });
      return true;
    }
    if (url.startsWith(BACK_TO_GAME_PREFIX)) {
      confirm(activity, DirectIGPActivity.b2gConfirmTexts, new Runnable() {
        @Override
        public void run() {
          activity.finish();
        }
      });
      return true;
    }
    // Returning false lets the WebView load any other link itself, which fires onPageStarted
    // again.
    return false;
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    // Shown through runOnUiThread; if the loading dialog is already showing, only its message is
    // replaced.
    DirectIGPActivity.instance.runOnUiThread(new ShowDialogRunnable(
        activity.getString(DirectIGPActivity.loadingTexts[DirectIGPActivity.languageIndex])));
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    // The failing page is stopped and replaced by an empty HTML document, so no error page shows
    // behind the dialog.
    DirectIGPActivity.hideDialog();
    view.stopLoading();
    view.loadData("<html><body></body></html>", "text/html", "utf-8");
    int lang = DirectIGPActivity.languageIndex;
    activity.dialogOpen = true;
    // It cannot be cancelled, so the back key cannot close it and one of its two buttons must
    // clear dialogOpen: retry reloads the page through loadPage, and exit finishes the activity.
    new AlertDialog.Builder(activity)
        .setMessage(activity.getString(DirectIGPActivity.netErrorTexts[lang]))
        .setCancelable(false)
        .setPositiveButton(activity.getString(DirectIGPActivity.retryTexts[lang]),
                           new DialogInterface.OnClickListener() {
                             @Override
                             public void onClick(DialogInterface dialog, int which) {
                               dialog.dismiss();
                               activity.dialogOpen = false;
                               activity.loadPage();
                             }
                           })
        .setNegativeButton(activity.getString(DirectIGPActivity.exitTexts[lang]),
                           new DialogInterface.OnClickListener() {
                             @Override
                             public void onClick(DialogInterface dialog, int which) {
                               dialog.dismiss();
                               activity.dialogOpen = false;
                               activity.finish();
                             }
                           })
        .show();
  }

  // A yes/no question; yes runs onYes.
  static void confirm(final DirectIGPActivity activity, int[] texts, final Runnable onYes) {
    // texts holds one string id per language, indexed by languageIndex, in the same way as
    // yesTexts and noTexts.
    int lang = DirectIGPActivity.languageIndex;
    activity.dialogOpen = true;
    new AlertDialog.Builder(activity)
        .setMessage(activity.getString(texts[lang]))
        .setCancelable(false)
        .setPositiveButton(activity.getString(DirectIGPActivity.yesTexts[lang]),
                           new DialogInterface.OnClickListener() {
                             @Override
                             public void onClick(DialogInterface dialog, int which) {
                               dialog.dismiss();
                               activity.dialogOpen = false;
                               onYes.run();
                             }
                           })
        .setNegativeButton(activity.getString(DirectIGPActivity.noTexts[lang]),
                           new DialogInterface.OnClickListener() {
                             @Override
                             public void onClick(DialogInterface dialog, int which) {
                               dialog.dismiss();
                               // No only closes the dialog and clears the flag; onYes never runs.
                               activity.dialogOpen = false;
                             }
                           })
        .show();
  }
}
