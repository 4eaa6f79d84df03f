/*
 * Solves level 38 by choosing the six tiles in list order with tapEach, then calls exit.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 38: the six tiles are chosen in their order. */
@RunWith(RobolectricTestRunner.class)
public class Level38Test {
    @Test
    public void chooseTheTilesInOrder() {
        openLevel(38);
        float[][] tiles = {{400, 420}, {400, 270}, {60, 420}, {60, 590}, {60, 270}, {400, 590}};
        tapEach(tiles);
        exit(38, 245, 535);
    }
}
