/*
 * A Button that swaps in a typeface loaded from assets at construction, using the asset path held
 * in the string resource data_downloader_custom_font_name. Loading is skipped when isInEditMode is
 * true, as in a layout preview. Any exception during loading is swallowed, so the default typeface
 * remains.
 */
package com.solsatra.layout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.solsatra.android.HEP.GloftAIHP.R;

public class DataDownloaderButton extends Button {

    private DataDownloaderButton(Context context) {
        super(context);
        applyCustomFont();
    }

    public DataDownloaderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont();
    }

    public DataDownloaderButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont();
    }

    private void applyCustomFont() {
        if (!isInEditMode()) {
            try {
                Typeface tf = Typeface.createFromAsset(getContext().getAssets(), getContext().getString(R.string.data_downloader_custom_font_name));
                setTypeface(tf);
            } catch (Exception e) {

            }
        }
    }

}
