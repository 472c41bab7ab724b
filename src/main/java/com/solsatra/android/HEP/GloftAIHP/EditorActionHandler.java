package com.solsatra.android.HEP.GloftAIHP;

import android.view.KeyEvent;
import android.widget.TextView;

final class EditorActionHandler implements TextView.OnEditorActionListener
{
    @Override
    public final boolean onEditorAction(final TextView textView, final int n, final KeyEvent keyEvent) {
        boolean b;
        // Action 6 is IME_ACTION_DONE. The keyboard is hidden before the text goes to native code,
        // and returning true consumes the action.
        if (n == 6) {
            Game.HideVKeyBoard();
            Game.nativeReturnTextField(Game.textField.getText().toString());
            b = true;
        }
        else {
            b = false;
        }
        return b;
    }
}
