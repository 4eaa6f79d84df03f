package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 31: the seven window panes are tapped in the order of their colours. */
@RunWith(RobolectricTestRunner.class)
public class Level31Test {
    @Test
    public void lightThePanesInColourOrder() {
        openLevel(31);
        float[][] points = {{325, 711}, {161, 710}, {169, 331}, {169, 516}, {315, 331}, {243, 740}, {315, 516}};
        tapEach(points);
        exit(31, 240, 450);
    }
}
