package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 20: each laser aimed at the third one along draws the pentagram. */
@RunWith(RobolectricTestRunner.class)
public class Level20Test {
    @Test
    public void aimTheLasersIntoAPentagram() {
        openLevel(20);
        // Each row is x, y and how many times to tap there.
        float[][] stations = {{70, 620, 1}, {330, 430, 1}, {230, 730, 9}, {390, 620, 9}};
        tapTimes(stations);
        exit(20, 240, 550);
    }
}
