/*
 * Opens level 1, drags straight along x = 393 from y = 470 to y = 360, then calls exit for level 1
 * at (231, 400).
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 1: pulling the chain down opens the double door. */
@RunWith(RobolectricTestRunner.class)
public class Level01Test {
    @Test
    public void pullTheChain() {
        openLevel(1);
        drag(393, 470, 393, 360);
        exit(1, 231, 400);
    }
}
