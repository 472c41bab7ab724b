/*
 * When run, clears the static Game.toastVisible flag first and then cancels Game.toast.
 */
package com.solsatra.android.HEP.GloftAIHP;

final class GameStopTask
    implements Runnable
{

    private ToastShower toastShower;

    GameStopTask(ToastShower shower)
    {
        toastShower = shower;
    }

    @Override
    public final void run()
    {
        Game.toastVisible = false;
        Game.toast.cancel();
    }
}
