/*
 * Solves level 46 with tapTimes. (430, 250) appears in two rows with another point between them,
 * so the row order must be kept.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 46: the two free tiles are stepped to their figures. */
@RunWith(RobolectricTestRunner.class)
public class Level46Test {
    @Test
    public void setBothTiles() {
        openLevel(46);
        float[][] plan = {{243, 505, 1}, {50, 250, 1}, {430, 250, 8}, {402, 345, 1}, {430, 250, 5}};
        tapTimes(plan);
        exit(46, 240, 500);
    }
}
