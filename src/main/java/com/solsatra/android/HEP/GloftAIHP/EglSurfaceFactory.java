/*
 * Declares a pair of calls: one makes an EGL window surface from an EGL10 binding, display, config
 * and native window object, and the other destroys an EGL surface on a display.
 */
package com.solsatra.android.HEP.GloftAIHP;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public interface EglSurfaceFactory
{

    EGLSurface createWindowSurface(EGL10 egl10, EGLDisplay egldisplay, EGLConfig eglconfig, Object nativeWindow);

    void destroySurface(EGL10 egl10, EGLDisplay egldisplay, EGLSurface eglsurface);
}
