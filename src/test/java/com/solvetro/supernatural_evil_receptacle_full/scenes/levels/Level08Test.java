/*
 * Opens level 8, taps (40, 310) and then (75, 155) with a pump between, traces one long drag,
 * waits, and taps before calling exit for level 8.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 8: the spider draws the figure in one stroke from node 2 to node 5. */
@RunWith(RobolectricTestRunner.class)
public class Level08Test {
    @Test
    public void drawTheFigureInOneStroke() {
        openLevel(8);
        tap(40, 310);
        pump(700);
        tap(75, 155);
        // The 38 numbers are 19 points of a single drag, so the whole path is drawn without
        // lifting; it starts at (240, 720) and ends at (240, 280).
        drag(240, 720, 80, 600, 160, 550, 160, 450, 80, 400, 240, 280, 400, 400, 320, 450, 320, 550, 400, 600,
                240, 720, 240, 620, 160, 550, 320, 450, 240, 380, 160, 450, 320, 550, 240, 620, 240, 380, 240, 280);
        pump(3500);
        tap(235, 505);
        exit(8, 235, 505);
    }
}
