/*
 * Opens level 16 and runs a fixed chain of taps and pumps. This includes eight taps on one point
 * and a back-and-forth glide held at (238, 710), and the test then calls exit for level 16.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 16: fire, horseshoe, magnet, key and lock, in that order, open the door. */
@RunWith(RobolectricTestRunner.class)
public class Level16Test {
    @Test
    public void burnTheHaystackAndUnlockTheDoor() {
        openLevel(16);
        tap(383, 420);
        pump(700);
        tap(75, 155);
        // The same point is tapped eight times in a row.
        for (int i = 0; i < 8; i++) tap(60, 235);
        down(238, 710);
        // Each glide swings from x = 238 out to 280, back to 200 and home again, and this is done
        // three times in one press.
        for (int i = 0; i < 3; i++) glide(238, 710, 280, 710, 200, 710, 238, 710);
        up(238, 710);
        tap(238, 710);
        pump(3500);
        tap(185, 155);
        tap(330, 270);
        pump(700);
        tap(185, 155);
        tap(305, 450);
        pump(800);
        tap(220, 450);
        exit(16, 260, 540);
    }
}
