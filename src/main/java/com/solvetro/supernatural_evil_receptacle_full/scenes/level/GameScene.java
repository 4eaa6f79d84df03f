/*
 * Base for level scenes: subclasses fill the resources map (resource type to asset paths) in their
 * constructors and build their actors in create, and restart resets the shared inventory before
 * showing the level again.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.level;

import com.badlogic.gdx.utils.Array;
import com.solvetro.supernatural_evil_receptacle_full.Game;
import com.solvetro.supernatural_evil_receptacle_full.Scene;
import com.solvetro.supernatural_evil_receptacle_full.Screen;
import com.solvetro.supernatural_evil_receptacle_full.entities.Inventory;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;

import java.util.HashMap;

public abstract class GameScene extends Scene {
    public HashMap<ResourcesManager.ResourceType, Array<String>> resources = null;

    public HashMap<ResourcesManager.ResourceType, Array<String>> getResources() {
        return resources;
    }

    /**
     * The cast requires the game's current screen to be a Screen; any other screen type throws
     * here.
     */
    public Inventory getInventory() { return ((Screen)Game.getInstance().getScreen()).getInventory(); }
    public void restart() { getInventory().reset(); show();}

    public void show() {
        clear();
        create();
        super.show();
    }

    public void hide() {
        super.hide();
    }
}
