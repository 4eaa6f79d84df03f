/*
 * Opens level 10 from saved progress, picks up the scene's items, and checks which cell holds each
 * item, how a cell is selected and cleared, and the level number that the inventory shows, which
 * must change after a move to level 1 through the level list.
 */
package com.solvetro.supernatural_evil_receptacle_full.entities;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.solvetro.supernatural_evil_receptacle_full.entities.ui.LevelButton;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;
import com.solvetro.supernatural_evil_receptacle_full.scenes.LevelsListScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.levels.level1;
import com.solvetro.supernatural_evil_receptacle_full.scenes.levels.level10;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Items fill the cells left to right, a tap selects a cell and a second deselects it; the box shows the level. */
@RunWith(RobolectricTestRunner.class)
public class InventoryTest {
    @Test
    public void itemsFillTheCellsInOrder() {
        // Door index 9 makes the menu's first button open level 10.
        saveProgress(9);
        launch();
        tap(240, 456);
        waitForScene(level10.class);
        Inventory inventory = screen().getInventory();
        // The inventory's first label carries the level number, which level 1 later shows as "01".
        assertEquals("10", find(inventory, Label.class).get(0).getText().toString());

        // Items are found in drawing order, and that order is the one they must fill the cells in.
        List<Entity> items = find(scene(), Entity.class);
        List<Inventory.Cell> cells = find(inventory, Inventory.Cell.class);
        for (Entity item : items) tap(item);
        // The wait of 700 ms lets each pick-up finish before the cells are read.
        pump(700);
        for (int i = 0; i < 3; i++) assertSame(items.get(i), cells.get(i).getEntity());

        // An entity built by hand from level 10's cross texture is tapped like the others, but it
        // must stay a child of the scene and out of the inventory.
        Entity extra = new Entity(ResourcesManager.getInstance().<Texture>getItem(10, "cross.png"));
        extra.setPosition(200, 300);
        scene().addActor(extra);
        tap(extra);
        pump(700);
        assertSame(scene(), extra.getParent());
        assertFalse(extra.isInInventory());

        tap(cells.get(1));
        assertSame(cells.get(1), inventory.getActiveCell());
        // A second tap on the active cell leaves no cell active.
        tap(cells.get(1));
        assertNull(inventory.getActiveCell());

        key(android.view.KeyEvent.KEYCODE_BACK);
        waitForScene(LevelsListScene.class);
        tap(find(LevelButton.class).get(0));
        waitForScene(level1.class);
        // The same Inventory object is read after the level change, so its label must have been
        // updated in place.
        assertEquals("01", find(inventory, Label.class).get(0).getText().toString());
    }
}
