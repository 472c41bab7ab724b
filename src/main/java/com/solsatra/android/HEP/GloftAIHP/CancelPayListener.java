/*
 * Dialog button handler that sets PayTypeChina.dialogState to 1 and then cancels the dialog.
 */
package com.solsatra.android.HEP.GloftAIHP;

import android.content.DialogInterface;

final class CancelPayListener
implements DialogInterface.OnClickListener
{
CancelPayListener()
{
}

@Override
public final void onClick(DialogInterface dialog, int which)
{
    PayTypeChina.dialogState = 1;
	dialog.cancel();
}
}
