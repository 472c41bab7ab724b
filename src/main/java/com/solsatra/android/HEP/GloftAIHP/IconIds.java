/*
 * Holds private static int fields iconId0 to iconId54, each set to a fixed constant. The values
 * rise in steps of one with the suffix: iconIdN equals 2130837504 plus N, so iconId26 is
 * 2130837504 + 26 = 2130837530 and iconId54 is 2130837558.
 */
package com.solsatra.android.HEP.GloftAIHP;

/**
 * The fields are private and not final, so only code inside this class can read or change them,
 * and the class declares no methods.
 */
public final class IconIds {
	/**
	 * The declaration order is 26 to 51, then 0, then 52 to 54, then 1 to 25; each initializer is
	 * a constant, so the order has no effect on any value.
	 */
	private static int iconId26 = 2130837530;
	private static int iconId27 = 2130837531;
	private static int iconId28 = 2130837532;
	private static int iconId29 = 2130837533;
	private static int iconId30 = 2130837534;
	private static int iconId31 = 2130837535;
	private static int iconId32 = 2130837536;
	private static int iconId33 = 2130837537;
	private static int iconId34 = 2130837538;
	private static int iconId35 = 2130837539;
	private static int iconId36 = 2130837540;
	private static int iconId37 = 2130837541;
	private static int iconId38 = 2130837542;
	private static int iconId39 = 2130837543;
	private static int iconId40 = 2130837544;
	private static int iconId41 = 2130837545;
	private static int iconId42 = 2130837546;
	private static int iconId43 = 2130837547;
	private static int iconId44 = 2130837548;
	private static int iconId45 = 2130837549;
	private static int iconId46 = 2130837550;
	private static int iconId47 = 2130837551;
	private static int iconId48 = 2130837552;
	private static int iconId49 = 2130837553;
	private static int iconId50 = 2130837554;
	private static int iconId51 = 2130837555;
	/**
	 * iconId0 sits between iconId51 and iconId52 in the source, and its value is the base of the
	 * run.
	 */
	private static int iconId0 = 2130837504;
	private static int iconId52 = 2130837556;
	private static int iconId53 = 2130837557;
	private static int iconId54 = 2130837558;
	private static int iconId1 = 2130837505;
	private static int iconId2 = 2130837506;
	private static int iconId3 = 2130837507;
	private static int iconId4 = 2130837508;
	private static int iconId5 = 2130837509;
	private static int iconId6 = 2130837510;
	private static int iconId7 = 2130837511;
	private static int iconId8 = 2130837512;
	private static int iconId9 = 2130837513;
	private static int iconId10 = 2130837514;
	private static int iconId11 = 2130837515;
	private static int iconId12 = 2130837516;
	private static int iconId13 = 2130837517;
	private static int iconId14 = 2130837518;
	private static int iconId15 = 2130837519;
	private static int iconId16 = 2130837520;
	private static int iconId17 = 2130837521;
	private static int iconId18 = 2130837522;
	private static int iconId19 = 2130837523;
	private static int iconId20 = 2130837524;
	private static int iconId21 = 2130837525;
	private static int iconId22 = 2130837526;
	private static int iconId23 = 2130837527;
	private static int iconId24 = 2130837528;
	private static int iconId25 = 2130837529;
}
