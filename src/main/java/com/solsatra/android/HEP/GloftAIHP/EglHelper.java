/*
 * Owns the EGL display, config, context and up to two window surfaces, a device surface and an
 * external one, for the render thread of a GLSurfaceView. start() initializes the default display
 * and gets the config and context from the view's configChooser and contextFactory.
 * createWindowSurface and createExternalWindowSurface then bind a surface and return the GL to
 * draw with, and swapBuffers or swapExternalBuffers present it. Both surfaces share the one
 * context, so every create or destroy unbinds the current surface before destroying the old one.
 * finish() releases the context and display, and failures are thrown as RuntimeExceptions carrying
 * the EGL error code.
 */
package com.solsatra.android.HEP.GloftAIHP;

import android.opengl.GLDebugHelper;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

class EglHelper {
    /**
     * Set only by start(); every other method dereferences it, so start() must run first.
     */
    EGL10 egl;
    /**
     * One context shared by both surfaces; null before start() and after finish().
     */
    private EGLContext eglContext;
    EGLDisplay eglDisplay;
    EGLConfig eglConfig;
    EGLSurface eglSurface;

    /**
     * Source of the config chooser, factories, GL wrapper and debug flags, and of the GLThread
     * whose GL objects the validity checks call.
     */
    final GLSurfaceView glSurfaceView;
    /**
     * Second surface, built from a holder other than the device one; null until
     * createExternalWindowSurface succeeds and again after destroyExternalWindowSurface.
     */
    EGLSurface externalEglSurface;

    public EglHelper(GLSurfaceView view) {
        this.glSurfaceView = view;
    }

    /**
     * Must run on the render thread before any surface method. It clears both surface references
     * without destroying them, so later create calls find nothing to destroy.
     */
    public final void start() {
        this.egl = ((EGL10) EGLContext.getEGL());
        this.eglDisplay = this.egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (this.eglDisplay != EGL10.EGL_NO_DISPLAY) {
            // eglInitialize needs an output array of at least two ints, for the major and minor
            // version.
            int[] version = new int[2];
            if (!this.egl.eglInitialize(this.eglDisplay, version)) {
                throw new RuntimeException("eglInitialize failed");
            }

            // This config is reused for every window surface this helper creates, device or
            // external.
            this.eglConfig = this.glSurfaceView.configChooser.chooseConfig(this.egl, this.eglDisplay);
            this.eglContext = this.glSurfaceView.contextFactory.createContext(this.egl, this.eglDisplay, this.eglConfig);
            // A null result and EGL_NO_CONTEXT both count as failure, because a custom
            // contextFactory may return either.
            if (this.eglContext == null || this.eglContext == EGL10.EGL_NO_CONTEXT) {
                this.throwEglException("createContext");
            }

            this.eglSurface = null;
            this.externalEglSurface = null;
            return;
        }

        // Reached only when eglGetDisplay returned EGL_NO_DISPLAY, before anything was
        // initialized.
        throw new RuntimeException("eglGetDisplay failed");
    }

