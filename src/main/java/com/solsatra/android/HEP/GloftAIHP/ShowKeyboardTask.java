/*
 * A Runnable that opens the shared Game.textField for input. It marks the keyboard as shown,
 * clears the back-closed flag, shows the field, sets the overlay background color, focuses the
 * field and forces the soft keyboard up, filling in any given text.
 */
package com.solsatra.android.HEP.GloftAIHP;

import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardTask implements Runnable
{
    private int password;
    private String text;
    
    ShowKeyboardTask(final int password, final String text) {
        this.password = password;
        this.text = text;
    }
    
    @Override
    public final void run() {
        Game.keyboardVisible = true;
        Game.keyboardClosedByBack = false;
        Game.textField.setVisibility(View.VISIBLE);
        Game.overlayLayout.setBackgroundColor(-1879048192);
        // Focus is requested before showSoftInput, because the input method attaches to the
        // focused view.
        Game.textField.requestFocus();
        // Any non-zero password value masks the typed characters.
        if (this.password != 0) {
            // text input with password variation
            Game.textField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        else {
            Game.textField.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        Game.inputMethodManager.showSoftInput(Game.textField, InputMethodManager.SHOW_FORCED);
        // An empty text leaves the field's current contents in place; otherwise the text is set
        // and the cursor goes to its end, e.g. length 5 puts it at index 5.
        if (this.text.length() > 0) {
            Game.textField.setText(this.text);
            Game.textField.setSelection(this.text.length());
        }
    }
}
