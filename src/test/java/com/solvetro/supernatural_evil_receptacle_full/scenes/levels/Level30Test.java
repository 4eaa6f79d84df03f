/*
 * Solves level 30 with four drags between creatures, then calls exit with the level number and a
 * point.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 30: four swaps put the six creatures in order. */
@RunWith(RobolectricTestRunner.class)
public class Level30Test {
    @Test
    public void putTheCreaturesInOrder() {
        openLevel(30);
        // Each row is from-x, from-y, to-x, to-y, as drag reads it below; three of the four swaps
        // start at (90, 640), so the order of the rows matters.
        float[][] swaps = {{380, 640, 380, 380}, {90, 640, 240, 640}, {90, 640, 90, 380}, {90, 640, 240, 380}};
        for (float[] swap : swaps) {
            drag(swap[0], swap[1], swap[2], swap[3]);
            pump(700);
        }
        exit(30, 240, 450);
    }
}
