/*
 * Declares four no-argument callbacks for start, stop, pause and resume.
 */
package com.solsatra.android.HEP.GloftAIHP;

public interface ActionCallback {
    void onStart();

    void onStop();

    void onPause();

    void onResume();
}
