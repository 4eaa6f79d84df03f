/*
 * Opens level 17 and runs a set of taps, then makes eighteen drags between squares whose numbers
 * map onto a grid four columns wide, and calls exit for level 17.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 17: the white and black bishops change places in eighteen moves. */
@RunWith(RobolectricTestRunner.class)
public class Level17Test {
    @Test
    public void swapTheBishops() {
        openLevel(17);
        tap(394, 245);
        tap(40, 690);
        pump(700);
        tap(240, 480);
        pump(1200);
        tap(75, 155);
        tap(240, 460);
        pump(300);
        tap(185, 155);
        tap(240, 460);
        pump(300);
        int[][] moves = {{2, 5}, {16, 7}, {18, 13}, {5, 15}, {13, 8}, {7, 2}, {0, 10}, {10, 16}, {15, 10},
                {8, 18}, {2, 8}, {10, 7}, {8, 5}, {18, 15}, {7, 13}, {5, 2}, {15, 0}, {13, 18}};
        for (int[] move : moves) {
            // A square number maps to column n % 4 and row n / 4, spaced 96 apart from (96, 268).
            // For example, square 18 is column 2, row 4, at (288, 652).
            drag(96 + 96 * (move[0] % 4), 268 + 96 * (move[0] / 4), 96 + 96 * (move[1] % 4), 268 + 96 * (move[1] / 4));
            pump(300);
        }
        exit(17, 240, 450);
    }
}
