package com.solvetro.supernatural_evil_receptacle_full.scenes;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.solvetro.supernatural_evil_receptacle_full.Scene;
import com.solvetro.supernatural_evil_receptacle_full.managers.SceneManager;

import com.solvetro.supernatural_evil_receptacle_full.scenes.levels.level1;
import com.solvetro.supernatural_evil_receptacle_full.scenes.levels.level6;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The main menu's first button opens level 1, the level the player reached, or the level list; a
 * change to the active scene's own class leaves it as it is.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuPlayTest {
    static final float PLAY_X = 240, PLAY_Y = 456;

    @Test
    public void firstButtonOpensTheLevelThePlayerReached() {
        launch();
        tap(PLAY_X, PLAY_Y);
        waitForScene(level1.class);
        Scene level = scene();
        // Changing to the class that is already active must keep the same instance.
        SceneManager.getInstance().changeScene(level1.class);
        pump(1500);
        assertSame(level, scene());
        assertTrue(level.isVisible() && level.getChildren().size > 0);

        backTo(MainMenuScene.class);
        // Progress saved while the game is running is still used by the next tap. Progress 5 opens
        // level6.
        saveProgress(5);
        tap(PLAY_X, PLAY_Y);
        waitForScene(level6.class);

        backTo(MainMenuScene.class);
        // Once all fifty levels are finished, the button opens the level list.
        saveProgress(50);
        tap(PLAY_X, PLAY_Y);
        waitForScene(LevelsListScene.class);
    }

    /** Presses the device's BACK key until a scene of the class is active. */
    static void backTo(Class<?> sceneClass) {
        // At most five presses, so a scene that never arrives ends in waitForScene's timeout and
        // not in an endless loop.
        for (int i = 0; i < 5 && !sceneClass.isInstance(scene()); i++) {
            key(android.view.KeyEvent.KEYCODE_BACK);
            pump(600);
        }
        waitForScene(sceneClass);
    }
}
