package com.solsatra.android.HEP.GloftAIHP.DirectIGP;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;

/**
 * The exit button: asks whether to leave the page and closes it on yes.
 */
final class ExitButtonTouchListener implements View.OnTouchListener {
  private DirectIGPActivity activity;

  ExitButtonTouchListener(DirectIGPActivity igpActivity) {
    this.activity = igpActivity;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_UP && !activity.dialogOpen) {
      int lang = DirectIGPActivity.languageIndex;
      activity.dialogOpen = true;
      new AlertDialog.Builder(activity)
          .setMessage(activity.getString(DirectIGPActivity.exitConfirmTexts[lang]))
          .setCancelable(false)
          .setPositiveButton(activity.getString(DirectIGPActivity.yesTexts[lang]),
                             new DialogInterface.OnClickListener() {
                               @Override
                               public void onClick(DialogInterface dialog, int which) {
                                 dialog.dismiss();
                                 activity.dialogOpen = false;
                                 activity.finish();
                               }
                             })
          .setNegativeButton(activity.getString(DirectIGPActivity.noTexts[lang]),
                             new DialogInterface.OnClickListener() {
                               @Override
                               public void onClick(DialogInterface dialog, int which) {
                                 dialog.dismiss();
                                 activity.dialogOpen = false;
                               }
                             })
          .show();
    }
    return true;
  }
}
