/*
 * Shows a short toast with the given message, keeps it in Game.toast with Game.toastVisible set,
 * and posts a GameStopTask to run 2000 ms later on the calling thread's Looper.
 */
package com.solsatra.android.HEP.GloftAIHP;

import android.os.Handler;
import android.widget.Toast;

final class ToastShower implements Runnable
{
    private String message;
    
    ToastShower(final String message) {
        this.message = message;
    }
    
    @Override
    public final void run() {
        Game.toastVisible = true;
        Game.toast = Toast.makeText(Game.context, this.message, Toast.LENGTH_SHORT);
        Game.toast.show();
        new Handler().postDelayed(new GameStopTask(this), 2000L);
    }
}
