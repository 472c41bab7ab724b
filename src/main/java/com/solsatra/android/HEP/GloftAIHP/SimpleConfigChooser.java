/*
 * Asks the base for 4-4-4 color with no alpha and a depth of 16 or 0, then ranks configs against
 * 5-6-5 RGB.
 */
package com.solsatra.android.HEP.GloftAIHP;

final class SimpleConfigChooser extends ComponentSizeConfigChooser
{

    private GLSurfaceView view;

    public SimpleConfigChooser(GLSurfaceView glsurfaceview, boolean needDepth)
    {
        super(glsurfaceview, 4, 4, 4, 0, (needDepth ? 16 : 0), 0);
        view = glsurfaceview;
        redSize = 5;
        greenSize = 6;
        blueSize = 5;
    }
}
