/*
 * Solves level 48 by first putting gravity wholly on z, as when the device lies flat. One tap and
 * a pump follow, then five keypad taps for the four-digit code, then exit.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 48: with the device held level, the plate keypad takes the code 3452. */
@RunWith(RobolectricTestRunner.class)
public class Level48Test {
    @Test
    public void enterTheCode3452OnTheLevelPlate() {
        openLevel(48);
        tilt(0, 0, 9.8f);
        tap(248, 555);
        pump(500);
        float[][] points = {{327, 420}, {172, 497}, {250, 497}, {250, 420}, {327, 344}};
        tapEach(points);
        exit(48, 240, 550);
    }
}
