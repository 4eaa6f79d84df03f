/*
 * Opens level 12, tilts once and lays the device flat, then makes two sets of taps. After that it
 * taps the remaining Tooth groups one at a time until none is attached to a parent, and calls exit
 * for level 12.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;
import static org.junit.Assert.assertNotNull;

import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 12: a tilt brings the hammer handle; the mended hammer knocks out every tooth. */
@RunWith(RobolectricTestRunner.class)
public class Level12Test {
    @Test
    public void knockOutTheTeeth() {
        openLevel(12);
        tilt(-6, 0, 8);
        pump(1500);
        tilt(0, 0, 9.8f);
        tap(100, 260);
        pump(700);
        tap(75, 155);
        tap(400, 303);
        pump(700);
        tap(75, 155);
        // There are at most 60 hits; the loop stops early once no Tooth group with a parent
        // remains.
        for (int hit = 0; hit < 60; hit++) {
            List<Group> teeth = find(scene(), Group.class).stream()
                    .filter(group -> group.getClass().getSimpleName().equals("Tooth") && group.getParent() != null)
                    .collect(Collectors.toList());
            if (teeth.isEmpty()) break;
            // The last tooth in the list is taken each time.
            Group tooth = teeth.get(teeth.size() - 1);
            float[] point = uncovered(tooth.getChildren().first(), tooth);
            // A null point means the tooth's first child has no uncovered spot, and the test fails
            // here instead of tapping blindly.
            assertNotNull(point);
            tap(point[0], point[1]);
            pump(300);
        }
        exit(12, 245, 440);
    }
}
