package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 4: rubbing off the dust and turning the rings into line frees the round. */
@RunWith(RobolectricTestRunner.class)
public class Level04Test {
    @Test
    public void eraseTheDustAndAlignTheRings() {
        openLevel(4);
        // One press is held through all three back-and-forth glides from x 150 to 330 and back.
        down(150, 450);
        for (int pass = 0; pass < 3; pass++) {
            glide(150, 450, 330, 450, 150, 450);
        }
        up(150, 450);
        pump(200);
        // Both turns use the centre 240, 549, which is also the point tapped and exited through
        // below.
        turn(40, 70, 330, 128);
        turn(150, 175, 234, 94);
        tap(240, 549);
        exit(4, 240, 549);
    }

    /** Turns a ring clockwise: touches it at radius r0 and angle from, moves out to r and along the circle to angle to. */
    private static void turn(float r0, float r, float from, float to) {
        // Both points lie on circles about the centre 240, 549, so start and end differ in radius
        // as well as angle.
        float[] start = onCircle(240, 549, r0, from), end = onCircle(240, 549, r, to);
        down(start[0], start[1]);
        circle(240, 549, r, from, to);
        up(end[0], end[1]);
        pump(300);
    }
}
