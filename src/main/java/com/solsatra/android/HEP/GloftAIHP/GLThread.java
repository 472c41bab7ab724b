/*
 * Renders for one GLSurfaceView on its own thread, driving a device window surface and, when
 * enabled, an external surface through a single EglHelper. Other threads change state only while
 * holding GLSurfaceView.sThreadManager, then call notifyAll. runLoop waits on that lock, checks
 * every flag again and either takes one queued event or breaks out to create surfaces, bind them
 * and swap buffers outside the lock. Surface-changed, surface-destroyed and exit callers wait on
 * the lock until frameDrawn, surfaceFinished or exited is set. The two surfaces keep separate
 * sizes and request flags, and within one pass the external surface is presented after the device
 * one.
 */
package com.solsatra.android.HEP.GloftAIHP;

import android.util.Log;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

class GLThread extends Thread {

    /**
     * Created at the start of runLoop and used from the render thread, both in the loop and in the
     * destroy calls it makes under the lock.
     */
    private EglHelper eglHelper;
    /**
     * Set by the surface callbacks; the loop reacts to it and answers through surfaceFinished.
     */
    private boolean hasSurface;
    /**
     * Set by requestPause. It destroys both surfaces and stops device drawing, unlike
     * renderingActive, which affects only the external surface.
     */
    private boolean paused;
    final GLSurfaceView glSurfaceView;
    private int surfaceHeight;
    private int surfaceWidth;
    /**
     * onSurfaceChanged, onSurfaceDestroyed and requestExitAndWait each stop waiting once this is
     * true.
     */
    boolean exited;
    private boolean eglInitialized;
    /**
     * Set when the loop decides to create the external surface, before the surface exists; the
     * same holds for windowSurfaceReady.
     */
    private boolean externalSurfaceReady;
    private boolean hasFocus;
    private boolean externalRendered;
    /**
     * Handshake for onSurfaceChanged: cleared there, and set by the loop one pass after a frame
     * that followed a size change.
     */
    private boolean frameDrawn;
    private boolean externalRenderRequested;
    private boolean safeMode;
    private int desiredWidth;
    private int desiredHeight;
    private int reservedCount;
    /**
     * Counterpart of surfaceFinished for the external surface, driven by renderingActive instead
     * of hasSurface.
     */
    private boolean externalSurfaceFinished;
    private boolean renderRequested;
    /**
     * Starts false, so the external surface is drawn only after resumeRendering.
     */
    private boolean renderingActive;
    private boolean exitRequested;
    private boolean windowSurfaceReady;
    /**
     * With 0 a frame is drawn only on request; with 1 on every pass. It starts at 1.
     */
    private int renderMode;
    /**
     * FIFO of Runnables guarded by sThreadManager; each loop pass takes at most one.
     */
    private ArrayList eventQueue;
    private boolean surfaceFinished;
    private ActionCallback renderer;
    private static final int INITIAL_VALUE = 0;
    /**
     * GL of the last device surface created, and below it the external one. Both are kept after
     * their surface is destroyed and are cleared only when runLoop ends.
     */
    GL10 currentGL;
    GL10 externalGL;

    /**
     * Both request flags start true, so the first frame of each surface needs no request.
     */
    public GLThread(GLSurfaceView view, ActionCallback action) {
        this.eventQueue = new ArrayList();
        this.safeMode = false;
        this.surfaceWidth = 0;
        this.surfaceHeight = 0;
        this.renderRequested = true;
        this.externalRenderRequested = true;
        this.renderMode = 1;
        this.glSurfaceView = view;
        this.renderer = action;
    }

    /**
     * Called with sThreadManager held. The flag is cleared first so a repeat call does nothing,
     * and sThreadManager.release runs once for each destroyed device surface.
     */
    private void destroyWindowSurface() {
        if (this.windowSurfaceReady) {
            this.windowSurfaceReady = false;
            this.eglHelper.destroyWindowSurface();
            GLSurfaceView.sThreadManager.release(this);
        }
    }

    /**
     * Unlike destroyWindowSurface, this does not call sThreadManager.release.
     */
    private void destroyExternalWindowSurface() {
        if (this.externalSurfaceReady) {
            this.externalSurfaceReady = false;
            this.eglHelper.destroyExternalWindowSurface();
        }
    }

