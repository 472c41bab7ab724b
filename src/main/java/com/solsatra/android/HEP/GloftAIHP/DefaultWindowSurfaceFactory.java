/*
 * Implements EglSurfaceFactory with direct EGL10 calls. A window surface is made for the given
 * display, config and native window with a null attribute list, and destroySurface releases a
 * surface on the given display.
 */
package com.solsatra.android.HEP.GloftAIHP;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

final class DefaultWindowSurfaceFactory
    implements EglSurfaceFactory
{

    @Override
    public final EGLSurface createWindowSurface(EGL10 egl10, EGLDisplay egldisplay, EGLConfig eglconfig, Object nativeWindow)
    {
        return egl10.eglCreateWindowSurface(egldisplay, eglconfig, nativeWindow, null);
    }

    @Override
    public final void destroySurface(EGL10 egl10, EGLDisplay egldisplay, EGLSurface eglsurface)
    {
        egl10.eglDestroySurface(egldisplay, eglsurface);
    }

    /**
     * The byte argument is ignored.
     */
    private DefaultWindowSurfaceFactory(byte byte0)
    {
    }

    DefaultWindowSurfaceFactory()
    {
        this((byte)0);
    }
}
