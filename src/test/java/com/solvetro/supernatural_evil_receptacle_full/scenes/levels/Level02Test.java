/*
 * Opens level 2 and swings the tilt on the first axis between +6 and −6 while holding the third
 * axis at 8. It then taps (245, 450) and calls exit for level 2.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 2: shaking the device separates the stones and unlocks the door. */
@RunWith(RobolectricTestRunner.class)
public class Level02Test {
    @Test
    public void shakeTheStonesApart() {
        openLevel(2);
        // Two rounds of opposite tilts give four readings in all.
        for (int i = 0; i < 2; i++) {
            tilt(6, 0, 8);
            tilt(-6, 0, 8);
        }
        tap(245, 450);
        exit(2, 260, 450);
    }
}
