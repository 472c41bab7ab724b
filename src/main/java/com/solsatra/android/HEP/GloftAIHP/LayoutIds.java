/*
 * Keeps eleven int identifiers in private static fields. Together they fill 0x7f0b0000 to
 * 0x7f0b000a with each value used once but not in name order; for example, layoutResE holds
 * 0x7f0b0001.
 */
package com.solsatra.android.HEP.GloftAIHP;

public final class LayoutIds
{

    private static int layoutResA = 0x7f0b0000;
    private static int layoutResB = 0x7f0b0006;
    private static int layoutResC = 0x7f0b0007;
    private static int layoutResD = 0x7f0b0008;
    private static int layoutResE = 0x7f0b0001;
    private static int layoutResF = 0x7f0b0009;
    private static int layoutResG = 0x7f0b0002;
    private static int layoutResH = 0x7f0b000a;
    private static int layoutResI = 0x7f0b0003;
    private static int layoutResJ = 0x7f0b0004;
    private static int layoutResK = 0x7f0b0005;

    public LayoutIds()
    {
    }
}
