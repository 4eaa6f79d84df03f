package com.solvetro.supernatural_evil_receptacle_full.scenes;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.solvetro.supernatural_evil_receptacle_full.entities.NextLevel;
import com.solvetro.supernatural_evil_receptacle_full.entities.ui.LevelButton;
import com.solvetro.supernatural_evil_receptacle_full.managers.PreferencesManager;
import com.solvetro.supernatural_evil_receptacle_full.scenes.levels.level1;
import com.solvetro.supernatural_evil_receptacle_full.scenes.levels.level2;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 选择关卡 shows the doors reached as opened; an opened door opens its level, a closed one nothing; a replay keeps the progress. */
@RunWith(RobolectricTestRunner.class)
public class LevelSelectTest {
    @Test
    public void levelListOpensOnlyTheLevelsReached() {
        // Progress 3 means doors 0 to 3 are open.
        saveProgress(3);
        launch();
        tap(240, 356);
        waitForScene(LevelsListScene.class);

        List<LevelButton> buttons = find(LevelButton.class);
        assertEquals(50, buttons.size());
        for (int i = 0; i < 50; i++) {
            // The message names the failing door.
            assertEquals("door " + i, i <= 3 ? LevelButton.Status.OPENED : LevelButton.Status.CLOSED, buttons.get(i).getStatus());
        }

        // Door 4 is the first closed door, and tapping it must leave the list in place.
        tap(buttons.get(4));
        pump(600);
        assertTrue(scene() instanceof LevelsListScene);

        // A touch that moves more than 10 units before lifting opens nothing, and scrolls the list.
        ScrollPane pane = find(ScrollPane.class).get(0);
        float[] door = centre(buttons.get(2));
        // A 200-unit drag starting on an open door.
        drag(door[0], door[1], door[0], door[1] + 200);
        pump(600);
        assertTrue(scene() instanceof LevelsListScene);
        assertTrue(pane.getScrollY() > 0);

        // Scrolls back, and updateVisualScroll jumps to the new position at once, so door 0 is
        // where its centre says before the tap.
        pane.setScrollY(0);
        pane.updateVisualScroll();
        pump(100);
        tap(buttons.get(0));
        waitForScene(level1.class);

        // Replaying an earlier level keeps the progress reached.
        drag(393, 470, 393, 360);
        waitFor(() -> find(scene(), NextLevel.class).get(0).isVisible(), 10000);
        tap(231, 400);
        waitForScene(level2.class);
        // Progress stays 3 instead of dropping to the replayed level's index.
        assertEquals(3, PreferencesManager.getInstance().getLastOpenedDoor());
    }
}
