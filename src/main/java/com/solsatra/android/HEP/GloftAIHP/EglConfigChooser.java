/*
 * Declares a single method that returns an EGLConfig for a given EGL10 display.
 */
package com.solsatra.android.HEP.GloftAIHP;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public interface EglConfigChooser
{
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display);
}
