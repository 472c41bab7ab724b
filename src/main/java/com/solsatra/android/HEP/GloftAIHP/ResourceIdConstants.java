/*
 * Holds eight private static int values, consecutive from 2130968576 upward, in a final class that
 * declares no methods or other members.
 */
package com.solsatra.android.HEP.GloftAIHP;

public final class ResourceIdConstants {
    private static int resourceId0 = 2130968576;
    private static int resourceId1 = 2130968577;
    private static int resourceId2 = 2130968578;
    private static int resourceId3 = 2130968579;
    private static int resourceId4 = 2130968580;
    private static int resourceId5 = 2130968581;
    private static int resourceId6 = 2130968582;
    private static int resourceId7 = 2130968583;
}
