/*
 * A public final class that declares no fields, methods or constructors.
 */
package com.solsatra.android.HEP.GloftAIHP;

public final class ConstantsHolder
{
}
