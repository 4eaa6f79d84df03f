/*
 * Solves level 50 as level 34 is solved, but with sixteen rows for placePieces, then calls exit.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 50: each piece is turned upright and dragged home; the exit leads to the level list. */
@RunWith(RobolectricTestRunner.class)
public class Level50Test {
    @Test
    public void assembleTheLastJigsaw() {
        openLevel(50);
        // Each row is a value from 0 to 3 and two x, y pairs. The first values repeat 2, 1, 3, 3,
        // 0, 1, 2, 0 twice, the same eight as in level 34.
        float[][] pieces = {{2, 108, 309, 367, 659}, {1, 374, 614, 247, 620}, {3, 189, 484, 124, 660}, {3, 96, 644, 69, 622},
                {0, 88, 434, 407, 512}, {1, 420, 274, 238, 529}, {2, 309, 514, 134, 502}, {0, 414, 594, 72, 504},
                {2, 158, 374, 367, 390}, {1, 320, 519, 277, 384}, {3, 179, 354, 137, 415}, {3, 156, 262, 72, 382},
                {0, 414, 304, 403, 311}, {1, 264, 600, 261, 312}, {2, 240, 464, 166, 312}, {0, 214, 464, 73, 313}};
        placePieces(pieces);
        exit(50, 240, 450);
    }
}
