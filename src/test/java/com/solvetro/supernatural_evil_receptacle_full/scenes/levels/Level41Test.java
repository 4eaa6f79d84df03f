/*
 * Solves level 41 by tapping twelve border points with tapEach. The list order is the lighting
 * order, so reordering the rows changes the answer. It then calls exit.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 41: the twelve border tiles are lit in their order. */
@RunWith(RobolectricTestRunner.class)
public class Level41Test {
    @Test
    public void lightTheBorderInOrder() {
        openLevel(41);
        float[][] points = {{60, 380}, {60, 500}, {60, 260}, {420, 260}, {300, 260}, {420, 380}, {180, 740}, {60, 620}, {420, 620}, {300, 740}, {420, 500}, {180, 260}};
        tapEach(points);
        exit(41, 260, 600);
    }
}
