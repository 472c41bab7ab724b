/*
 * Keeps a table of int identifiers in private static fields that static initialization sets once,
 * with no methods that read them.
 */
package com.solsatra.android.HEP.GloftAIHP;

public final class ItemIds
{

    /**
     * The 30 fields fill 0x7f0a0000 to 0x7f0a001d with each value used exactly once, but not in
     * name order: idResC holds the lowest value and idResP holds the highest, 0x7f0a001d.
     */
    private static int idResCapA = 0x7f0a0009;
    private static int idResCapB = 0x7f0a0005;
    private static int idResCapC = 0x7f0a0002;
    private static int idResCapD = 0x7f0a0006;
    private static int idResA = 0x7f0a0004;
    private static int idResB = 0x7f0a0003;
    private static int idResC = 0x7f0a0000;
    private static int idResD = 0x7f0a000b;
    private static int idResE = 0x7f0a000c;
    private static int idResF = 0x7f0a000d;
    private static int idResG = 0x7f0a000a;
    private static int idResH = 0x7f0a0012;
    private static int idResI = 0x7f0a000f;
    private static int idResJ = 0x7f0a000e;
    private static int idResK = 0x7f0a0010;
    private static int idResL = 0x7f0a0011;
    private static int idResM = 0x7f0a0017;
    private static int idResN = 0x7f0a0016;
    private static int idResO = 0x7f0a0013;
    private static int idResP = 0x7f0a001d;
    private static int idResQ = 0x7f0a001b;
    private static int idResR = 0x7f0a0014;
    private static int idResS = 0x7f0a001a;
    private static int idResT = 0x7f0a001c;
    private static int idResU = 0x7f0a0018;
    private static int idResV = 0x7f0a0015;
    private static int idResW = 0x7f0a0019;
    private static int idResX = 0x7f0a0008;
    private static int idResY = 0x7f0a0001;
    private static int idResZ = 0x7f0a0007;

    /**
     * Building an instance stores nothing; the values belong to the class.
     */
    public ItemIds()
    {
    }
}
