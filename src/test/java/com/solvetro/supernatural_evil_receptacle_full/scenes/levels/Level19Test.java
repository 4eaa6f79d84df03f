package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 19: five moves from the bottom right slot put every bottle in its place. */
@RunWith(RobolectricTestRunner.class)
public class Level19Test {
    @Test
    public void slideTheBottlesHome() {
        openLevel(19);
        tap(240, 500);
        pump(1200);
        float[][] targets = {{120, 635}, {240, 525}, {120, 525}, {240, 635}, {240, 415}};
        for (float[] target : targets) {
            drag(360, 415, target[0], target[1]);
            pump(600);
        }
        exit(19, 240, 525);
    }
}
