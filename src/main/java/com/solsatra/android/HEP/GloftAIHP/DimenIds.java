/*
 * Keeps a table of int identifiers in private static fields that static initialization sets once,
 * with no methods that read them.
 */
package com.solsatra.android.HEP.GloftAIHP;

public final class DimenIds
{

    /**
     * The 41 fields fill 0x7f070000 to 0x7f070028 with each value used exactly once, but not in
     * name order: dimenResCapA is 0x7f07000c and dimenResCapB is 0x7f07000f, while dimenResCapC
     * sits below both at 0x7f07000b.
     */
    private static int dimenResCapA = 0x7f07000c;
    private static int dimenResCapB = 0x7f07000f;
    private static int dimenResCapC = 0x7f07000b;
    private static int dimenResCapD = 0x7f07000d;
    private static int dimenResCapE = 0x7f070007;
    private static int dimenResCapF = 0x7f07000e;
    private static int dimenResCapG = 0x7f07001c;
    private static int dimenResCapH = 0x7f07001d;
    private static int dimenResCapI = 0x7f07001e;
    private static int dimenResCapJ = 0x7f07001f;
    private static int dimenResCapK = 0x7f070020;
    private static int dimenResCapL = 0x7f070023;
    private static int dimenResCapM = 0x7f070024;
    private static int dimenResCapN = 0x7f070025;
    private static int dimenResCapO = 0x7f070026;
    private static int dimenResA = 0x7f070006;
    private static int dimenResB = 0x7f070004;
    private static int dimenResC = 0x7f070005;
    private static int dimenResD = 0x7f070021;
    private static int dimenResE = 0x7f070022;
    private static int dimenResF = 0x7f070027;
    private static int dimenResG = 0x7f070028;
    /**
     * dimenResH to dimenResK hold the four lowest values, 0x7f070000 to 0x7f070003, and dimenResG
     * holds the highest, 0x7f070028.
     */
    private static int dimenResH = 0x7f070000;
    private static int dimenResI = 0x7f070001;
    private static int dimenResJ = 0x7f070002;
    private static int dimenResK = 0x7f070003;
    private static int dimenResL = 0x7f070011;
    private static int dimenResM = 0x7f070008;
    private static int dimenResN = 0x7f070014;
    private static int dimenResO = 0x7f070013;
    private static int dimenResP = 0x7f070010;
    private static int dimenResQ = 0x7f070012;
    private static int dimenResR = 0x7f070015;
    private static int dimenResS = 0x7f070018;
    private static int dimenResT = 0x7f070016;
    private static int dimenResU = 0x7f070017;
    private static int dimenResV = 0x7f070009;
    private static int dimenResW = 0x7f07001a;
    private static int dimenResX = 0x7f07001b;
    private static int dimenResY = 0x7f070019;
    private static int dimenResZ = 0x7f07000a;

    /**
     * Building an instance stores nothing; the values belong to the class.
     */
    public DimenIds()
    {
    }
}
