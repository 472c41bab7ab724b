/*
 * Coordinates which GLThread may own the GL context. A thread takes ownership through acquire and
 * gives it up through release or releaseThread, and notifyAll wakes threads that are waiting on
 * this object. initGl records a one-time GL check. Only releaseThread and initGl are synchronized;
 * acquire and release call notifyAll, so they must run while the caller holds this object's
 * monitor, or Java throws IllegalMonitorStateException.
 */
package com.solsatra.android.HEP.GloftAIHP;

import javax.microedition.khronos.opengles.GL10;

final class RenderSync
{
    private static final int LIMIT = 131072;
    private boolean initialized;
    private boolean glReady;
    private int frameCount;
    private int pendingEvents;
    private boolean needsRecreate;
    /**
     * The thread that currently holds the context, or null when it is free.
     */
    private GLThread owner;
    
    RenderSync() {
        this((byte)0);
    }
    
    private RenderSync(final byte b) {
    }
    
    private void resetCounter() {
        if (!this.initialized) {
            this.frameCount = 0;
            if (this.frameCount >= LIMIT) {
                this.needsRecreate = true;
            }
            this.initialized = true;
        }
    }
    
    /**
     * Marks the thread as exited, frees ownership if it held it, then wakes waiters so they check
     * again.
     */
    public final synchronized void releaseThread(final GLThread exited) {
        exited.exited = true;
        if (this.owner == exited) {
            this.owner = null;
        }
        this.notifyAll();
    }
    
    /**
     * The body runs once; later calls see glReady and return.
     */
    public final synchronized void initGl(final GL10 gl10) {
        if (!this.glReady) {
            this.resetCounter();
            if (this.frameCount < LIMIT) {
                gl10.glGetString(GL10.GL_RENDERER);
                this.needsRecreate = false;
                this.notifyAll();
            }
            this.glReady = true;
        }
    }
    
    /**
     * Grants access when the caller already owns the context or nobody does; otherwise the result
     * is the needsRecreate flag as it stands after resetCounter runs.
     */
    public final boolean acquire(final GLThread owner) {
        boolean granted = true;
        if (this.owner == owner || this.owner == null) {
            this.owner = owner;
            this.notifyAll();
        }
        else {
            this.resetCounter();
            if (!this.needsRecreate) {
                granted = false;
            }
        }
        return granted;
    }
    
    public final void release(final GLThread owner) {
        if (this.owner == owner) {
            this.owner = null;
        }
        this.notifyAll();
    }
}
