/*
 * Solves level 37 by setting the tilt before each of thirteen taps, so that each arrow fires while
 * gravity points its row's way. It then turns the device upright before exit.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 37: each arrow fires while the device points its way, never the same way twice running. */
@RunWith(RobolectricTestRunner.class)
public class Level37Test {
    @Test
    public void fireTheArrowsByTilting() {
        openLevel(37);
        // Each row is x, y, then the tilt's x and y; no two neighbouring rows share a tilt.
        float[][] arrows = {{60, 490, 10, 0}, {120, 240, 0, 10}, {60, 440, 10, 0}, {390, 410, -10, 0}, {60, 390, 10, 0},
                {170, 690, 0, -10}, {60, 540, 10, 0}, {200, 240, 0, 10}, {60, 590, 10, 0}, {390, 490, -10, 0},
                {250, 690, 0, -10}, {280, 240, 0, 10}, {390, 570, -10, 0}};
        for (float[] arrow : arrows) {
            tilt(arrow[2], arrow[3], 0);
            tap(arrow[0], arrow[1]);
            pump(300);
        }
        tilt(0, 9.8f, 0);
        exit(37, 260, 470);
    }
}
