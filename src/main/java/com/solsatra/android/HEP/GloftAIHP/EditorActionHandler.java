/*
 * Ends text entry when the soft keyboard's Done action fires: it hides the keyboard and sends the
 * text field's contents to native code.
 */
package com.solsatra.android.HEP.GloftAIHP;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class EditorActionHandler implements TextView.OnEditorActionListener
{
    @Override
    public final boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
        boolean handled;
        // Returning false for other actions leaves them to the editor's default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            Game.HideVKeyBoard();
            Game.nativeReturnTextField(Game.textField.getText().toString());
            handled = true;
        }
        else {
            handled = false;
        }
        return handled;
    }
}
