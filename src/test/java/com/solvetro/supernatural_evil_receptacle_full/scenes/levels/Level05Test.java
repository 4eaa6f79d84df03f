/*
 * Opens level 5, taps (431, 537), swings the tilt three times, lays the device flat, and then runs
 * a set of taps with pumps between them before calling exit for level 5.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 5: the broken mirror's shard turns the ray on the bats. */
@RunWith(RobolectricTestRunner.class)
public class Level05Test {
    @Test
    public void breakTheMirrorAndTurnTheRay() {
        openLevel(5);
        tap(431, 537);
        for (int i = 0; i < 3; i++) {
            tilt(4, 0, 8);
            tilt(-4, 0, 8);
        }
        // A flat reading, with only the third axis at 9.8, ends the swinging before the taps.
        tilt(0, 0, 9.8f);
        tap(420, 240);
        pump(700);
        tap(75, 155);
        tap(100, 240);
        // This is the longest pump in the test and lets the scene play out before the final tap.
        pump(5500);
        tap(250, 400);
        exit(5, 250, 400);
    }
}
