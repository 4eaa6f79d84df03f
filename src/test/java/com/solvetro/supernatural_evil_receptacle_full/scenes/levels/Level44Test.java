/*
 * Solves level 44 by polling the scene's Element cells through waitFor, with 30000 as its limit.
 * Each pass taps every cell whose public isEnabled and isBad fields are both true, until the
 * NextLevel actor shows.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import com.solvetro.supernatural_evil_receptacle_full.entities.NextLevel;
import com.solvetro.supernatural_evil_receptacle_full.entities.Region;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 44: five rounds of tapping every bad cell and no good one. */
@RunWith(RobolectricTestRunner.class)
public class Level44Test {
    @Test
    public void whackTheBadCells() {
        openLevel(44);
        tap(100, 250);
        // Element is matched by its simple class name, so no import of that class is needed; the
        // list is built once, before the rounds.
        List<Region> cells = find(scene(), Region.class).stream()
                .filter(region -> region.getClass().getSimpleName().equals("Element")).collect(Collectors.toList());
        waitFor(() -> {
            for (Region cell : cells) {
                if (flag(cell, "isEnabled") && flag(cell, "isBad")) tap(cell);
            }
            // get(0) throws if the scene has no NextLevel.
            return find(scene(), NextLevel.class).get(0).isVisible();
        }, 30000);
        exit(44, 240, 500);
    }

    /**
     * getField finds only public fields; a missing field fails the test through AssertionError.
     */
    private static boolean flag(Region cell, String name) {
        try {
            return cell.getClass().getField(name).getBoolean(cell);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
