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
    private int attribValues[] = new int[1];
    private int depthSize;
    private int stencilSize;
    private GLSurfaceView view;

    /**
     * The base class receives a list built from these arguments, so later changes to redSize,
     * greenSize or blueSize affect only the scoring in selectConfig.
     */
    public ComponentSizeConfigChooser(GLSurfaceView glsurfaceview, int i, int j, int k, int l, 
            int i1, int j1)
    {
        // EGL attribute list: red, green, blue, alpha, depth and stencil sizes, ended by EGL_NONE
        super(glsurfaceview, new int[] {
            12324, i, 12323, j, 12322, k, 12321, l, 
            12325, i1, 12326, j1, 12344
        });
        view = glsurfaceview;
        redSize = i;
        greenSize = j;
        blueSize = k;
        alphaSize = l;
        depthSize = i1;
        stencilSize = j1;
    }

    /**
     * A failed query yields 0, which fails any nonzero depth or stencil minimum.
     */
    private int getConfigAttrib(EGL10 egl10, EGLDisplay egldisplay, EGLConfig eglconfig, int i, int j)
    {
        if(egl10.eglGetConfigAttrib(egldisplay, eglconfig, i, attribValues))
            return attribValues[0];
        else
            return 0;
    }

    // Picks the first config with the smallest RGBA size difference that meets the depth and stencil minimums.
    @Override
    public final EGLConfig selectConfig(EGL10 egl10, EGLDisplay egldisplay, EGLConfig aeglconfig[])
    {
        EGLConfig eglconfig = null;
        // A config differing by 1000 or more is never picked.
        int i = 1000;
        for(int j = 0; j < aeglconfig.length; j++)
        {
            EGLConfig eglconfig1 = aeglconfig[j];
            int k = getConfigAttrib(egl10, egldisplay, eglconfig1, 12325, 0);
            int l = getConfigAttrib(egl10, egldisplay, eglconfig1, 12326, 0);
            if(k >= depthSize && l >= stencilSize)
            {
                int i1 = getConfigAttrib(egl10, egldisplay, eglconfig1, 12324, 0);
                int l1 = getConfigAttrib(egl10, egldisplay, eglconfig1, 12323, 0);
                int j1 = getConfigAttrib(egl10, egldisplay, eglconfig1, 12322, 0);
                int k1 = getConfigAttrib(egl10, egldisplay, eglconfig1, 12321, 0);
                // Target 5/6/5/0 against a config with 8/8/8/8 gives 3 + 2 + 3 + 8 = 16.
                int distance = Math.abs(i1 - redSize) + Math.abs(l1 - greenSize) + Math.abs(j1 - blueSize) + Math.abs(k1 - alphaSize);
                if(distance < i)
                {
                    i = distance;
                    eglconfig = eglconfig1;
                }
            }
        }
        // Null if the array is empty or no config meets the minimums.
        return eglconfig;
    }
}
