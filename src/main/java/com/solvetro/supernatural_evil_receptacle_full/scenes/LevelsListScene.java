/*
 * Shows every level as a LevelButton in a grid inside a scroll pane, built once in the constructor
 * from the saved last opened door. Levels from 0 up to that door are marked OPENED and the rest
 * CLOSED. create() reads the saved door again and only ever promotes buttons to OPENED, so levels
 * unlocked after construction appear without rebuilding the grid. back() returns to the main menu.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Array;
import com.solvetro.supernatural_evil_receptacle_full.Game;
import com.solvetro.supernatural_evil_receptacle_full.Scene;
import com.solvetro.supernatural_evil_receptacle_full.entities.ui.LevelButton;
import com.solvetro.supernatural_evil_receptacle_full.managers.PreferencesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.SceneManager;

public class LevelsListScene extends Scene {

    private final int firstLevel;
    private final int lastLevel;
    private Table table;
    private ScrollPane scrollPane;
    /**
     * Index i holds the button for level i, which lets create() look buttons up by level number.
     */
    private Array<LevelButton> levelButtons;

    private int lastOpenedDoor;


    public LevelsListScene() {
        firstLevel = 0;
        lastLevel = Game.LEVEL_COUNT;

        table = new Table();
        table.columnDefaults(4);

        lastOpenedDoor = PreferencesManager.getInstance().getLastOpenedDoor();
        int validRange = lastLevel;

        levelButtons = new Array<LevelButton>();

        for (int i = 0; i < lastLevel; i++) {
            LevelButton levelButton;
            if (i < validRange) {
                // The saved door is inclusive: with lastOpenedDoor 2, levels 0, 1 and 2 are OPENED
                // and level 3 onward is CLOSED.
                if (i <= lastOpenedDoor) {
                    levelButton = new LevelButton(LevelButton.Status.OPENED, i);
                    levelButtons.add(levelButton);
                } else {
                    levelButton = new LevelButton(LevelButton.Status.CLOSED, i);
                    levelButtons.add(levelButton);
                }
            } else {
                levelButton = new LevelButton(LevelButton.Status.MISSING, i);
                levelButtons.add(levelButton);
            }
            // A new row starts before indices 0, 4, 8 and so on, giving four buttons per row.
            if (i % 4 == 0) {
                table.row();
            }
            table.add(levelButton).pad(8);
        }
        // Adds 100 pixels of space above the first row and below the last, inside the scrolled
        // content.
        table.padTop(100);
        table.padBottom(100);
        scrollPane = new ScrollPane(table);
        // The pane covers the full 480 by 800 area, and the table scrolls within it when it is
        // taller.
        scrollPane.setBounds(0, 0, 480, 800);
        // With cancelling off, a drag that starts on a level button does not take touch focus away
        // from that button when the pane starts scrolling.
        scrollPane.setCancelTouchFocus(false);
        scrollPane.addListener(new DragListener(){
            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                super.drag(event, x, y, pointer);
            }
        });
        addActor(scrollPane);
    }

    @Override
    public void create() {
        // The saved progress is read again because the value captured in the constructor may be
        // older than the current one.
        lastOpenedDoor = PreferencesManager.getInstance().getLastOpenedDoor();
        for (int i = 0; i <= lastOpenedDoor; i++) {
            // The saved door can reach LEVEL_COUNT (the main menu treats door + 1 > LEVEL_COUNT as
            // every level done), so indices at or above lastLevel are skipped to stay inside
            // levelButtons.
            if (i < lastLevel)
                levelButtons.get(i).setStatus(LevelButton.Status.OPENED);
        }
    }

    @Override
    public void back() {
        SceneManager.getInstance().changeScene(MainMenuScene.class);
    }
}
