/*
 * Creates and destroys EGL contexts for a GLSurfaceView, asking for the client version held in the
 * view's eglContextClientVersion field. The attribute key is set once in the constructor to
 * EGL_CONTEXT_CLIENT_VERSION, and each createContext call builds a new attribute list from the
 * view's current version.
 */
package com.solsatra.android.HEP.GloftAIHP;

import android.opengl.EGL14;
import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

final class ClientVersionContextFactory implements EglContextFactory
{
    private GLSurfaceView view;
    private int clientVersionKey;
    
    ClientVersionContextFactory(final GLSurfaceView view) {
        this(view, (byte)0);
    }
    
    private ClientVersionContextFactory(final GLSurfaceView view, final byte b) {
        this.view = view;
        this.clientVersionKey = EGL14.EGL_CONTEXT_CLIENT_VERSION;
    }
    
    @Override
    public final EGLContext createContext(final EGL10 egl10, final EGLDisplay eglDisplay, final EGLConfig eglConfig) {
        int[] array;
        // A version of 0 passes no attribute list, so EGL uses its default; otherwise the list is
        // key, value, terminator, e.g. {EGL_CONTEXT_CLIENT_VERSION, 2, EGL_NONE} for version 2.
        if (this.view.eglContextClientVersion != 0) {
            final int[] array2 = new int[3];
            array2[0] = this.clientVersionKey;
            array2[1] = this.view.eglContextClientVersion;
            // EGL_NONE terminates the attribute list
            array2[2] = EGL10.EGL_NONE;
            array = array2;
        }
        else {
            array = null;
        }
        // EGL_NO_CONTEXT as the share context means the new context shares no objects with any
        // other context.
        return egl10.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, array);
    }
    
    @Override
    public final void destroyContext(final EGL10 egl10, final EGLDisplay eglDisplay, final EGLContext eglContext) {
        egl10.eglDestroyContext(eglDisplay, eglContext);
    }
}
