/*
 * Opens level 26, taps four points a set number of times through tapTimes, and calls exit for
 * level 26 at (110, 350).
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 26: the five symbols are tapped round to the formula. */
@RunWith(RobolectricTestRunner.class)
public class Level26Test {
    @Test
    public void writeTheFormula() {
        openLevel(26);
        // Each triple is an x, a y and a tap count.
        float[][] plan = {{45, 540, 5}, {140, 540, 3}, {230, 540, 3}, {380, 540, 2}};
        tapTimes(plan);
        exit(26, 110, 350);
    }
}
