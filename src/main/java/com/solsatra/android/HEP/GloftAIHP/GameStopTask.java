package com.solsatra.android.HEP.GloftAIHP;

final class GameStopTask
    implements Runnable
{

    private ToastShower timerHolder;

    GameStopTask(ToastShower toastshower)
    {
        timerHolder = toastshower;
    }

    @Override
    public final void run()
    {
        // Clears the shared visibility flag before cancelling the toast.
        Game.toastVisible = false;
        Game.toast.cancel();
    }
}
