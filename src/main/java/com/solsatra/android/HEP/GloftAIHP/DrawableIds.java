/*
 * Keeps four int identifiers, 0x7f080000 to 0x7f080003 once each, in private static fields;
 * drawableResA to drawableResC run in falling order.
 */
package com.solsatra.android.HEP.GloftAIHP;

public final class DrawableIds
{

    private static int drawableResA = 0x7f080002;
    private static int drawableResB = 0x7f080001;
    private static int drawableResC = 0x7f080000;
    private static int drawableResD = 0x7f080003;

    public DrawableIds()
    {
    }
}
