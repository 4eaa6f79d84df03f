/*
 * Solves level 35 by tapping the seven object points in list order with tapEach, then calls exit
 * with the level number and a point.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 35: the seven hidden objects are found and tapped. */
@RunWith(RobolectricTestRunner.class)
public class Level35Test {
    @Test
    public void findTheSevenObjects() {
        openLevel(35);
        float[][] points = {{218, 720}, {40, 610}, {153, 490}, {417, 395}, {174, 262}, {57, 431}, {70, 673}};
        tapEach(points);
        exit(35, 290, 450);
    }
}