    public final int getRenderMode() {
        synchronized (GLSurfaceView.sThreadManager) {
            return this.renderMode;
        }
    }

    /**
     * Values outside 0..1 throw. notifyAll wakes the loop, so switching to 1 starts continuous
     * drawing at once.
     */
    public final void setRenderMode(int renderMode) {
        if (0 <= renderMode && renderMode <= 1) {
            synchronized (GLSurfaceView.sThreadManager) {
                this.renderMode = renderMode;
                GLSurfaceView.sThreadManager.notifyAll();
            }
        } else {
            throw new IllegalArgumentException("renderMode");
        }
    }

    /**
     * Also marks the external frame as not rendered and requests one, so the next external frame
     * counts as a size change. Unlike onSurfaceChanged, it does not wait.
     */
    public final void setDesiredSize(int inWidth, int inHeight) {
        synchronized (GLSurfaceView.sThreadManager) {
            this.desiredWidth = inWidth;
            this.desiredHeight = inHeight;
            this.glSurfaceView.externalSizeChangePending = true;
            this.externalRenderRequested = true;
            this.externalRendered = false;

            GLSurfaceView.sThreadManager.notifyAll();
        }
    }

    public final void queueEvent(Runnable event) {
        if (event == null) {
            throw new IllegalArgumentException("r must not be null");
        }

        synchronized (GLSurfaceView.sThreadManager) {
            this.eventQueue.add(event);
            GLSurfaceView.sThreadManager.notifyAll();
        }
    }

    public final void setHasFocus(boolean hasFocus) {
        synchronized (GLSurfaceView.sThreadManager) {
            this.hasFocus = hasFocus;
            GLSurfaceView.sThreadManager.notifyAll();
        }
    }

    public final void requestRender() {
        synchronized (GLSurfaceView.sThreadManager) {
            this.renderRequested = true;
            this.externalRenderRequested = true;
            GLSurfaceView.sThreadManager.notifyAll();
        }
    }

