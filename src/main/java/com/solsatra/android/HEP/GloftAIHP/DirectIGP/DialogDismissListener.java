/*
 * Dismisses the buy-result dialog and clears the activity's dialogOpen flag. When the holder's
 * resultCode is 0, it opens the holder's download URL if there is one, or else reloads the page.
 * Any other code just closes the dialog.
 */
package com.solsatra.android.HEP.GloftAIHP.DirectIGP;

import android.content.DialogInterface;

final class DialogDismissListener implements android.content.DialogInterface.OnClickListener {

	private BuyResultDialogRunnable dialogHolder;

	DialogDismissListener(BuyResultDialogRunnable holder)
	{
		dialogHolder = holder;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();

		DirectIGPActivity.instance.dialogOpen = false;

		if (dialogHolder.resultCode == 0)
		{
			if (dialogHolder.downloadUrl != null)
				DirectIGPActivity.instance.openUrl(dialogHolder.downloadUrl);
			else
				DirectIGPActivity.instance.loadPage();
		}
	}
}
