/*
 * Listens for changes in the phone's call state, keeps the raw state in the shared static
 * Game.callState and logs a readable name for it.
 */
package com.solsatra.android.HEP.GloftAIHP;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

final class CallStateListener extends PhoneStateListener
{
    private Game game;
    
    CallStateListener(final Game game) {
        this.game = game;
    }
    
    @Override
    public final void onCallStateChanged(final int state, final String incomingNumber) {
        // States other than idle, ringing and off-hook keep the name UNKNOWN, but the raw value is
        // still stored below.
        String stateName = "UNKNOWN";
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE: {
                stateName = "IDLE";
                break;
            }
            case TelephonyManager.CALL_STATE_RINGING: {
                // The incoming number is added to the log text only in the ringing case.
                stateName = "Ringing (" + incomingNumber + ")";
                break;
            }
            case TelephonyManager.CALL_STATE_OFFHOOK: {
                stateName = "Offhook";
                break;
            }
        }
        Game.callState = state;
        Log.i("GAME", "****************onCallStateChanged(), state = " + stateName);
        // The base listener is called after the shared state is updated and logged.
        super.onCallStateChanged(state, incomingNumber);
    }
}
