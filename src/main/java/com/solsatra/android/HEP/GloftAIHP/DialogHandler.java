/*
 * A Handler that shows or dismisses the shared Game.dialog on the handler's own thread, chosen by
 * the message code.
 */
package com.solsatra.android.HEP.GloftAIHP;

import android.os.Handler;
import android.os.Message;

final class DialogHandler extends Handler
{
    private Game game;
    
    DialogHandler(final Game game) {
        this.game = game;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        // Code 1 shows the dialog and code 2 dismisses it; any other code does nothing.
        switch (message.what) {
            case 1: {
                Game.dialog.show();
                break;
            }
            case 2: {
                Game.dialog.dismiss();
                break;
            }
        }
    }
}
