package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 42: the valve is turned to and fro through its five marks in one drag. */
@RunWith(RobolectricTestRunner.class)
public class Level42Test {
    @Test
    public void turnTheValveBackAndForth() {
        openLevel(42);
        // All the turns go in a single call so they form one drag, as the class comment requires.
        dragAround(240, 473, 100, 0, 390, -70, 290, -40, 510);
        exit(42, 260, 450);
    }
}
