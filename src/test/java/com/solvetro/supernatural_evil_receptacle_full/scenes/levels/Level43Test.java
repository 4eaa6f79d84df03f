/*
 * Solves level 43 with tapTimes, one row per digit, where each row's third value is its target
 * digit (3, 4, 5), then calls exit.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 43: the door digits are tapped to 3 4 5. */
@RunWith(RobolectricTestRunner.class)
public class Level43Test {
    @Test
    public void setTheDoorDigitsTo345() {
        openLevel(43);
        float[][] plan = {{240, 490, 3}, {240, 400, 4}, {240, 290, 5}};
        tapTimes(plan);
        exit(43, 260, 450);
    }
}
