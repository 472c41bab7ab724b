/*
 * Key listener for the buy-result dialog. It reports only a first, non-repeated search-key event
 * as handled; other keys and repeats return false and get the dialog's normal handling.
 */
package com.solsatra.android.HEP.GloftAIHP.DirectIGP;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SearchKeyListener implements DialogInterface.OnKeyListener {
  private BuyResultDialogRunnable dialogHolder;

  SearchKeyListener(BuyResultDialogRunnable holder) {
    this.dialogHolder = holder;
  }

  // Swallows the search key so it cannot close the dialog
  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    return (keyCode == KeyEvent.KEYCODE_SEARCH) && (event.getRepeatCount() == 0);
  }
}
