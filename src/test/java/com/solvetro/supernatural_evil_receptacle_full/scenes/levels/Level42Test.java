package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 42: the valve is turned to and fro through its five marks in one drag. */
@RunWith(RobolectricTestRunner.class)
public class Level42Test {
    @Test
    public void turnTheValveBackAndForth() {
        openLevel(42);
        down(340, 473);
        float[] marks = {0, 390, -70, 290, -40, 510};
        for (int i = 1; i < marks.length; i++) circle(240, 473, 100, marks[i - 1], marks[i]);
        up(240 + 100 * (float) Math.cos(Math.toRadians(510)), 473 + 100 * (float) Math.sin(Math.toRadians(510)));
        exit(42, 260, 450);
    }
}
