/*
 * Opens level 14, taps (260, 670), waits, taps two more points and calls exit for level 14 at
 * (330, 460).
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 14: the keypad opens the safe with the code 8. */
@RunWith(RobolectricTestRunner.class)
public class Level14Test {
    @Test
    public void enterTheCodeOnTheKeypad() {
        openLevel(14);
        tap(260, 670);
        pump(500);
        tap(240, 540);
        tap(317, 309);
        exit(14, 330, 460);
    }
}
