package com.solvetro.supernatural_evil_receptacle_full;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.solvetro.supernatural_evil_receptacle_full.scenes.MainMenuScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: a fresh install launches to the main menu, whose first button starts the game. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void freshInstallStartsAtTheMainMenu() {
        GameHost.launch();
        assertEquals(MainMenuScene.class, GameHost.scene().getClass());
        // This is the label the first button shows when no progress is saved.
        assertEquals("开始游戏", firstButton().getText().toString());
    }

    static TextButton firstButton() {
        // Relies on child order: the first button is the scene's child at index 1.
        return (TextButton) GameHost.scene().getChildren().get(1);
    }
}
