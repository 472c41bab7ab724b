/*
 * Reacts only when the finger lifts and dialogOpen is false, so a second question cannot stack on
 * an open dialog; confirm sets that flag.
 */
package com.solsatra.android.HEP.GloftAIHP.DirectIGP;

import android.view.MotionEvent;
import android.view.View;

/**
 * The exit button: asks whether to leave the page and closes it on yes.
 */
final class ExitButtonTouchListener implements View.OnTouchListener {
  private final DirectIGPActivity activity;

  ExitButtonTouchListener(DirectIGPActivity igpActivity) {
    this.activity = igpActivity;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_UP && !activity.dialogOpen) {
      IGPWebViewClient.confirm(activity, DirectIGPActivity.exitConfirmTexts, new Runnable() {
        @Override
        public void run() {
          activity.finish();
        }
      });
    }
    // Every event is consumed, so the button gets no other touch handling.
    return true;
  }
}
