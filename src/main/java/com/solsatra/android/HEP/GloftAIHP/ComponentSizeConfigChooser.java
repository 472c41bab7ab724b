/*
 * Chooses an EGL config for a GLSurfaceView by component sizes. The constructor hands the
 * requested red, green, blue, alpha, depth and stencil sizes to BaseEglConfigChooser as an EGL
 * attribute list, and selectConfig ranks the candidate configs it is given against the same sizes
 * kept in fields. Red, green and blue are protected, so a subclass can change the ranking targets
 * after construction without touching the list already passed to the base class.
 */
package com.solsatra.android.HEP.GloftAIHP;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

class ComponentSizeConfigChooser extends BaseEglConfigChooser
{

    protected int redSize;
    protected int greenSize;
    protected int blueSize;
    private int alphaSize;
    /**
     * One-slot buffer that every getConfigAttrib call on this instance reuses to receive the
     * queried value.
     */
    private int attribValues[] = new int[1];
    private int depthSize;
    private int stencilSize;
    private GLSurfaceView view;

    public ComponentSizeConfigChooser(GLSurfaceView glsurfaceview, int red, int green, int blue, int alpha, 
            int depth, int stencil)
    {
        // EGL attribute list: red, green, blue, alpha, depth and stencil sizes, ended by EGL_NONE
        super(glsurfaceview, new int[] {
            EGL10.EGL_RED_SIZE, red, EGL10.EGL_GREEN_SIZE, green, EGL10.EGL_BLUE_SIZE, blue, EGL10.EGL_ALPHA_SIZE, alpha, 
            EGL10.EGL_DEPTH_SIZE, depth, EGL10.EGL_STENCIL_SIZE, stencil, EGL10.EGL_NONE
        });
        view = glsurfaceview;
        redSize = red;
        greenSize = green;
        blueSize = blue;
        alphaSize = alpha;
        depthSize = depth;
        stencilSize = stencil;
    }

    /**
     * Returns 0 when the query fails and ignores the last argument, so a failed depth query
     * rejects the config whenever depthSize is above 0.
     */
    private int getConfigAttrib(EGL10 egl10, EGLDisplay egldisplay, EGLConfig eglconfig, int attribute, int unusedDefault)
    {
        if(egl10.eglGetConfigAttrib(egldisplay, eglconfig, attribute, attribValues))
            return attribValues[0];
        else
            return 0;
    }

    // Picks the first config with the smallest RGBA size difference that meets the depth and stencil minimums.
    @Override
    public final EGLConfig selectConfig(EGL10 egl10, EGLDisplay egldisplay, EGLConfig configs[])
    {
        EGLConfig bestConfig = null;
        // An empty array, or one in which no config meets the minimums, returns null.
        int bestDistance = 1000;
        for(int index = 0; index < configs.length; index++)
        {
            EGLConfig config = configs[index];
            int depth = getConfigAttrib(egl10, egldisplay, config, EGL10.EGL_DEPTH_SIZE, 0);
            int stencil = getConfigAttrib(egl10, egldisplay, config, EGL10.EGL_STENCIL_SIZE, 0);
            if(depth >= depthSize && stencil >= stencilSize)
            {
                int red = getConfigAttrib(egl10, egldisplay, config, EGL10.EGL_RED_SIZE, 0);
                int green = getConfigAttrib(egl10, egldisplay, config, EGL10.EGL_GREEN_SIZE, 0);
                int blue = getConfigAttrib(egl10, egldisplay, config, EGL10.EGL_BLUE_SIZE, 0);
                int alpha = getConfigAttrib(egl10, egldisplay, config, EGL10.EGL_ALPHA_SIZE, 0);
                // Example: with targets 5, 6, 5, 0, a config of 8, 8, 8, 8 scores 3 + 2 + 3 + 8 =
                // 16, and one of 5, 6, 5, 0 scores 0.
                int distance = Math.abs(red - redSize) + Math.abs(green - greenSize) + Math.abs(blue - blueSize) + Math.abs(alpha - alphaSize);
                if(distance < bestDistance)
                {
                    bestDistance = distance;
                    bestConfig = config;
                }
            }
        }
        return bestConfig;
    }
}
