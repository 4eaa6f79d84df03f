package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 6: tilting slides the bolts; two fingers hold one pair open while the device tilts back. */
@RunWith(RobolectricTestRunner.class)
public class Level06Test {
    @Test
    public void holdTheBoltsWhileTilting() {
        openLevel(6);
        tilt(6, 0, 8);
        pump(1200);
        // The two points are pressed before the tilt back and released only after it.
        twoFingers(true, 40, 578, 40, 385);
        tilt(-6, 0, 8);
        pump(1200);
        twoFingers(false, 40, 578, 40, 385);
        // Lying flat comes after the release and before the exit.
        tilt(0, 0, 9.8f);
        exit(6, 235, 487);
    }
}
