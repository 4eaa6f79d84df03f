/*
 * Opens level 27, runs the taps at (50, 500) and the drags between the named points in a fixed
 * order, and calls exit for level 27. Each drag goes through pour, which waits after it.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 27: the five and eight jugs measure out four into the four jug. */
@RunWith(RobolectricTestRunner.class)
public class Level27Test {
    @Test
    public void measureFourLitres() {
        openLevel(27);
        // The points are named so that the pour steps read by jug.
        float[] well = {100, 650}, five = {70, 311}, eight = {380, 324};
        tap(50, 500);
        pour(five, eight);
        tap(50, 500);
        pour(five, eight);
        pour(eight, well);
        pour(five, eight);
        tap(50, 500);
        pour(five, eight);
        tap(50, 500);
        pour(five, eight);
        // The final pour goes to (217, 313), the only point not named above.
        pour(five, new float[] {217, 313});
        exit(27, 300, 650);
    }

    /**
     * Drags from one point to the other, then pumps for 1000 ms before the next step.
     */
    private static void pour(float[] from, float[] to) {
        drag(from[0], from[1], to[0], to[1]);
        pump(1000);
    }
}
