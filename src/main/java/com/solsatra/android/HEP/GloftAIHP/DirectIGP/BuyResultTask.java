/*
 * Waits for InAppBilling to report an outcome, then reads the product and platform ids that
 * IGPWebViewClient saved under itemBuyInformation. It builds a JSON reply, hides both dialogs and
 * passes 0 for success or 1 otherwise to showBuyResult_final. The downloadFailed flag and
 * itemBuyInformation in shared preferences are the state it shares with the buy step.
 */
package com.solsatra.android.HEP.GloftAIHP.DirectIGP;

import android.content.SharedPreferences;

import com.solsatra.android.HEP.GloftAIHP.DirectIGP.iab.InAppBilling;

import org.json.JSONObject;

/**
 * Waits for the in-app purchase to end, gets the bought item's download link and hands the result
 * to the page (showBuyResult_final). A link that cannot be had is remembered for RetryDownload.
 */
final class BuyResultTask implements Runnable {
  private int productIsSubscription;

  BuyResultTask(int productIsSubscription) {
    this.productIsSubscription = productIsSubscription;
  }

  @Override
  public final void run() {
    int result;
    // A negative result means the purchase is still pending, so it polls every 100 ms until the
    // result is zero or positive.
    while ((result = InAppBilling.getPurchaseResult()) < 0) {
      try {
        Thread.sleep(100L);
      } catch (Exception e) {
      }
    }

    SharedPreferences prefs =
        DirectIGPActivity.instance.getSharedPreferences(DirectIGPActivity.prefsName, 0);
    String productId = null;
    String platformId = null;
    // For the stored text product_id:A1|platform_id:7, the split gives product A1 and platform 7.
    // A field that is missing leaves its id null.
    for (String field : prefs.getString("itemBuyInformation", "").split("[|]")) {
      if (field.startsWith("platform_id:")) {
        platformId = field.replace("platform_id:", "");
      } else if (field.startsWith("product_id")) {
        productId = field.replace("product_id:", "");
      }
    }

    JSONObject json = new JSONObject();
    try {
      json.put("product_id", productId);
      json.put("platform_id", platformId);
      if (result == 0) {
        // Only a successful purchase asks for the link. When the link arrives, the saved item is
        // cleared. When it does not, the item is kept with downloadFailed set to yes for a later
        // retry.
        String contentUrl = DirectIGPActivity.getDownloadLink(productId, platformId, 0);
        SharedPreferences.Editor edit = prefs.edit();
        if (contentUrl != null) {
          json.put("download_url", contentUrl);
          edit.putString("itemBuyInformation", "");
          edit.putString("downloadFailed", "no");
        } else {
          edit.putString("downloadFailed", "yes");
        }
        edit.commit();
      } else {
        // A failed purchase reports its result code under error instead of a link.
        json.put("error", result);
      }
    } catch (Exception e) {
    }

    DirectIGPActivity.hideDialog();
    DirectIGPActivity.hideProcessingDialog();
    DirectIGPActivity.showBuyResult_final(result == 0 ? 0 : 1, json.toString());
  }
}
