/*
 * Opens level 25, taps each of sixteen tiles in a 4 by 4 grid the listed number of times with a
 * pump after each tap, and calls exit for level 25.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 25: every picture tile is turned upright. */
@RunWith(RobolectricTestRunner.class)
public class Level25Test {
    @Test
    public void turnTheTilesUpright() {
        openLevel(25);
        int[] taps = {2, 1, 3, 0, 2, 1, 1, 3, 0, 2, 0, 1, 3, 0, 2, 1};
        float[] xs = {80, 187, 293, 400}, ys = {643, 536, 430, 323};
        for (int tile = 0; tile < 16; tile++) {
            for (int n = 0; n < taps[tile]; n++) {
                // Tile n sits at column n % 4 and row n / 4. For example, tile 6 is at (293, 536)
                // and gets one tap.
                tap(xs[tile % 4], ys[tile / 4]);
                pump(600);
            }
        }
        exit(25, 240, 450);
    }
}
