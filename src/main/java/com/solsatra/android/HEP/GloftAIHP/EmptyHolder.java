/*
 * A package-private final class that declares no members at all.
 */
package com.solsatra.android.HEP.GloftAIHP;

final class EmptyHolder
{
}
