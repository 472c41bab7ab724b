/*
 * Keeps a table of 188 int identifiers in private static fields that static initialization sets
 * once, with no methods that read them. The values fill 0x7f050000 to 0x7f0500bb with each used
 * exactly once, since 0xbb + 1 = 188. The declaration order follows the names, not the values.
 */
package com.solsatra.android.HEP.GloftAIHP;

public final class StringIds
{

    /**
     * stringResCapA to stringResCapZ take values from 0x7f050000 to 0x7f050040. stringResCapG
     * holds the lowest value of the whole table, 0x7f050000, and stringResCapE holds the highest
     * value in this group, 0x7f050040.
     */
    private static int stringResCapA = 0x7f05003e;
    private static int stringResCapB = 0x7f05003b;
    private static int stringResCapC = 0x7f05002a;
    private static int stringResCapD = 0x7f05001a;
    private static int stringResCapE = 0x7f050040;
    private static int stringResCapF = 0x7f050003;
    private static int stringResCapG = 0x7f050000;
    private static int stringResCapH = 0x7f050029;
    private static int stringResCapI = 0x7f050022;
    private static int stringResCapJ = 0x7f050023;
    private static int stringResCapK = 0x7f050027;
    private static int stringResCapL = 0x7f050025;
    private static int stringResCapM = 0x7f050028;
    private static int stringResCapN = 0x7f050026;
    private static int stringResCapO = 0x7f050024;
    private static int stringResCapP = 0x7f05003d;
    private static int stringResCapQ = 0x7f05001c;
    private static int stringResCapR = 0x7f05001f;
    private static int stringResCapS = 0x7f05003c;
    private static int stringResCapT = 0x7f050020;
    private static int stringResCapU = 0x7f050021;
    private static int stringResCapV = 0x7f05001b;
    private static int stringResCapW = 0x7f05000e;
    private static int stringResCapX = 0x7f05000c;
    private static int stringResCapY = 0x7f05000d;
    private static int stringResCapZ = 0x7f050009;
    /**
     * From here the names run in character order, with an uppercase second letter before a
     * lowercase one, so stringResA, stringResAA to stringResAZ and stringResAa to stringResAz all
     * come before stringResB. The 26 one-letter names lie between 0x7f05000a (stringResD) and
     * 0x7f05003f (stringResZ).
     */
    private static int stringResA = 0x7f050039;
    /**
     * stringResAA to stringResAZ lie between 0x7f050044 (stringResAG) and 0x7f050076
     * (stringResAZ), mostly in runs of nearby values; for example, stringResAN to stringResAP hold
     * 0x7f05006a to 0x7f05006c.
     */
    private static int stringResAA = 0x7f050056;
    private static int stringResAB = 0x7f050053;
    private static int stringResAC = 0x7f050057;
    private static int stringResAD = 0x7f050059;
    private static int stringResAE = 0x7f05005a;
    private static int stringResAF = 0x7f050058;
    private static int stringResAG = 0x7f050044;
    private static int stringResAH = 0x7f050047;
    private static int stringResAI = 0x7f050048;
    private static int stringResAJ = 0x7f050049;
    private static int stringResAK = 0x7f050046;
    private static int stringResAL = 0x7f050045;
    private static int stringResAM = 0x7f050063;
    private static int stringResAN = 0x7f05006a;
    private static int stringResAO = 0x7f05006b;
    private static int stringResAP = 0x7f05006c;
    private static int stringResAQ = 0x7f050067;
    private static int stringResAR = 0x7f050074;
    private static int stringResAS = 0x7f050061;
    private static int stringResAT = 0x7f050069;
    private static int stringResAU = 0x7f05005f;
    private static int stringResAV = 0x7f05005e;
    private static int stringResAW = 0x7f050062;
    private static int stringResAX = 0x7f050060;
    private static int stringResAY = 0x7f05005d;
    private static int stringResAZ = 0x7f050076;
    /**
     * stringResAa to stringResAz spread from 0x7f050001 (stringResAg) to 0x7f05005c (stringResAu),
     * so this group overlaps both the one-letter range and the single-capital range. stringResAn
     * to stringResAt fill 0x7f05004a to 0x7f050050, seven fields for seven values.
     */
    private static int stringResAa = 0x7f050004;
    private static int stringResAb = 0x7f050006;
    private static int stringResAc = 0x7f050008;
    private static int stringResAd = 0x7f05002b;
    private static int stringResAe = 0x7f050007;
    private static int stringResAf = 0x7f050005;
    private static int stringResAg = 0x7f050001;
    private static int stringResAh = 0x7f050002;
    private static int stringResAi = 0x7f050038;
    private static int stringResAj = 0x7f05001e;
    private static int stringResAk = 0x7f05001d;
    private static int stringResAl = 0x7f050014;
    private static int stringResAm = 0x7f050013;
    private static int stringResAn = 0x7f05004a;
    private static int stringResAo = 0x7f050050;
    private static int stringResAp = 0x7f05004d;
    private static int stringResAq = 0x7f05004e;
    private static int stringResAr = 0x7f05004f;
    private static int stringResAs = 0x7f05004c;
    private static int stringResAt = 0x7f05004b;
    private static int stringResAu = 0x7f05005c;
    private static int stringResAv = 0x7f05005b;
    private static int stringResAw = 0x7f050051;
    private static int stringResAx = 0x7f050052;
    private static int stringResAy = 0x7f050054;
    private static int stringResAz = 0x7f050055;
    private static int stringResB = 0x7f05003a;
    /**
     * stringResBA to stringResBZ cover the top of the table, from 0x7f05007e (stringResBS) up to
     * 0x7f0500bb (stringResBQ), which is the highest value overall.
     */
    private static int stringResBA = 0x7f05009e;
    private static int stringResBB = 0x7f050098;
    private static int stringResBC = 0x7f0500a1;
    private static int stringResBD = 0x7f05008e;
    private static int stringResBE = 0x7f05008d;
    private static int stringResBF = 0x7f05008f;
    private static int stringResBG = 0x7f050090;
    private static int stringResBH = 0x7f050091;
    private static int stringResBI = 0x7f050088;
    private static int stringResBJ = 0x7f050087;
    private static int stringResBK = 0x7f05008c;
    private static int stringResBL = 0x7f05008b;
    private static int stringResBM = 0x7f050089;
    private static int stringResBN = 0x7f0500ab;
    private static int stringResBO = 0x7f0500aa;
    private static int stringResBP = 0x7f0500ba;
    private static int stringResBQ = 0x7f0500bb;
    private static int stringResBR = 0x7f0500a7;
    private static int stringResBS = 0x7f05007e;
    private static int stringResBT = 0x7f0500af;
    private static int stringResBU = 0x7f0500ae;
    private static int stringResBV = 0x7f0500ad;
    private static int stringResBW = 0x7f05009f;
    private static int stringResBX = 0x7f0500ac;
    private static int stringResBY = 0x7f0500b4;
    private static int stringResBZ = 0x7f050080;
    /**
     * stringResBa to stringResBz run from 0x7f050064 (stringResBi) to 0x7f0500a6 (stringResBr).
     * stringResBa to stringResBf fill 0x7f050075 to 0x7f05007b except 0x7f050076, which belongs to
     * stringResAZ.
     */
    private static int stringResBa = 0x7f050077;
    private static int stringResBb = 0x7f050075;
    private static int stringResBc = 0x7f050078;
    private static int stringResBd = 0x7f05007a;
    private static int stringResBe = 0x7f050079;
    private static int stringResBf = 0x7f05007b;
    private static int stringResBg = 0x7f05006d;
    private static int stringResBh = 0x7f050065;
    private static int stringResBi = 0x7f050064;
    private static int stringResBj = 0x7f050068;
    private static int stringResBk = 0x7f050071;
    private static int stringResBl = 0x7f05006f;
    private static int stringResBm = 0x7f050070;
    private static int stringResBn = 0x7f050066;
    private static int stringResBo = 0x7f050073;
    private static int stringResBp = 0x7f050072;
    private static int stringResBq = 0x7f0500a5;
    private static int stringResBr = 0x7f0500a6;
    private static int stringResBs = 0x7f050086;
    private static int stringResBt = 0x7f05008a;
    private static int stringResBu = 0x7f050095;
    private static int stringResBv = 0x7f050096;
    private static int stringResBw = 0x7f050097;
    private static int stringResBx = 0x7f05009c;
    private static int stringResBy = 0x7f05009d;
    private static int stringResBz = 0x7f05009b;
    private static int stringResC = 0x7f05000b;
    /**
     * stringResCA to stringResCF are six fields. stringResCC to stringResCE fill 0x7f050041 to
     * 0x7f050043, right after stringResCapE, while stringResCA and stringResCB take 0x7f05009a and
     * 0x7f050099.
     */
    private static int stringResCA = 0x7f05009a;
    private static int stringResCB = 0x7f050099;
    private static int stringResCC = 0x7f050043;
    private static int stringResCD = 0x7f050042;
    private static int stringResCE = 0x7f050041;
    private static int stringResCF = 0x7f05006e;
    /**
     * stringResCa to stringResCz span 0x7f05007c (stringResCa) to 0x7f0500b9 (stringResCh).
     * stringResCq to stringResCu fill 0x7f050081 to 0x7f050085, with stringResCr lowest and
     * stringResCq highest.
     */
    private static int stringResCa = 0x7f05007c;
    private static int stringResCb = 0x7f05007d;
    private static int stringResCc = 0x7f0500a9;
    private static int stringResCd = 0x7f0500b1;
    private static int stringResCe = 0x7f0500b0;
    private static int stringResCf = 0x7f0500b5;
    private static int stringResCg = 0x7f0500a8;
    private static int stringResCh = 0x7f0500b9;
    private static int stringResCi = 0x7f0500b7;
    private static int stringResCj = 0x7f0500b8;
    private static int stringResCk = 0x7f0500b2;
    private static int stringResCl = 0x7f0500b3;
    private static int stringResCm = 0x7f0500a0;
    private static int stringResCn = 0x7f050094;
    private static int stringResCo = 0x7f050092;
    private static int stringResCp = 0x7f050093;
    private static int stringResCq = 0x7f050085;
    private static int stringResCr = 0x7f050081;
    private static int stringResCs = 0x7f050084;
    private static int stringResCt = 0x7f050083;
    private static int stringResCu = 0x7f050082;
    private static int stringResCv = 0x7f05007f;
    private static int stringResCw = 0x7f0500b6;
    private static int stringResCx = 0x7f0500a2;
    private static int stringResCy = 0x7f0500a4;
    private static int stringResCz = 0x7f0500a3;
    /**
     * To find the field for a given value, search the whole list. For example, 0x7f05000a is
     * stringResD, declared between stringResCz and stringResE, while the next value, 0x7f05000b,
     * is stringResC.
     */
    private static int stringResD = 0x7f05000a;
    private static int stringResE = 0x7f05002f;
    private static int stringResF = 0x7f05000f;
    private static int stringResG = 0x7f050010;
    private static int stringResH = 0x7f050011;
    private static int stringResI = 0x7f050016;
    private static int stringResJ = 0x7f050018;
    private static int stringResK = 0x7f050017;
    private static int stringResL = 0x7f050015;
    private static int stringResM = 0x7f050019;
    private static int stringResN = 0x7f050012;
    private static int stringResO = 0x7f050037;
    private static int stringResP = 0x7f050033;
    private static int stringResQ = 0x7f050032;
    private static int stringResR = 0x7f050034;
    private static int stringResS = 0x7f050035;
    private static int stringResT = 0x7f050036;
    private static int stringResU = 0x7f05002d;
    private static int stringResV = 0x7f05002c;
    private static int stringResW = 0x7f050031;
    private static int stringResX = 0x7f050030;
    private static int stringResY = 0x7f05002e;
    private static int stringResZ = 0x7f05003f;

    /**
     * Building an instance stores nothing; every value belongs to the class.
     */
    public StringIds()
    {
    }
}
