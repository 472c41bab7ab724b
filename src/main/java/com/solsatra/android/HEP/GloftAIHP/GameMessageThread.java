/*
 * When run, sends one new Message whose what is Game.messageCode to the owning game's handler,
 * then ends.
 */
package com.solsatra.android.HEP.GloftAIHP;

import android.os.Message;

final class GameMessageThread extends Thread
{

    private Game game;

    GameMessageThread(Game owner)
    {
        game = owner;
    }

    @Override
    public final void run()
    {
        Message message = new Message();
        message.what = Game.messageCode;
        game.handler.sendMessage(message);
    }
}
