/*
 * Sets up a minimal level with a background, a door whose runnable makes the next-level actor
 * visible, and a success flag that can be set once per create().
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import com.badlogic.gdx.utils.Array;
import com.solvetro.supernatural_evil_receptacle_full.entities.Background;
import com.solvetro.supernatural_evil_receptacle_full.entities.Door;
import com.solvetro.supernatural_evil_receptacle_full.entities.NextLevel;
import com.solvetro.supernatural_evil_receptacle_full.managers.LogManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.GameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.IGameScene;

import java.util.HashMap;

public class level_ extends GameScene implements IGameScene {
    private final int curLvl = 0;

    private Door door;
    private NextLevel nextLevel;

    private boolean isSuccess;

    public level_() {
        // Declares the single tick sound under the SOUND resource type.
        resources = new HashMap<ResourcesManager.ResourceType, Array<String>>() {{
            put(ResourcesManager.ResourceType.SOUND, new Array<>(new String[]{
                    "sfx/l_tick.ogg"
            }));
        }};
    }

    @Override
    public void create() {
        // Cleared here so each create() starts the level unsolved.
        isSuccess = false;
        getInventory().setLevelIndex(curLvl);
        addActor(new Background(curLvl, Background.EXT.JPG));

        nextLevel = new NextLevel(curLvl);
        nextLevel.setBounds(130, 250, 220, 400);
        // Added before the door, so the door is drawn over the next-level actor.
        addActor(nextLevel);

        door = new Door(curLvl);
        door.setPosition(131, 240);
        door.setType(Door.Type.DEFAULT);
        door.setRunnable(new Runnable() {
            @Override
            public void run() {
                nextLevel.setVisible(true);
            }
        });
        addActor(door);
    }

    /**
     * The first call after create() runs success() and returns true; later calls return false and
     * change nothing.
     */
    public boolean checkSuccess() {
        if (isSuccess) return false;

        success();
        return true;
    }

    /**
     * Only sets the flag and logs; it does not open the door.
     */
    public void success() {
        isSuccess = true;
        LogManager.log("SUCCESS");
    }
}
