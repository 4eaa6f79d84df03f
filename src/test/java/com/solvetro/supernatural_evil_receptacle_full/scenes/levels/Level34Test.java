/*
 * Solves level 34 by passing eight rows to placePieces, then calls exit.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 34: each piece is turned upright and dragged onto its place. */
@RunWith(RobolectricTestRunner.class)
public class Level34Test {
    @Test
    public void assembleTheJigsaw() {
        openLevel(34);
        // Each row has five numbers: a first value from 0 to 3, then two x, y pairs, as
        // placePieces reads them.
        float[][] pieces = {{2, 144, 360, 61, 686}, {1, 306, 505, 248, 690}, {3, 165, 340, 65, 385}, {3, 142, 248, 162, 433},
                {0, 400, 290, 344, 528}, {1, 250, 586, 285, 257}, {2, 226, 450, 182, 258}, {0, 200, 450, 63, 258}};
        placePieces(pieces);
        exit(34, 240, 450);
    }
}
