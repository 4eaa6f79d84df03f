package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 21: dig up the stake, open the coffin, stake the vampire and burn him in time. */
@RunWith(RobolectricTestRunner.class)
public class Level21Test {
    @Test
    public void stakeAndBurnTheVampire() {
        openLevel(21);
        tap(50, 417);
        tap(57, 300);
        pump(700);
        tap(185, 155);
        tap(434, 250);
        pump(800);
        tap(200, 450);
        // The 1.5 second wait comes before the next pick at 185, 155.
        pump(1500);
        tap(185, 155);
        tap(239, 354);
        pump(300);
        tap(75, 155);
        // The same point is tapped twice, once after each pick.
        tap(239, 354);
        exit(21, 100, 550);
    }
}
