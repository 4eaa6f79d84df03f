/*
 * Solves level 29 with tapTimes, one row per dial, where the third value of each row equals that
 * dial's digit in the class comment (5, 7, 9, 8), then calls exit.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 29: the four dials are tapped to 5 7 9 8. */
@RunWith(RobolectricTestRunner.class)
public class Level29Test {
    @Test
    public void setTheDialsTo5798() {
        openLevel(29);
        float[][] plan = {{205, 550, 5}, {320, 550, 7}, {205, 395, 9}, {320, 395, 8}};
        tapTimes(plan);
        exit(29, 240, 650);
    }
}
