/*
 * Picks an EGL config for a GLSurfaceView. The constructor fixes the attribute list once.
 * chooseConfig then queries EGL twice with that list, first for the number of matches and then for
 * the matches themselves, and a subclass's selectConfig picks one of them. Within chooseConfig, a
 * failed query, zero matches or a null pick each throw IllegalArgumentException.
 */
package com.solsatra.android.HEP.GloftAIHP;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

abstract class BaseEglConfigChooser implements EglConfigChooser {
	
	private int[] eglConfigSpec;
	
	private GLSurfaceView glView;
	
	public BaseEglConfigChooser(GLSurfaceView view, int[] configSpec) {
		this.glView = view;
		// glView must be assigned first, since filterConfigSpec reads its client version.
		this.eglConfigSpec = filterConfigSpec(configSpec);
	} 
	
	/**
	 * Expects the list to end in EGL_NONE, and any version other than 2 gets the same array back.
	 * For version 2, a length-5 list becomes length 7: entries 0 to 3 are copied, then slots 4, 5
	 * and 6 get the renderable type, 4 and EGL_NONE.
	 */
	private int[] filterConfigSpec(int[] configSpec) {
		if (glView.eglContextClientVersion != 2) {
			return configSpec;
		}
		/* Replace the EGL_NONE terminator with EGL_RENDERABLE_TYPE = EGL_OPENGL_ES2_BIT
		 * and terminate the list again.
		 */
		int len = configSpec.length;
		int[] newConfigSpec = new int[len+2];
		System.arraycopy(configSpec, 0, newConfigSpec, 0, len-1);
		newConfigSpec[len-1] = EGL10.EGL_RENDERABLE_TYPE;
		newConfigSpec[len] = 4; /* EGL_OPENGL_ES2_BIT */ 
		newConfigSpec[len+1] = EGL10.EGL_NONE;
		
		return newConfigSpec;
	}
	
	@Override
	public final EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		boolean rt;
		int[] numConfigs = new int[1];
		// The first call passes a null array only to learn how many configs match; the second call
		// fills an array of that size.
		rt = egl.eglChooseConfig(display, eglConfigSpec, null, 0, numConfigs);
		if (!rt) {
            throw new IllegalArgumentException("eglChooseConfig failed");
        }

        int numConfig = numConfigs[0];
        if (numConfig <= 0) {
            throw new IllegalArgumentException("No configs match configSpec");
        }
        
       EGLConfig[] configs = new EGLConfig[numConfig];
       rt = egl.eglChooseConfig(display, eglConfigSpec, configs, numConfig, numConfigs);
       if (!rt) {
           throw new IllegalArgumentException("eglChooseConfig#2 failed");
       }
       
       EGLConfig config = selectConfig(egl, display, configs);
       if (config == null) {
           throw new IllegalArgumentException("No config chosen");
       }
       return config;
	}
	
	abstract EGLConfig selectConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs);
	
}
