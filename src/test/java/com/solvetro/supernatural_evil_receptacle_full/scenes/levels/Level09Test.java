package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 9: each statuette goes to its own pedestal. */
@RunWith(RobolectricTestRunner.class)
public class Level09Test {
    @Test
    public void putTheStatuettesOnTheirPedestals() {
        openLevel(9);
        place(85, 345, 60, 585);
        place(90, 610, 60, 335);
        place(437.5f, 364, 410, 585);
        place(371.5f, 607, 410, 335);
        exit(9, 240, 505);
    }

    /** Grabs a statuette at its centre, lets it grow, and drops it on the point. */
    private static void place(float x, float y, float toX, float toY) {
        down(x, y);
        pump(500);
        glide(x, y, toX, toY);
        for (int i = 0; i < 10; i++) move(toX, toY);
        up(toX, toY);
        pump(300);
    }
}
