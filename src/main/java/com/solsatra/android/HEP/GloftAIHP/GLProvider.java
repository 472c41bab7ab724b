/*
 * Declares one method that supplies an OpenGL ES GL object.
 */
package com.solsatra.android.HEP.GloftAIHP;

import javax.microedition.khronos.opengles.GL;

public interface GLProvider
{

    GL getGL();
}
