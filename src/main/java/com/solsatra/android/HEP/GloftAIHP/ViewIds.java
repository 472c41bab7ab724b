/*
 * Keeps five int identifiers that fill 0x7f090000 to 0x7f090004 once each; viewResE holds
 * 0x7f090002, between the values of viewResB and viewResC.
 */
package com.solsatra.android.HEP.GloftAIHP;

public final class ViewIds
{

    private static int viewResA = 0x7f090000;
    private static int viewResB = 0x7f090001;
    private static int viewResC = 0x7f090003;
    private static int viewResD = 0x7f090004;
    private static int viewResE = 0x7f090002;

    public ViewIds()
    {
    }
}
