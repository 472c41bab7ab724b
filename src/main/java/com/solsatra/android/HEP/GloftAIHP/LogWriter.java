/*
 * A Writer that gathers characters into lines and sends each finished line to the Android log at
 * verbose level, under the tag GLSurfaceView.
 */
package com.solsatra.android.HEP.GloftAIHP;

import android.util.Log;

import java.io.Writer;

final class LogWriter extends Writer
{
    private StringBuilder buffer;
    
    LogWriter() {
        this.buffer = new StringBuilder();
    }
    
    /**
     * An empty buffer is skipped, so blank lines and repeated flushes log nothing.
     */
    private void flushLine() {
        if (this.buffer.length() > 0) {
            Log.v("GLSurfaceView", this.buffer.toString());
            this.buffer.delete(0, this.buffer.length());
        }
    }
    
    @Override
    public final void close() {
        this.flushLine();
    }
    
    @Override
    public final void flush() {
        this.flushLine();
    }
    
    @Override
    public final void write(final char[] array, final int offset, final int n) {
        for (int i = 0; i < n; ++i) {
            final char c = array[offset + i];
            // Newlines are not stored; each one ends the current line, which is logged at once.
            // Text after the last newline waits for flush or close.
            if (c == '\n') {
                this.flushLine();
            }
            else {
                this.buffer.append(c);
            }
        }
    }
}
