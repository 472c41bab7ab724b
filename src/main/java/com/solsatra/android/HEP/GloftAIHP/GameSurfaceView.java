/*
 * SurfaceView that registers itself as its holder's callback and forwards surface events to a
 * renderer GLSurfaceView. Creation resumes the renderer, each size change passes the new width and
 * height to setDesiredSize, and destruction pauses it. Both constructors store the two views
 * before they call initHolder.
 */
package com.solsatra.android.HEP.GloftAIHP;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public final class GameSurfaceView extends SurfaceView
    implements android.view.SurfaceHolder.Callback
{

    private GLSurfaceView gameView;
    private GLSurfaceView renderer;

    /**
     * The callbacks use only renderer, which may be a different object from gameView.
     */
    public GameSurfaceView(GLSurfaceView glsurfaceview, Context context, AttributeSet attributeset, GLSurfaceView rendererView)
    {
        super(context, attributeset);
        gameView = glsurfaceview;
        renderer = rendererView;
        initHolder();
    }

    public GameSurfaceView(GLSurfaceView glsurfaceview, Context context, GLSurfaceView rendererView)
    {
        super(context);
        gameView = glsurfaceview;
        renderer = rendererView;
        initHolder();
    }

    private void initHolder()
    {
        SurfaceHolder surfaceholder = getHolder();
        // Without this registration, none of the three callback methods below would be called.
        surfaceholder.addCallback(this);
        surfaceholder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
        surfaceholder.setFormat(4);
    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height)
    {
        // The format argument is not passed on.
        renderer.setDesiredSize(width, height);
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceholder)
    {
        renderer.onResume();
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceholder)
    {
        renderer.onPause();
    }
}
