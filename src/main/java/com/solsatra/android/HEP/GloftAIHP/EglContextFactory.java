/*
 * Contract for creating and destroying the EGL context that a GL surface renders with;
 * ClientVersionContextFactory implements it by building contexts for a requested client version.
 */
package com.solsatra.android.HEP.GloftAIHP;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public interface EglContextFactory
{
    EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config);
    
    void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context);
}
