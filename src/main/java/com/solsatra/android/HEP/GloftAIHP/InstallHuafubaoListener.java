/*
 * Dialog button handler that calls PayTypeChina.installHuafubao and then cancels the dialog,
 * whichever button was pressed.
 */
package com.solsatra.android.HEP.GloftAIHP;

import android.content.DialogInterface;

final class InstallHuafubaoListener
implements DialogInterface.OnClickListener
{
InstallHuafubaoListener()
{
}

@Override
public final void onClick(DialogInterface dialog, int which)
{
	PayTypeChina.installHuafubao();
	dialog.cancel();
}
}
