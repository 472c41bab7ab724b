/*
 * An empty package-private class with no members.
 */
package com.solsatra.android.HEP.GloftAIHP;

final class InternalStub{
}
