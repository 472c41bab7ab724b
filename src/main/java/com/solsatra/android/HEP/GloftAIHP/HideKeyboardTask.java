/*
 * A Runnable that undoes ShowKeyboardTask: it clears the visible flag, hides the text field, sets
 * the overlay background to 0 and asks the input method to close.
 */
package com.solsatra.android.HEP.GloftAIHP;

import android.view.View;

final class HideKeyboardTask implements Runnable
{
    @Override
    public final void run() {
        Game.keyboardVisible = false;
        Game.textField.setVisibility(View.GONE);
        Game.overlayLayout.setBackgroundColor(0);
        Game.inputMethodManager.hideSoftInputFromWindow(Game.textField.getWindowToken(), 0);
    }
}
