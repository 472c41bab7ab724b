/*
 * Input filter that returns null for every edit, which under the InputFilter contract accepts the
 * proposed text unchanged.
 */
package com.solsatra.android.HEP.GloftAIHP;

import android.text.InputFilter;
import android.text.Spanned;

final class NullInputFilter implements InputFilter
{

	public NullInputFilter()
	{
	}

	@Override
	public final CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend)
	{
		return null;
	}
}
