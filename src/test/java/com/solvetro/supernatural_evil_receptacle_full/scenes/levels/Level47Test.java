/*
 * Solves level 47 by one tap and a pump before the keypad, then five keypad taps for the
 * four-digit code; the first point is tapped twice, as the code begins with two 4s.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 47: the keypad takes the code 4438. */
@RunWith(RobolectricTestRunner.class)
public class Level47Test {
    @Test
    public void enterTheCode4438() {
        openLevel(47);
        tap(100, 275);
        pump(500);
        float[][] points = {{162, 462}, {162, 462}, {317, 385}, {240, 540}, {317, 309}};
        tapEach(points);
        exit(47, 240, 450);
    }
}
