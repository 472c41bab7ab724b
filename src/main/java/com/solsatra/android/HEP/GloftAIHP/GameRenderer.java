/*
 * Bridges android.opengl.GLSurfaceView.Renderer callbacks to native code. Each frame calls
 * Game.CallNativeRender(3). Surface creation waits for the game view's size, then starts the
 * native side with the display size and root path, and size changes go to nativeResize. The
 * constructor reads the display from Game.instance, so Game.instance must exist first.
 */
package com.solsatra.android.HEP.GloftAIHP;

import android.content.Context;
import android.util.Log;
import android.view.Display;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameRenderer implements android.opengl.GLSurfaceView.Renderer {

	private static int screenWidth;
	private static int screenHeight;
	public static Context context = null;

	public void onDrawFrame(GL10 gl) {
		Game.CallNativeRender(3);
	}

	private static native void nativeInit(int manufactureHtc, int widith, int height, String rootPath);
	private static native void nativeResize(int widith, int height);
	private static native void nativeDestroy();

	public GameRenderer(Context context) {
		Log.i("GAME", "GameRenderer");
		// Assigns the static field, so the last renderer constructed sets the context for all of
		// them.
		this.context = context;
		Display display = Game.instance.getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Log.i("GAME", "GameRenderer onSurfaceCreated");

		// Wait until the game view has reported both dimensions.
		while (true)
		{
			// Polls every 50 ms and blocks the GL thread until both GameGLSurfaceView sizes differ
			// from -1.
			if (GameGLSurfaceView.viewWidth != -1 && GameGLSurfaceView.viewHeight != -1)
			{
				break;
			}
			else
			{
				try { Thread.sleep(50); } catch (Exception e) { e.printStackTrace(); }
				continue;
			}
		}

		Game.GetPhoneInfo();
		Game.nativeInit();

		// Passes the display size recorded in the constructor, not the surface size.
		nativeInit(Game.getManufacture(), screenWidth, screenHeight, Game.rootPath);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Log.i("GAME", "GameRenderer onSurfaceChanged " + width + " " + height);
		nativeResize(width, height);
	}
}
