/*
 * Solves level 39 with two set-up taps, then bursts of three quick taps that alternate between x
 * 120 and x 390, until a NextLevel actor is visible.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.solvetro.supernatural_evil_receptacle_full.entities.NextLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 39: hammering both buttons faster than the grate falls raises it. */
@RunWith(RobolectricTestRunner.class)
public class Level39Test {
    @Test
    public void hammerTheGrateOpen() {
        openLevel(39);
        tap(42, 284);
        pump(700);
        tap(75, 155);
        // The loop gives up after 200 bursts; noneMatch on an empty list is true, so with no
        // NextLevel actor all 200 bursts run. exit follows either way.
        for (int i = 0; i < 200 && find(scene(), NextLevel.class).stream().noneMatch(Actor::isVisible); i++) {
            quickTaps(i % 2 == 0 ? 120 : 390, 280, 3);
        }
        exit(39, 240, 450);
    }
}
