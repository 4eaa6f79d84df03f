/*
 * Solves level 32 by tapping six points in list order with tapEach, since the areas must be ticked
 * in that order, then calls exit.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 32: the six areas are ticked in their order. */
@RunWith(RobolectricTestRunner.class)
public class Level32Test {
    @Test
    public void tickTheAreasInOrder() {
        openLevel(32);
        float[][] points = {{190, 295}, {240, 730}, {385, 470}, {340, 615}, {195, 515}, {70, 400}};
        tapEach(points);
        exit(32, 240, 450);
    }
}
