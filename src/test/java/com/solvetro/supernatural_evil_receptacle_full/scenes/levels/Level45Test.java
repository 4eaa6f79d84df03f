package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Level 45: thirty-one moves stack all seven pieces on the left tower; a second finger on a tower
 * takes no piece.
 */
@RunWith(RobolectricTestRunner.class)
public class Level45Test {
    @Test
    public void gatherThePiecesOnOneTower() {
        openLevel(45);
        // Two fingers on tower A, true and then false, check that a second finger takes no piece.
        // The moves below assume that nothing has moved.
        twoFingers(true, tower('A'), 400, tower('A'), 470);
        twoFingers(false, tower('A'), 400, tower('A'), 470);
        pump(400);
        // Each move is a source tower then a target tower, 31 in all, as the class comment counts.
        String moves = "CA CB AB CA BC BA CA BC AC AB CB AC BA BC AC BA CB CA BA CB AC AB CB CA BA BC AC BA CB CA BA";
        for (String move : moves.split(" ")) {
            drag(tower(move.charAt(0)), 400, tower(move.charAt(1)), 400);
            pump(400);
        }
        exit(45, 240, 520);
    }

    /**
     * Any letter other than A or B gives 415, so a typo in the moves goes to tower C.
     */
    private static float tower(char name) {
        return name == 'A' ? 60 : name == 'B' ? 233 : 415;
    }
}
