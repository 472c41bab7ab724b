/*
 * Keeps a table of int identifiers in private static fields that static initialization sets once
 * when the class is initialized; the class declares no methods, so the values are read, if at all,
 * only from inside it.
 */
package com.solsatra.android.HEP.GloftAIHP;

public final class AttrIds
{

    /**
     * attrResCapA to attrResCapZ rise by one per letter from 0x7f03001a, so attrResCapZ is
     * 0x7f03001a + 25 = 0x7f030033. The fields are private and not final, so none is a
     * compile-time constant copied into other classes, and code in this class may reassign them.
     */
    private static int attrResCapA = 0x7f03001a;
    private static int attrResCapB = 0x7f03001b;
    private static int attrResCapC = 0x7f03001c;
    private static int attrResCapD = 0x7f03001d;
    private static int attrResCapE = 0x7f03001e;
    private static int attrResCapF = 0x7f03001f;
    private static int attrResCapG = 0x7f030020;
    private static int attrResCapH = 0x7f030021;
    private static int attrResCapI = 0x7f030022;
    private static int attrResCapJ = 0x7f030023;
    private static int attrResCapK = 0x7f030024;
    private static int attrResCapL = 0x7f030025;
    private static int attrResCapM = 0x7f030026;
    private static int attrResCapN = 0x7f030027;
    private static int attrResCapO = 0x7f030028;
    private static int attrResCapP = 0x7f030029;
    private static int attrResCapQ = 0x7f03002a;
    private static int attrResCapR = 0x7f03002b;
    private static int attrResCapS = 0x7f03002c;
    private static int attrResCapT = 0x7f03002d;
    private static int attrResCapU = 0x7f03002e;
    private static int attrResCapV = 0x7f03002f;
    private static int attrResCapW = 0x7f030030;
    private static int attrResCapX = 0x7f030031;
    private static int attrResCapY = 0x7f030032;
    private static int attrResCapZ = 0x7f030033;
    /**
     * attrResA to attrResZ take the lowest values, 0x7f030000 to 0x7f030019, one per letter, and
     * attrResAa to attrResAf continue after attrResCapZ at 0x7f030034 to 0x7f030039. Together the
     * 58 fields fill 0x7f030000 to 0x7f030039 with no gap and no repeat, since 0x39 + 1 = 58.
     */
    private static int attrResA = 0x7f030000;
    private static int attrResAa = 0x7f030034;
    private static int attrResAb = 0x7f030035;
    private static int attrResAc = 0x7f030036;
    private static int attrResAd = 0x7f030037;
    private static int attrResAe = 0x7f030038;
    private static int attrResAf = 0x7f030039;
    private static int attrResB = 0x7f030001;
    private static int attrResC = 0x7f030002;
    private static int attrResD = 0x7f030003;
    private static int attrResE = 0x7f030004;
    private static int attrResF = 0x7f030005;
    private static int attrResG = 0x7f030006;
    private static int attrResH = 0x7f030007;
    private static int attrResI = 0x7f030008;
    private static int attrResJ = 0x7f030009;
    private static int attrResK = 0x7f03000a;
    private static int attrResL = 0x7f03000b;
    private static int attrResM = 0x7f03000c;
    private static int attrResN = 0x7f03000d;
    private static int attrResO = 0x7f03000e;
    private static int attrResP = 0x7f03000f;
    private static int attrResQ = 0x7f030010;
    private static int attrResR = 0x7f030011;
    private static int attrResS = 0x7f030012;
    private static int attrResT = 0x7f030013;
    private static int attrResU = 0x7f030014;
    private static int attrResV = 0x7f030015;
    private static int attrResW = 0x7f030016;
    private static int attrResX = 0x7f030017;
    private static int attrResY = 0x7f030018;
    private static int attrResZ = 0x7f030019;

    /**
     * Building an instance stores nothing; every value belongs to the class.
     */
    public AttrIds()
    {
    }
}
