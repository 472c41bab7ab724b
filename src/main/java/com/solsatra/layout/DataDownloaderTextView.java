/*
 * A TextView that loads its typeface at construction from the assets path named by
 * data_downloader_custom_font_name. Loading is skipped in edit mode, and any loading exception
 * leaves the default typeface in place.
 */
package com.solsatra.layout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solsatra.android.HEP.GloftAIHP.R;

public class DataDownloaderTextView extends TextView {

	private DataDownloaderTextView(Context context) {
		super(context);
		applyCustomFont();
	}
	
	public DataDownloaderTextView (Context context, AttributeSet attrs) {
		super(context, attrs);
		applyCustomFont();
	}
	
	public DataDownloaderTextView (Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyCustomFont();
	}
	
	private void applyCustomFont() {
		if(!isInEditMode()) {
			try {
				Typeface tf = Typeface.createFromAsset(getContext().getAssets(), getContext().getString(R.string.data_downloader_custom_font_name));
				setTypeface(tf);
			}
			catch(Exception e) {
				
			}
		}
	}
	
}
