/*
 * Holds the purchase result and its JSON reply, then shows a dialog that cannot be cancelled. The
 * dialog's message and button text come from per-language string-id arrays, indexed by
 * DirectIGPActivity.languageIndex. The key and button listeners receive this object, so they can
 * read resultCode and downloadUrl.
 */
package com.solsatra.android.HEP.GloftAIHP.DirectIGP;

import android.app.AlertDialog;

import org.json.JSONObject;

/**
 * The purchase's result dialog: success (resultCode 0) offers the download link, or reloads the
 * page when there is none; failure only closes.
 */
final class BuyResultDialogRunnable implements Runnable {
  int resultCode;
  String downloadUrl = null;

  BuyResultDialogRunnable(int nBuyResult, String JSON) {
    this.resultCode = nBuyResult;
    try {
      // If the reply does not parse or has no download_url, downloadUrl stays null, and any
      // exception is swallowed.
      JSONObject json = new JSONObject(JSON);
      if (json.has("download_url")) {
        this.downloadUrl = json.getString("download_url");
      }
    } catch (Exception e) {
    }
  }

  @Override
  public final void run() {
    DirectIGPActivity activity = DirectIGPActivity.instance;
    int lang = DirectIGPActivity.languageIndex;
    int[] texts = (resultCode == 0) ? DirectIGPActivity.buyOkTexts : DirectIGPActivity.buyFailTexts;
    // Set before the dialog shows, so ExitButtonTouchListener ignores taps while it is up.
    activity.dialogOpen = true;
    new AlertDialog.Builder(activity)
        .setMessage(activity.getString(texts[lang]))
        .setCancelable(false)
        .setOnKeyListener(new SearchKeyListener(this))
        .setPositiveButton(activity.getString(DirectIGPActivity.okTexts[lang]),
                           new DialogDismissListener(this))
        .show();
  }
}
