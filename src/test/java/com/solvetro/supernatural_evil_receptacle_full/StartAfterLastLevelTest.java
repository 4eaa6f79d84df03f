package com.solvetro.supernatural_evil_receptacle_full;

import static org.junit.Assert.assertEquals;

import com.solvetro.supernatural_evil_receptacle_full.scenes.MainMenuScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A player who has finished all fifty levels starts at the main menu, which offers to continue. */
@RunWith(RobolectricTestRunner.class)
public class StartAfterLastLevelTest {
    @Test
    public void savedProgressStartsAtTheMainMenuWithContinue() {
        // 50 is the zero-based index past the last level, so all fifty are finished.
        GameHost.saveProgress(50);
        GameHost.launch();
        assertEquals(MainMenuScene.class, GameHost.scene().getClass());
        // The first button's label changes once the last level has been finished.
        assertEquals("继续游戏", StartTest.firstButton().getText().toString());
    }
}
