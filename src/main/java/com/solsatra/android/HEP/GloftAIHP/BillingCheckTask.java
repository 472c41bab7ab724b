/*
 * Asks P2CBilling's server info whether it is valid and reports through P2CBilling.ResponseCB with
 * status 0 if so and 5 if not; exceptions are dropped.
 */
package com.solsatra.android.HEP.GloftAIHP;

final class BillingCheckTask
    implements Runnable
{

    BillingCheckTask()
    {
    }

    @Override
    public final void run()
    {
        try
        {
            if(P2CBilling.getServerInfo().isValid())
                P2CBilling.ResponseCB(0, 0, "");
            else
                P2CBilling.ResponseCB(0, 5, "");
        }
        catch(Exception exception) { }
    }
}
