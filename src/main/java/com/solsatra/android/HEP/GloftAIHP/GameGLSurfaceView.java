package com.solsatra.android.HEP.GloftAIHP;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * Game view: runs GameRenderer on its GL thread. The renderer waits until this view has been
 * sized, so viewWidth and viewHeight are -1 until then.
 */
public class GameGLSurfaceView extends GLSurfaceView
{
    static int viewWidth = -1;
    static int viewHeight = -1;

    public GameGLSurfaceView(Context context) {
        super(context);
        setRenderer(new GameRenderer(context));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }
}
