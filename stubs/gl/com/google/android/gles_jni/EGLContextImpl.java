// GPU stand-in for the tests: the device's EGL context, holding no GL of its own.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long context) {
        mEGLContext = context;
    }

    @Override
    public GL getGL() {
        // Gives null, unlike Android's EGLContextImpl, which returns the context's GL.
        return null;
    }
}
