/*
 * Solves level 40 by making four set-up taps with pumps between them. The keypad then gets four
 * taps for the three-digit code, and exit follows.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 40: the paper gives the code 713 for the keypad. */
@RunWith(RobolectricTestRunner.class)
public class Level40Test {
    @Test
    public void readThePaperAndEnter713() {
        openLevel(40);
        tap(182, 252);
        pump(700);
        tap(75, 155);
        tap(240, 450);
        pump(300);
        tap(250, 750);
        pump(500);
        float[][] keys = {{162, 540}, {162, 385}, {317, 385}, {317, 309}};
        tapEach(keys);
        exit(40, 240, 450);
    }
}
