/*
 * In level 10, picks up the first entity and taps the restart button at (42, 757). The rebuilt
 * level must have empty cells and fresh entities in the scene.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvetro.supernatural_evil_receptacle_full.entities.Entity;
import com.solvetro.supernatural_evil_receptacle_full.entities.Inventory;
import com.solvetro.supernatural_evil_receptacle_full.scenes.levels.level10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Restart, shown in place of settings inside a level, builds the level again and empties the inventory. */
@RunWith(RobolectricTestRunner.class)
public class RestartTest {
    @Test
    public void restartRebuildsTheLevel() {
        saveProgress(9);
        launch();
        tap(240, 456);
        waitForScene(level10.class);
        // Before the pick-up, the first entity found across the scene and the HUD is the one to
        // collect.
        Entity cross = find(Entity.class).get(0);
        tap(cross);
        pump(700);
        assertTrue(cross.isInInventory());
        // The entity must sit in the first cell, which shows the level was played before the
        // restart.
        assertEquals(cross, find(Inventory.Cell.class).get(0).getEntity());

        tap(42, 757);
        // waitForScene passes once a level10 is active, visible and at y 0, which here is the
        // rebuilt one.
        waitForScene(level10.class);
        for (Inventory.Cell cell : find(Inventory.Cell.class)) assertNull(cell.getEntity());
        Entity newCross = find(Entity.class).get(0);
        // A different object proves that the level built new entities and did not return the old
        // one.
        assertNotSame(cross, newCross);
        assertFalse(newCross.isInInventory());
        // The rebuilt level holds three entities, counted across the scene and the HUD.
        assertEquals(3, find(Entity.class).size());
        assertTrue(newCross.getStage() != null && newCross.getParent() == scene());
    }
}
