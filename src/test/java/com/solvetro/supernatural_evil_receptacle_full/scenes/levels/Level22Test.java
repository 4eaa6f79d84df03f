package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Level 22: the ingredients go into the cauldron in the recipe's order, the frog last; a brew of
 * more ingredients than the recipe fails and is poured out.
 */
@RunWith(RobolectricTestRunner.class)
public class Level22Test {
    @Test
    public void brewTheRecipe() {
        openLevel(22);
        tap(247, 420);
        pump(700);
        // Ten drops of the same ingredient make a brew larger than the recipe. The tap at 160, 380
        // after them pours it out.
        for (int i = 0; i < 10; i++) {
            drag(411, 266, 245, 420);
            pump(300);
        }
        tap(75, 155);
        tap(160, 380);
        pump(700);
        // Eight drops in order. Points that repeat are the same ingredient added again.
        float[][] recipe = {{411, 266}, {411, 266}, {91, 606}, {50, 269}, {50, 269}, {50, 269}, {91, 606}, {91, 606}};
        for (float[] ingredient : recipe) {
            drag(ingredient[0], ingredient[1], 245, 420);
            pump(300);
        }
        tap(160, 380);
        exit(22, 420, 300);
    }
}
