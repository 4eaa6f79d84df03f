/*
 * Opens the help scene by calling SceneManager directly rather than through a menu button, then
 * checks its first label's text and wrapping, and leaves with the device BACK key.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.solvetro.supernatural_evil_receptacle_full.managers.SceneManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The help scene shows its wrapped text, and back returns to the main menu. */
@RunWith(RobolectricTestRunner.class)
public class HowToPlayTest {
    @Test
    public void helpShowsItsTextAndGoesBack() {
        launch();
        SceneManager.getInstance().changeScene(HowToPlayScene.class);
        waitForScene(HowToPlayScene.class);
        Label text = find(scene(), Label.class).get(0);
        assertTrue(text.getText().toString().startsWith("To advance to the next level"));
        // A preferred height above two line heights shows that the wrapped text breaks onto at
        // least three lines.
        assertTrue(text.getWrap() && text.getPrefHeight() > text.getStyle().font.getLineHeight() * 2);
        key(android.view.KeyEvent.KEYCODE_BACK);
        waitForScene(MainMenuScene.class);
    }
}
