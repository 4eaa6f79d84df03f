/*
 * Opens level 13 and runs a set of taps with pumps between them. It then turns a dial about (240,
 * 331) at radius 90 through six arcs and calls exit for level 13.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 13: stones break both window panes, then the dial takes the code 2 4 3 1 5 0. */
@RunWith(RobolectricTestRunner.class)
public class Level13Test {
    @Test
    public void breakTheWindowsAndTurnTheDial() {
        openLevel(13);
        tap(397, 477);
        tap(97, 477);
        pump(700);
        tap(75, 155);
        tap(185, 712);
        pump(300);
        tap(185, 155);
        tap(185, 621);
        pump(1000);
        // Each pair is the angle the drag starts at and the angle it ends at. For example, {60,
        // -60} sweeps 120 degrees the other way, and every arc is 60 or 120 degrees.
        float[][] turns = {{0, 120}, {120, 240}, {240, 180}, {180, 60}, {60, -60}, {-60, 0}};
        for (float[] turn : turns) {
            dragAround(240, 331, 90, turn);
            pump(300);
        }
        exit(13, 245, 615);
    }
}
