// GPU stand-in for the tests: Robolectric runs no GL thread, so this shadow of GLSurfaceView keeps
// the renderer that libGDX hands it and drives it from the main looper, one frame every 16 ms
// while the view is resumed. It renders nothing.
package com.solvetro.supernatural_evil_receptacle_full.gl;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;

@Implements(GLSurfaceView.class)
public class ShadowGameSurfaceView extends ShadowGLSurfaceView {
    private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] {GL10.class},
            (proxy, method, args) -> method.getName().equals("glGetString") ? "OpenGL ES 2.0" : null);

    @RealObject
    private GLSurfaceView view;
    private GLSurfaceView.Renderer renderer;
    private boolean resumed;
    private boolean created;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!resumed) return;
            if (!created && view.getRootWindowInsets() != null) {
                renderer.onSurfaceCreated(GL, null);
                renderer.onSurfaceChanged(GL, view.getWidth(), view.getHeight());
                created = true;
            }
            if (created) renderer.onDrawFrame(GL);
            handler.postDelayed(this, 16);
        }
    };

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
    }

    /**
     * The render mode is ignored, unlike GLSurfaceView, which in RENDERMODE_WHEN_DIRTY draws only
     * on requestRender; here frame draws every 16 ms in either mode.
     */
    @Implementation
    protected void setRenderMode(int renderMode) {
    }

    @Implementation
    protected void requestRender() {
    }

    /**
     * Runs the event on the main looper, not on a GL thread as GLSurfaceView does.
     */
    @Implementation
    protected void queueEvent(Runnable runnable) {
        handler.post(runnable);
    }

    @Override
    @Implementation
    protected void onResume() {
        if (resumed) return;
        resumed = true;
        handler.postDelayed(frame, 16);
    }

    @Override
    @Implementation
    protected void onPause() {
        resumed = false;
    }
}
