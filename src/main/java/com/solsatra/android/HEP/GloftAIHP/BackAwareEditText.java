/*
 * An EditText that catches the Back key before the input method uses it, and treats releasing Back
 * as the end of text entry.
 */
package com.solsatra.android.HEP.GloftAIHP;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

final class BackAwareEditText extends EditText
{
    BackAwareEditText(final Context context) {
        super(context);
    }
    
    @Override
    public final boolean onKeyPreIme(final int keyCode, final KeyEvent keyEvent) {
        // Only the key-up half of Back acts, so one press closes the keyboard once; it sets the
        // back-closed flag, hides the keyboard, then sends the field's text to native code.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            Game.keyboardClosedByBack = true;
            Game.HideVKeyBoard();
            Game.nativeReturnTextField(Game.textField.getText().toString());
        }
        // Returning false lets the event go on to the input method and the view as usual.
        return false;
    }
}
