/*
 * Loads billing profiles through P2CBilling's server info when needed, turns the reported billing
 * type into a pay type code and reports the result through P2CBilling.ResponseCB. A matched type
 * also sets the static P2CBilling.initialized flag. The callback gets 0 while that flag is true
 * and 4 while it is false, and it gets 5 when the profiles are still not loaded or the type is
 * null. Exceptions are caught and dropped, so one thrown before the callback means no callback for
 * that run.
 */
package com.solsatra.android.HEP.GloftAIHP;

final class BillingTypeTask
    implements Runnable
{

    BillingTypeTask()
    {
    }

    @Override
    public final void run()
    {
        String s;
        try
        {
            // The load check is repeated on the next line because requestProfiles may still leave
            // the info unloaded.
            if(!P2CBilling.getServerInfo().isLoaded())
                P2CBilling.getServerInfo().requestProfiles();
            if(P2CBilling.getServerInfo().isLoaded() && P2CBilling.getServerInfo().getBillingType() != null)
            {
                s = "P2CBilling.java  BillingType = " + P2CBilling.getServerInfo().getBillingType();
                if(P2CBilling.getServerInfo().getBillingType().equals("SMS"))
                {
                    P2CBilling.getServerInfo().setBillingType("SMS");
                    P2CBilling.setPayType("1");
                    P2CBilling.initialized = true;
                }
                if(P2CBilling.getServerInfo().getBillingType().equals("UMP"))
                {
                    P2CBilling.getServerInfo().setBillingType("UMP");
                    P2CBilling.setPayType("4");
                    P2CBilling.initialized = true;
                } else
                if(P2CBilling.getServerInfo().getBillingType().equals("IPX"))
                {
                    P2CBilling.getServerInfo().setBillingType("IPX");
                    // IPX picks pay type "5" for billing mode 0 and "6" for any other mode.
                    if(P2CBilling.getServerInfo().getSelectedProfile().getBillingMode() == 0)
                        P2CBilling.setPayType("5");
                    else
                        P2CBilling.setPayType("6");
                    P2CBilling.initialized = true;
                }
                if(P2CBilling.getServerInfo().getBillingType().equals("CC"))
                {
                    P2CBilling.getServerInfo().setBillingType("CC");
                    P2CBilling.setPayType("7");
                    P2CBilling.initialized = true;
                }
                if(P2CBilling.getServerInfo().getBillingType().equals("HTTP"))
                {
                    P2CBilling.getServerInfo().setBillingType("HTTP");
                    P2CBilling.setPayType("8");
                    P2CBilling.initialized = true;
                }
                // The flag is not cleared in this method, so a true value left by an earlier run
                // gives 0 even if no type matched now.
                if(P2CBilling.initialized)
                    P2CBilling.ResponseCB(0, 0, "");
                else
                    P2CBilling.ResponseCB(0, 4, "");
            } else
            {
                P2CBilling.ResponseCB(0, 5, "");
            }
        }
        catch(Exception exception) { }
    }
}