    /**
     * Runs on the UI thread and waits for a frame at the new size. Trace: sizeChangePending makes
     * the loop set sizeChanged and draw; afterwards it sets notifyFrameDrawn, and its next locked
     * pass sets frameDrawn and notifies, which ends this wait. A pause or exit also ends it.
     */
    public final void onSurfaceChanged(int width, int height) {
        synchronized (GLSurfaceView.sThreadManager) {
            this.surfaceWidth = width;
            this.surfaceHeight = height;
            this.glSurfaceView.sizeChangePending = true;
            this.renderRequested = true;
            this.frameDrawn = false;
            GLSurfaceView.sThreadManager.notifyAll();

            while (!(this.exited) && !(this.paused) && !(this.frameDrawn)) {
                try {
                    GLSurfaceView.sThreadManager.wait();
                } catch (InterruptedException e) {
                    // Restores the interrupt status instead of returning, so only the loop
                    // condition decides when the wait ends.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    public final void onSurfaceCreated() {
        synchronized (GLSurfaceView.sThreadManager) {
            this.hasSurface = true;
            GLSurfaceView.sThreadManager.notifyAll();
        }
    }

    /**
     * Returns only after the loop has destroyed the device surface and set surfaceFinished.
     */
    public final void onSurfaceDestroyed() {
        synchronized (GLSurfaceView.sThreadManager) {
            this.hasSurface = false;
            GLSurfaceView.sThreadManager.notifyAll();

            while (!(this.surfaceFinished) && !(this.exited)) {
                try {
                    GLSurfaceView.sThreadManager.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Written without the lock; the loop reads it only to log a warning on the first two frames of
     * each surface, when framesCount is 0 and then 1.
     */
    public final void setSafeMode(boolean safeMode) {
        this.safeMode = safeMode;
    }

    public final void resumeRendering() {
        synchronized (GLSurfaceView.sThreadManager) {
            this.renderingActive = true;
            GLSurfaceView.sThreadManager.notifyAll();
        }
    }

    public final void pauseRendering() {
        synchronized (GLSurfaceView.sThreadManager) {
            this.renderingActive = false;
            GLSurfaceView.sThreadManager.notifyAll();
        }
    }

    /**
     * Takes effect at the next pass. There is no notifyAll, so a waiting loop sees the change only
     * when something else wakes it; the same holds for stopExternalLoop.
     */
    public final void startExternalLoop() {
        synchronized (GLSurfaceView.sThreadManager) {
            this.glSurfaceView.externalLoopEnabled = true;
        }
    }

    public final void stopExternalLoop() {
        synchronized (GLSurfaceView.sThreadManager) {
            this.glSurfaceView.externalLoopEnabled = false;
        }
    }

    /**
     * On its next pass the loop destroys both surfaces, then stops drawing until requestResume.
     */
    public final void requestPause() {
        synchronized (GLSurfaceView.sThreadManager) {
            this.paused = true;
            GLSurfaceView.sThreadManager.notifyAll();
        }
    }

    /**
     * Also requests a frame of each surface, so drawing restarts even in render mode 0.
     */
    public final void requestResume() {
        synchronized (GLSurfaceView.sThreadManager) {
            this.paused = false;
            this.renderRequested = true;
            this.externalRenderRequested = true;
            GLSurfaceView.sThreadManager.notifyAll();
        }
    }

    /**
     * exitRequested makes runLoop return from whichever wait it is in, so its finally block
     * releases the surfaces and EGL. The caller keeps waiting until exited is true.
     */
    public final void requestExitAndWait() {
        synchronized (GLSurfaceView.sThreadManager) {
            this.exitRequested = true;
            GLSurfaceView.sThreadManager.notifyAll();
            while (!this.exited) {
                try {
                    GLSurfaceView.sThreadManager.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    // Drives the device surface and, when the external loop is enabled, the external view's surface.
    private void runLoop() throws InterruptedException {
        // Each run gets a fresh EglHelper; all EGL state starts off and is built lazily inside the
        // loop.
        this.eglHelper = new EglHelper(this.glSurfaceView);
        this.eglInitialized = false;
        this.windowSurfaceReady = false;
        this.externalSurfaceReady = false;

        // These locals carry decisions made under the lock to the drawing code below, which runs
        // without it. The create flags ask for a new surface, sizeChanged and externalSizeChanged
        // mark a frame at a new size, and the notify flags defer the handshakes to the next locked
        // pass.
        boolean createWindowSurface = false;
        boolean sizeChanged = false;
        boolean notifyFrameDrawn = false;
        Runnable event = null;
        boolean externalSizeChanged = false;
        boolean notifyExternalRendered = false;
        int framesCount = 0;
        // Stays null until the first device surface is created; the external block waits for it.
        GL10 gl = null;
        boolean createExternalSurface = false;
        int externalFramesCount = 0;

        try {
            while (true) {
                synchronized (GLSurfaceView.sThreadManager) {
                    while (true) {
                        // Checked first on every wake-up, so an exit request wins over events and
                        // drawing.
                        if (this.exitRequested) {
                            return;
                        }

                        // Events come before frames: taking one leaves the wait, skips the
                        // external block and draws nothing this pass.
                        if (!this.eventQueue.isEmpty()) {
                            event = (Runnable) this.eventQueue.remove(0);
                            break;
                        }

                        // A pause releases both surfaces but keeps EGL initialized.
                        if (this.windowSurfaceReady && this.paused) {
                            this.destroyWindowSurface();
                            this.destroyExternalWindowSurface();
                        }

                        // On surface loss the device surface is destroyed and onSurfaceDestroyed
                        // is signalled once; surfaceFinished keeps this from repeating.
                        if (!this.hasSurface && !this.surfaceFinished) {
                            if (this.windowSurfaceReady) {
                                this.destroyWindowSurface();
                            }

                            this.surfaceFinished = true;
                            GLSurfaceView.sThreadManager.notifyAll();
                        }

                        // When the surface is back, surfaceFinished is cleared so that the next
                        // loss is signalled again.
                        if (this.hasSurface && this.surfaceFinished) {
                            this.surfaceFinished = false;
                            GLSurfaceView.sThreadManager.notifyAll();
                        }

                        // A frame at the new size was drawn outside the lock, and publishing
                        // frameDrawn here lets onSurfaceChanged return.
                        if (notifyFrameDrawn) {
                            sizeChanged = false;
                            notifyFrameDrawn = false;
                            this.frameDrawn = true;
                            GLSurfaceView.sThreadManager.notifyAll();
                        }

                        // Draws only with an unpaused surface of positive size and either a
                        // pending request or render mode 1. For example, render mode 0 with no
                        // pending request falls through to wait().
                        if (!this.paused && this.hasSurface && this.surfaceWidth > 0 && this.surfaceHeight > 0
                                && (this.renderRequested || this.renderMode == 1)) {
                            // The surface was lost while EGL stayed up, so if the context did not
                            // survive, EGL is torn down and rebuilt below.
                            if (this.eglInitialized && !this.windowSurfaceReady) {
                                if (!this.eglHelper.isContextValid()) {
                                    this.eglHelper.finish();
                                    this.eglInitialized = false;
                                }
                            }

                            // If sThreadManager.acquire returns false, eglInitialized stays false
                            // and the thread waits.
                            if (!this.eglInitialized && GLSurfaceView.sThreadManager.acquire(this)) {
                                this.eglInitialized = true;
                                this.eglHelper.start();
                                GLSurfaceView.sThreadManager.notifyAll();
                            }

                            // The surface is marked ready now but is only created after the lock
                            // is released.
                            if (this.eglInitialized && !this.windowSurfaceReady) {
                                this.windowSurfaceReady = true;
                                createWindowSurface = true;
                            }

                            if (this.windowSurfaceReady) {
                                // A size change leaves renderRequested set, so in render mode 0
                                // the frame after the resize frame is drawn as well.
                                if (this.glSurfaceView.sizeChangePending) {
                                    sizeChanged = true;
                                    this.glSurfaceView.sizeChangePending = false;
                                } else {
                                    this.renderRequested = false;
                                }
                                GLSurfaceView.sThreadManager.notifyAll();
                                break;
                            }
                        }

                        // Nothing to do: sleep until another thread changes state and calls
                        // notifyAll.
                        GLSurfaceView.sThreadManager.wait();
                    }
                }

                // A pass that took an event runs only that event, so the external loop takes none.
                if (event == null && this.glSurfaceView.externalLoopEnabled) {
                    synchronized (GLSurfaceView.sThreadManager) {
                        while (true) {
                            if (this.exitRequested) {
                                return;
                            }

                            if (!this.eventQueue.isEmpty()) {
                                event = (Runnable) this.eventQueue.remove(0);
                                break;
                            }

                            // The external surface needs the device GL first; until then, the pass
                            // goes on to draw only the device frame.
                            if (!this.windowSurfaceReady || gl == null) {
                                Log.i("GAME", "External loop waiting for device surface to be created");
                                break;
                            }

                            if ((this.externalSurfaceReady || this.hasSurface) && this.paused) {
                                this.destroyWindowSurface();
                                this.destroyExternalWindowSurface();
                            }

                            // For the external surface, renderingActive set to false (by onPause)
                            // plays the role that losing hasSurface plays for the device surface.
                            if (!this.renderingActive && !this.externalSurfaceFinished) {
                                if (this.externalSurfaceReady) {
                                    this.destroyExternalWindowSurface();
                                }
                                this.externalSurfaceFinished = true;
                                GLSurfaceView.sThreadManager.notifyAll();
                            }

                            if (this.renderingActive && this.externalSurfaceFinished) {
                                this.externalSurfaceFinished = false;
                                GLSurfaceView.sThreadManager.notifyAll();
                            }

                            // Publishes externalRendered after an external frame at the new size,
                            // the external counterpart of frameDrawn.
                            if (notifyExternalRendered) {
                                externalSizeChanged = false;
                                notifyExternalRendered = false;
                                this.externalRendered = true;
                                GLSurfaceView.sThreadManager.notifyAll();
                            }

                            // Mirrors the device condition, using the desired size instead of the
                            // surface size. Without an external frame to draw the pass goes on to
                            // the device frame, which it never holds up.
                            if (!this.paused && this.renderingActive && this.desiredWidth > 0 && this.desiredHeight > 0
                                    && (this.externalRenderRequested || this.renderMode == 1)) {
                                // The external surface is scheduled only once EGL is up.
                                if (this.eglInitialized && !this.externalSurfaceReady) {
                                    this.externalSurfaceReady = true;
                                    createExternalSurface = true;
                                }

                                if (this.externalSurfaceReady) {
                                    // As with the device surface, a size change leaves
                                    // externalRenderRequested set, so the next pass draws again.
                                    if (this.glSurfaceView.externalSizeChangePending) {
                                        externalSizeChanged = true;
                                        this.glSurfaceView.externalSizeChangePending = false;
                                    } else {
                                        this.externalRenderRequested = false;
                                    }
                                    GLSurfaceView.sThreadManager.notifyAll();
                                    break;
                                }
                            }

                            // No external frame this pass; the device frame goes ahead without
                            // waiting.
                            break;
                        }
                    }
                }

                // An event runs outside the lock, and then the loop starts over without drawing.
                if (event != null) {
                    event.run();
                    event = null;
                    continue;
                }

                // Without window focus nothing is created, bound or swapped, and
                // createWindowSurface stays set; a pending sizeChanged still starts the handshake
                // below.
                if (this.hasFocus) {
                    if (createWindowSurface) {
                        // The surface is created here, outside the lock, because
                        // windowSurfaceReady was set under it. framesCount restarts for the
                        // safe-mode warnings.
                        gl = (GL10) this.eglHelper.createWindowSurface(this.glSurfaceView.getHolder());
                        GLSurfaceView.sThreadManager.initGl(gl);
                        this.currentGL = gl;
                        createWindowSurface = false;
                        framesCount = 0;
                    } else {
                        // The existing surface is bound again each pass, because the external swap
                        // in the previous pass left the external surface current.
                        gl = (GL10) this.eglHelper.makeCurrentGL(this.eglHelper.eglSurface);
                    }

                    if (framesCount <= 1 && this.safeMode) {
                        Log.w("GAME", "Safe Mode Wait...");
                    }
                    framesCount++;

                    // A lost context destroys the device surface. The next pass checks the context
                    // with isContextValid and rebuilds EGL if needed.
                    if (!this.eglHelper.swapBuffers()) {
                        this.destroyWindowSurface();
                    }

                    if (this.glSurfaceView.externalLoopEnabled) {
                        if (createExternalSurface) {
                            // Created from viewHelper's holder after the device frame, on the same
                            // context.
                            GL10 externalGl = (GL10) this.eglHelper.createExternalWindowSurface(this.glSurfaceView.viewHelper.getHolder());
                            GLSurfaceView.sThreadManager.initGl(externalGl);
                            this.externalGL = externalGl;
                            createExternalSurface = false;
                            externalFramesCount = 0;
                        } else if (this.externalSurfaceReady) {
                            this.eglHelper.makeCurrentGL(this.eglHelper.externalEglSurface);
                        }

                        if (this.externalSurfaceReady) {
                            if (externalFramesCount <= 1 && this.safeMode) {
                                Log.w("GAME", "Safe Mode Wait...");
                            }
                            externalFramesCount++;

                            if (!this.eglHelper.swapExternalBuffers()) {
                                this.destroyExternalWindowSurface();
                            }
                        }
                    }
                }

                // The handshakes are published at the start of the next locked pass, because this
                // code runs without the lock.
                if (sizeChanged) {
                    notifyFrameDrawn = true;
                }

                if (externalSizeChanged) {
                    notifyExternalRendered = true;
                }
            }
        } finally {
            // Cleared first, so isContextValid checks never see GL objects from a finished context.
            this.currentGL = null;
            this.externalGL = null;
            // Surfaces are destroyed before the context and display, under the lock because
            // destroyWindowSurface calls sThreadManager.release.
            synchronized (GLSurfaceView.sThreadManager) {
                this.destroyWindowSurface();
                this.destroyExternalWindowSurface();
                this.eglHelper.finish();
            }
        }
    }

    @Override
    public void run() {
        // The thread is named after its id, for example "GLThread 12".
        this.setName("GLThread " + this.getId());

        try {
            this.runLoop();
        } catch (InterruptedException e) {
            // An interrupt ends the thread without rethrowing; in every case releaseThread runs in
            // the finally block.
            return;
        } finally {
            GLSurfaceView.sThreadManager.releaseThread(this);
        }
    }
}
