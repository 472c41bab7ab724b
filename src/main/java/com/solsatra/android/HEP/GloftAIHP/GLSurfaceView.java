/*
 * A SurfaceView that hands its surface lifecycle to a dedicated GLThread. It registers itself as
 * its own SurfaceHolder callback and forwards surface creation, size changes, destruction, window
 * focus, detach, pause and resume to that thread, which keeps some of these callers waiting until
 * it has responded. setRenderer fills in a default config chooser, context factory and surface
 * factory where none is set, then creates and starts the thread. The EGL setters refuse to run
 * once the thread exists. EglHelper and GLThread read the factories, debugFlags, glWrapper and the
 * pending-size flags straight from its fields, using sThreadManager as the shared lock.
 */
package com.solsatra.android.HEP.GloftAIHP;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GLSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private static final boolean DEBUG_CHECK_GL_ERROR = false;
    private static int sGlesVersion = 2;
    private static int sDebugLevel = 1;
    private static int sSafeModeLevel = 1;
    private static final boolean LOG_THREADS = false;
    private static final boolean LOG_PAUSE_RESUME = false;
    private static final boolean LOG_SURFACE = true;
    private static final boolean LOG_ATTACH_DETACH = false;
    private static int sThreadCount;
    /**
     * Every GLThread synchronizes, waits and notifies on this one static object, so state changes
     * are serialized across all views in the process. GLThread also calls its acquire, release,
     * initGl and releaseThread methods.
     */
    static final RenderSync sThreadManager = new RenderSync();

    /**
     * onSurfaceChanged sets this and runLoop clears it, as a one-shot "device
     * size changed" flag.
     */
    boolean sizeChangePending = true;
    /**
     * Plays the same one-shot role for the external surface: setDesiredSize sets it, and runLoop
     * clears it when it starts an external frame at the new size.
     */
    boolean externalSizeChangePending = true;
    /**
     * When true, each runLoop pass also prepares and presents the external surface after the
     * device frame. It is written under sThreadManager.
     */
    boolean externalLoopEnabled = false;
    /**
     * Secondary view built around this one; runLoop creates the external surface from its holder.
     */
    public GameSurfaceView viewHelper;

    private GLSurfaceView(Context context) {
        super(context);
        viewHelper = new GameSurfaceView(this, context, this);
        initSurfaceHolder();
    }

    public GLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewHelper = new GameSurfaceView(this, context, attrs, this);
        initSurfaceHolder();
    }

    /**
     * The view registers itself as the holder callback, which routes surfaceCreated,
     * surfaceChanged and surfaceDestroyed to the render thread.
     */
    private void initSurfaceHolder() {
        SurfaceHolder holder = this.getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
    }

    /**
     * Blocks the UI thread until the render thread has left its loop. glThread must exist, so
     * setRenderer has to run before the view is detached.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.glThread.requestExitAndWait();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        this.glThread.setHasFocus(hasWindowFocus);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.glThread.onSurfaceChanged(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.glThread.onSurfaceCreated();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.glThread.onSurfaceDestroyed();
    }

    /**
     * Null until setRenderer; checkRenderThreadState tests for it, and EglHelper reaches currentGL
     * and externalGL through it.
     */
    GLThread glThread;

    private void setGLWrapper(GLProvider wrapper) {
        this.glWrapper = wrapper;
    }

    /**
     * Has the same effect as GLThread.startExternalLoop; the thread acts on the flag at its next
     * pass.
     */
    private void enableExternalLoop() {
        GLThread thread = this.glThread;
        synchronized (sThreadManager) {
            thread.glSurfaceView.externalLoopEnabled = true;
        }
    }

    private void disableExternalLoop() {
        GLThread thread = this.glThread;
        synchronized (sThreadManager) {
            thread.glSurfaceView.externalLoopEnabled = false;
        }
    }

    private void setSafeMode(boolean safeMode) {
        this.glThread.setSafeMode(safeMode);
    }

    /**
     * Only the first call succeeds, and a second one throws from checkRenderThreadState. The
     * thread runs at priority 10, the highest Java thread priority.
     */
    private void setRenderer(ActionCallback renderer) {
        this.checkRenderThreadState();
        if (this.configChooser == null) {
            this.configChooser = new SimpleConfigChooser(this, true);
        }

        if (this.contextFactory == null) {
            this.contextFactory = new ClientVersionContextFactory(this);
        }

        if (this.windowSurfaceFactory == null) {
            this.windowSurfaceFactory = new DefaultWindowSurfaceFactory();
        }

        this.glThread = new GLThread(this, renderer);
        this.glThread.setPriority(10);
        this.glThread.start();
    }

    EglConfigChooser configChooser;
    EglContextFactory contextFactory;
    int eglContextClientVersion;
    EglSurfaceFactory windowSurfaceFactory;
    /**
     * Bit mask that EglHelper.makeCurrentGL reads every time a surface is made current, so unlike
     * the EGL settings it can change while the thread runs.
     */
    int debugFlags;

    private int getDebugFlags() {
        return this.debugFlags;
    }

    private void setEGLContextFactory(EglContextFactory factory) {
        this.checkRenderThreadState();
        this.contextFactory = factory;
    }

    private void setEGLConfigChooser(EglConfigChooser chooser) {
        this.checkRenderThreadState();
        this.configChooser = chooser;
    }

    private void setEGLConfigChooser(boolean needDepth) {
        this.setEGLConfigChooser(new SimpleConfigChooser(this, needDepth));
    }

    private void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize) {
        this.setEGLConfigChooser(new ComponentSizeConfigChooser(this, redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize));
    }

    private void setEGLContextClientVersion(int version) {
        this.checkRenderThreadState();
        this.eglContextClientVersion = version;
    }

    private void setEGLWindowSurfaceFactory(EglSurfaceFactory factory) {
        this.checkRenderThreadState();
        this.windowSurfaceFactory = factory;
    }

    private void setDebugFlags(int flags) {
        this.debugFlags = flags;
    }

    private void setRenderMode(int renderMode) {
        // Only 0 and 1 are accepted. With 1 the thread draws on every pass without waiting for
        // requestRender.
        this.glThread.setRenderMode(renderMode);
    }

    private int getRenderMode() {
        return this.glThread.getRenderMode();
    }

    private void requestRender() {
        this.glThread.requestRender();
    }

    private void requestPause() {
        this.glThread.requestPause();
    }

    private void requestResume() {
        this.glThread.requestResume();
    }

    /**
     * The runnable runs on the render thread at its next pass, ahead of any frame; null throws.
     */
    private void queueEvent(Runnable event) {
        this.glThread.queueEvent(event);
    }

    private void checkRenderThreadState() {
        if (this.glThread != null) {
            throw new IllegalStateException("setRenderer has already been called for this instance.");
        }
    }

    /**
     * Clears renderingActive, which stops only the external surface; the device surface keeps
     * drawing until requestPause.
     */
    public final void onPause() {
        this.glThread.pauseRendering();
    }

    public final void onResume() {
        this.glThread.resumeRendering();
    }

    /**
     * Sets the external surface size; a value of zero or less in either dimension keeps external
     * frames from being drawn.
     */
    public final void setDesiredSize(int width, int height) {
        this.glThread.setDesiredSize(width, height);
    }

    /**
     * When set, makeCurrentGL returns this provider's GL in place of the context's GL.
     */
    GLProvider glWrapper;
}
