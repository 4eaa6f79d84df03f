/*
 * Opens level 7, taps four points in turn and calls exit for level 7 at (255, 470).
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 7: lighting all six torches opens the door. */
@RunWith(RobolectricTestRunner.class)
public class Level07Test {
    @Test
    public void lightEveryTorch() {
        openLevel(7);
        tap(48, 575);
        tap(103, 495);
        tap(43, 355);
        tap(453, 355);
        exit(7, 255, 470);
    }
}
