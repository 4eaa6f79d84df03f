/*
 * Starts the game without waiting for the menu. While the loading scene is visible, each frame
 * reads its loadLine region by reflection, checks the region's width against the asset progress
 * and records it, and the samples must grow.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The loading bar grows with the asset manager's progress, and the menu follows when loading ends. */
@RunWith(RobolectricTestRunner.class)
public class LoadingTest {
    @Test
    public void barFollowsTheLoadingProgress() throws Exception {
        // getDeclaredField finds the field whatever its access, and setAccessible lets get read
        // it.
        Field bar = LoadingScene.class.getDeclaredField("loadLine");
        bar.setAccessible(true);
        List<Integer> widths = new ArrayList<>();
        // start() is used in place of launch(), so the frames before the menu appears can still be
        // sampled.
        start();
        waitFor(() -> {
            if (scene() instanceof LoadingScene && scene().isVisible()) {
                try {
                    int width = ((TextureRegion) bar.get(scene())).getRegionWidth();
                    // The width is 265 times the progress, truncated: a progress of 0.5 gives
                    // 132.5, which becomes 132.
                    assertEquals((int) (265 * ResourcesManager.getInstance().getLoadingProgress()), width);
                    widths.add(width);
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
            // Sampling ends once the main menu is active.
            return scene() instanceof MainMenuScene;
        }, 60000);
        // Three or more samples are needed, none may shrink, and the last must be wider than the
        // first.
        assertTrue(widths.size() > 2);
        for (int i = 1; i < widths.size(); i++) assertTrue(widths.get(i) >= widths.get(i - 1));
        assertTrue(widths.get(widths.size() - 1) > widths.get(0));
    }
}
