/*
 * Drives level 1 with held keys and one-finger drags, then reads the level camera's position to
 * check the zoom, the panning and its limits.
 */
package com.solvetro.supernatural_evil_receptacle_full;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.graphics.Camera;
import com.solvetro.supernatural_evil_receptacle_full.scenes.levels.level1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * In a level, A zooms in, a one-finger drag pans with the finger and within the limits, and Z zooms
 * out and centres again.
 */
@RunWith(RobolectricTestRunner.class)
public class ZoomTest {
    @Test
    public void zoomAndPanInALevel() {
        // With no saved progress, the main menu's first button at (240, 456) opens level 1.
        launch();
        tap(240, 456);
        waitForScene(level1.class);
        Camera camera = screen().getSceneHolder().getCamera();

        // Holding A for 1.5 seconds lets the zoom settle, and the 0.011 delta allows for it
        // stopping just short of 0.5.
        hold(KeyEvent.KEYCODE_A, 1500);
        assertEquals(0.5f, screen().getZoom(), 0.011f);

        drag(10, 300, 210, 300);
        // A 200-unit drag to the right moves the camera left by 200 times the zoom: at zoom 0.5,
        // 240 - 100 = 140, within 3 for pixel rounding.
        assertEquals(240 - 200 * screen().getZoom(), camera.position.x, 3);
        drag(10, 300, 470, 300);
        // A further 460 units would carry the camera past the edge, so it must stop exactly at 0.
        assertEquals(0, camera.position.x, 0);
        drag(240, 300, 240, 790, 240, 100);
        // The drag goes up to 790 and then down to 100, and the camera must end between 200 and
        // 670 and away from 400.
        assertTrue(camera.position.y >= 200 && camera.position.y <= 670 && camera.position.y != 400);

        hold(KeyEvent.KEYCODE_Z, 1500);
        assertEquals(1f, screen().getZoom(), 0.011f);
        assertEquals(240, camera.position.x, 0);
        assertEquals(400, camera.position.y, 0);
    }
}
