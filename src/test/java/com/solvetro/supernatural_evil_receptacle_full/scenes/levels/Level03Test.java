package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 3: the door opens only while the device is upside down. */
@RunWith(RobolectricTestRunner.class)
public class Level03Test {
    @Test
    public void openTheDoorUpsideDown() {
        openLevel(3);
        // The tilt is not undone before the tap, so the door is tapped while y reads -9 and z
        // reads 0.
        tilt(0, -9, 0);
        tap(250, 560);
        exit(3, 260, 575);
    }
}
