/*
 * Opens level 23, drags six items to two drop points at y = 480, pumping after each drag, and
 * calls exit for level 23.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 23: the six skulls split into two bags of equal weight. */
@RunWith(RobolectricTestRunner.class)
public class Level23Test {
    @Test
    public void balanceTheScale() {
        openLevel(23);
        // Each triple is a start x, a start y and a drop x; the first three items go to x = 50 and
        // the last three to x = 400.
        float[][] drops = {{388, 334, 50}, {243, 353, 50}, {243, 540, 50}, {241, 636, 400}, {86, 331, 400}, {245, 444, 400}};
        for (float[] drop : drops) {
            drag(drop[0], drop[1], drop[2], 480);
            pump(600);
        }
        exit(23, 260, 450);
    }
}
