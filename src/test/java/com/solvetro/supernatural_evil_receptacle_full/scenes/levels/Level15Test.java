package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 15: with the candles lit and put in order, the door opens once the burning one is down. */
@RunWith(RobolectricTestRunner.class)
public class Level15Test {
    @Test
    public void lightAndSwapTheCandles() {
        openLevel(15);
        tap(455, 260);
        pump(700);
        tap(75, 155);
        // Candles at x 81, 180, 290 and 392 are each tapped once before the swaps.
        for (float x : new float[] {81, 180, 290, 392}) tap(x, 300);
        drag(290, 300, 81, 300);
        // The first swap gets 600 ms before the second starts.
        pump(600);
        drag(392, 300, 180, 300);
        exit(15, 260, 515);
    }
}
