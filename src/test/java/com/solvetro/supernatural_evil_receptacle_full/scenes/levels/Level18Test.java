/*
 * Opens level 18, taps two points, taps each of four wheels a set number of times and calls exit
 * for level 18.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 18: the pen turns the digit wheels to 8 6 9 4. */
@RunWith(RobolectricTestRunner.class)
public class Level18Test {
    @Test
    public void setTheWheelsTo8694() {
        openLevel(18);
        tap(124, 222);
        pump(700);
        tap(75, 155);
        // These are the taps per wheel; the wheels stand at x = 120, 210, 300 and 390.
        int[] taps = {8, 4, 5, 8};
        for (int wheel = 0; wheel < 4; wheel++) {
            for (int i = 0; i < taps[wheel]; i++) tap(120 + 90 * wheel, 430);
        }
        exit(18, 240, 540);
    }
}
