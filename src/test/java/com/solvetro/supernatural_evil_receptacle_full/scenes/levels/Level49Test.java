/*
 * Solves level 49 with tapTimes, one row per counter. The third values run from 1 to 8, matching
 * the counters' targets, and the rows are listed by target.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 49: the eight counters are tapped to 1 to 8. */
@RunWith(RobolectricTestRunner.class)
public class Level49Test {
    @Test
    public void setTheCountersOneToEight() {
        openLevel(49);
        float[][] plan = {{205, 310, 1}, {70, 270, 2}, {240, 640, 3}, {275, 415, 4}, {80, 625, 5}, {140, 450, 6}, {380, 530, 7}, {370, 275, 8}};
        tapTimes(plan);
        exit(49, 240, 550);
    }
}