    /**
     * Replaces any existing device surface. It first unbinds the context from all surfaces,
     * because EGL defers destroying a surface while it is current. It then asks the factory for a
     * new surface and returns the GL from makeCurrentGL.
     */
    public final GL createWindowSurface(SurfaceHolder holder) {
        if (this.eglSurface != null && this.eglSurface != EGL10.EGL_NO_SURFACE) {
            this.egl.eglMakeCurrent(this.eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            this.glSurfaceView.windowSurfaceFactory.destroySurface(this.egl, this.eglDisplay, this.eglSurface);
        }

        // A null or EGL_NO_SURFACE result throws, and eglSurface keeps that failed value.
        this.eglSurface = this.glSurfaceView.windowSurfaceFactory.createWindowSurface(this.egl, this.eglDisplay, this.eglConfig, holder);
        if (this.eglSurface == null || this.eglSurface == EGL10.EGL_NO_SURFACE) {
            this.throwEglException("createWindowSurface");
        }

        return this.makeCurrentGL(this.eglSurface);
    }

    /**
     * Same sequence on externalEglSurface. Because the context is shared, after this call the
     * external surface is current and the device surface is not.
     */
    public final GL createExternalWindowSurface(SurfaceHolder holder) {
        if (this.externalEglSurface != null && this.externalEglSurface != EGL10.EGL_NO_SURFACE) {
            this.egl.eglMakeCurrent(this.eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            this.glSurfaceView.windowSurfaceFactory.destroySurface(this.egl, this.eglDisplay, this.externalEglSurface);
        }

        this.externalEglSurface = this.glSurfaceView.windowSurfaceFactory.createWindowSurface(this.egl, this.eglDisplay, this.eglConfig, holder);
        if (this.externalEglSurface == null || this.externalEglSurface == EGL10.EGL_NO_SURFACE) {
            this.throwEglException("createExternalWindowSurface");
        }

        return this.makeCurrentGL(this.externalEglSurface);
    }

    // Returns false when the context was lost (EGL_CONTEXT_LOST).
    public final boolean swapBuffers() {
        // eglGetError reports the error of the last EGL call, here the swap; any error other than
        // EGL_CONTEXT_LOST still returns true.
        this.egl.eglSwapBuffers(this.eglDisplay, this.eglSurface);
        return this.egl.eglGetError() != EGL11.EGL_CONTEXT_LOST;
    }

    /**
     * Presents externalEglSurface, with the same return rule as swapBuffers.
     */
    public final boolean swapExternalBuffers() {
        egl.eglSwapBuffers(eglDisplay, externalEglSurface);
        return egl.eglGetError() != EGL11.EGL_CONTEXT_LOST;
    }

    /**
     * A null or EGL_NO_SURFACE field skips the work, and the field is nulled afterwards, so a
     * second call does nothing.
     */
    public final void destroyWindowSurface() {
        if (this.eglSurface != null && this.eglSurface != EGL10.EGL_NO_SURFACE) {
            this.egl.eglMakeCurrent(this.eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            this.glSurfaceView.windowSurfaceFactory.destroySurface(this.egl, this.eglDisplay, this.eglSurface);
            this.eglSurface = null;
        }
    }

    public final void destroyExternalWindowSurface() {
        if (this.externalEglSurface != null && this.externalEglSurface != EGL10.EGL_NO_SURFACE) {
            this.egl.eglMakeCurrent(this.eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            this.glSurfaceView.windowSurfaceFactory.destroySurface(this.egl, this.eglDisplay, this.externalEglSurface);
            this.externalEglSurface = null;
        }
    }

    /**
     * Destroys the context before terminating the display that owns it, and nulls both fields so a
     * repeated call is a no-op. Surfaces are not touched here, so GLThread destroys them before
     * calling this.
     */
    public final void finish() {
        if (this.eglContext != null) {
            this.glSurfaceView.contextFactory.destroyContext(this.egl, this.eglDisplay, this.eglContext);
            this.eglContext = null;
        }

        if (this.eglDisplay != null) {
            this.egl.eglTerminate(this.eglDisplay);
            this.eglDisplay = null;
        }
    }

    /**
     * Always throws. The message ends with the numeric code from eglGetError, for example
     * "createWindowSurface failed: " followed by that code.
     */
    private void throwEglException(String function) {
        throw new RuntimeException(function + " failed: " + this.egl.eglGetError());
    }

    // Returns true while the current context still accepts GL calls on the external GL.
    private boolean isExternalContextValid() {
        // The returned context is discarded; the call is made so that the next eglGetError shows
        // whether the context was lost.
        this.egl.eglGetCurrentContext();
        boolean contextValid = this.egl.eglGetError() != EGL11.EGL_CONTEXT_LOST;
        if (contextValid) {
            // Clears any pending error, so the check below reflects only the glEnable call.
            this.egl.eglGetError();
            // Calls glEnable on externalGL, which runLoop sets only when it creates the external
            // surface, so this must run on the render thread after that.
            this.glSurfaceView.glThread.externalGL.glEnable(1);
            contextValid = this.egl.eglGetError() == EGL10.EGL_SUCCESS;
        }

        return contextValid;
    }

    // Returns true while the current context still accepts GL calls on the device GL.
    public final boolean isContextValid() {
        // runLoop calls this only while EGL is initialized and the device surface is gone, so
        // currentGL still holds the GL of the last device surface. A false result makes runLoop
        // call finish() and restart EGL.
        this.egl.eglGetCurrentContext();
        boolean contextValid = this.egl.eglGetError() != EGL11.EGL_CONTEXT_LOST;
        if (contextValid) {
            this.egl.eglGetError();
            this.glSurfaceView.glThread.currentGL.glEnable(1);
            contextValid = this.egl.eglGetError() == EGL10.EGL_SUCCESS;
        }

        return contextValid;
    }

    /**
     * Binds surface for both drawing and reading with the shared context. The GL returned is the
     * context's GL, replaced by glWrapper's GL when a wrapper is set, and wrapped again by
     * GLDebugHelper when debugFlags has a low bit set.
     */
    GL makeCurrentGL(EGLSurface surface) {
        if (!this.egl.eglMakeCurrent(this.eglDisplay, surface, surface, this.eglContext)) {
            this.throwEglException("eglMakeCurrent " + surface);
        }
        GL gl = this.eglContext.getGL();
        if (this.glSurfaceView.glWrapper != null) {
            gl = this.glSurfaceView.glWrapper.getGL();
        }

        // Only the two low bits matter: bit value 1 is passed through as the wrap config and bit
        // value 2 adds a LogWriter. For example flags 2 wraps with config 0 and a log, and flags 4
        // does not wrap at all.
        if ((this.glSurfaceView.debugFlags & 3) != 0) {
            int configFlags = 0;
            if ((this.glSurfaceView.debugFlags & 1) != 0) {
                configFlags = 1;
            }

            LogWriter log = null;
            if ((this.glSurfaceView.debugFlags & 2) != 0) {
                log = new LogWriter();
            }

            gl = GLDebugHelper.wrap(gl, configFlags, log);
        }

        return gl;
    }
}
