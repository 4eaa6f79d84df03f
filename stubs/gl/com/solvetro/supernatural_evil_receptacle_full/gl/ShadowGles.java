// GPU stand-in for the tests: every shader compiles and every program links, so libGDX's
// SpriteBatch and ShaderProgram can be made without a GPU.
package com.solvetro.supernatural_evil_receptacle_full.gl;

import android.opengl.GLES20;

import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

@Implements(GLES20.class)
public class ShadowGles extends ShadowGLES20 {
    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? 1 : 0);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? 1 : 0);
    }

    /**
     * Gives "" for every name, unlike a real driver.
     */
    @Implementation
    protected static String glGetString(int name) {
        return "";
    }
}
