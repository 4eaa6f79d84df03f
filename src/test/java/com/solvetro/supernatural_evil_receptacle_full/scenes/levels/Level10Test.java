package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import static org.junit.Assert.assertEquals;

import com.solvetro.supernatural_evil_receptacle_full.entities.Entity;
import com.solvetro.supernatural_evil_receptacle_full.entities.NextLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 10: the cross, the book and the bottle used on the witch before she is full size. */
@RunWith(RobolectricTestRunner.class)
public class Level10Test {
    @Test
    public void useTheItemsOnTheWitch() {
        openLevel(10);
        // Once she is full size the level starts over, with one set of actors.
        NextLevel first = find(scene(), NextLevel.class).get(0);
        // Waits at most 20 seconds for the level to start over.
        waitFor(() -> find(scene(), NextLevel.class).stream().anyMatch(exit -> exit != first), 20000);
        assertEquals(1, find(scene(), NextLevel.class).size());
        // After the restart there is exactly one exit and three entities, with no actors left from
        // the first run.
        assertEquals(3, find(scene(), Entity.class).size());
        tap(55, 450);
        tap(115, 248);
        tap(380, 382);
        pump(700);
        // Runs three times, with the cell at x 75, 185 and 295, and taps 240, 520 after each.
        for (float cell = 75; cell <= 295; cell += 110) {
            tap(cell, 155);
            tap(240, 520);
        }
        exit(10, 240, 370);
    }
}
