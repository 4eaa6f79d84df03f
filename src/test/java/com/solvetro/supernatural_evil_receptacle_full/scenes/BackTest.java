/*
 * Walks back from level 1 to the main menu twice, first with the HUD button at (434, 760) and then
 * with the device BACK key, and checks that one more back at the menu leaves the menu active.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.solvetro.supernatural_evil_receptacle_full.scenes.levels.level1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Back, from the HUD or the device key: level → level list → main menu, which stays. */
@RunWith(RobolectricTestRunner.class)
public class BackTest {
    static final float BACK_X = 434, BACK_Y = 760;

    @Test
    public void backLeadsFromALevelToTheMainMenu() {
        launch();
        tap(240, 456);
        waitForScene(level1.class);
        tap(BACK_X, BACK_Y);
        waitForScene(LevelsListScene.class);
        tap(BACK_X, BACK_Y);
        waitForScene(MainMenuScene.class);
        tap(BACK_X, BACK_Y);
        // The wait of 600 ms gives a scene change time to begin, so the check below would catch
        // one.
        pump(600);
        assertTrue(scene() instanceof MainMenuScene);

        tap(240, 456);
        waitForScene(level1.class);
        key(KeyEvent.KEYCODE_BACK);
        waitForScene(LevelsListScene.class);
        key(KeyEvent.KEYCODE_BACK);
        waitForScene(MainMenuScene.class);
        key(KeyEvent.KEYCODE_BACK);
        pump(600);
        assertTrue(scene() instanceof MainMenuScene);
    }
}
