package com.solsatra.android.HEP.GloftAIHP;

import android.telephony.PhoneStateListener;
import android.util.Log;

final class CallStateListener extends PhoneStateListener
{
    private Game game;
    
    CallStateListener(final Game game) {
        this.game = game;
    }
    
    @Override
    public final void onCallStateChanged(final int e, final String arg) {
        String string = "UNKNOWN";
        // Codes 0, 1 and 2 are the platform's idle, ringing and offhook call states. Any other
        // code is logged as UNKNOWN.
        switch (e) {
            case 0: {
                string = "IDLE";
                break;
            }
            case 1: {
                string = "Ringing (" + arg + ")";
                break;
            }
            case 2: {
                string = "Offhook";
                break;
            }
        }
        // The raw code is stored even when it is unknown, and before the log line is written.
        Game.callState = e;
        Log.i("GAME", "****************onCallStateChanged(), state = " + string);
        super.onCallStateChanged(e, arg);
    }
}
