/*
 * A square hit test reaching 70 units each way from a stored centre point, tied to a
 * GameGLSurfaceView; the centre starts at 0,0.
 */
package com.solsatra.android.HEP.GloftAIHP;

final class TouchHitArea
{
    private GameGLSurfaceView view;
    private boolean active;
    private float centerX;
    private float centerY;
    
    public TouchHitArea(final GameGLSurfaceView view, final float x, final float y) {
        this.view = view;
        this.active = false;
        this.centerX = 0.0f;
        this.centerY = 0.0f;
    }
    
    /**
     * Moves the centre to -71,-71, so the square spans -141 to -1 on both axes and the point 0,0
     * falls outside it.
     */
    private void resetPosition() {
        this.centerY = -71.0f;
        this.centerX = -71.0f;
    }
    
    private void setPosition(final float centerX, final float centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
    }
    
    /**
     * Bounds are inclusive: with the centre at 100,100, any x from 30 to 170 counts.
     */
    private boolean isInside(final float x, final float y) {
        return x >= this.centerX - 70.0f && x <= this.centerX + 70.0f && y >= this.centerY - 70.0f && y <= this.centerY + 70.0f;
    }
}
