/*
 * Builds a level whose exit sits behind a door. A tap opens the door only while the
 * accelerometer's Y reading is below -5; any other tap plays an error sound. The door is handed a
 * runnable that makes the exit visible.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.solvetro.supernatural_evil_receptacle_full.entities.Background;
import com.solvetro.supernatural_evil_receptacle_full.entities.Door;
import com.solvetro.supernatural_evil_receptacle_full.entities.NextLevel;
import com.solvetro.supernatural_evil_receptacle_full.managers.AudioManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.VibrateManager;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.GameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.IGameScene;

import java.util.HashMap;

public class level3 extends GameScene implements IGameScene {

    private final int curLvl = 3;
    private Door door;
    private NextLevel nextLevel;

    public level3() {
        // Registers the error sound this level plays, keyed by resource type.
        resources = new HashMap<ResourcesManager.ResourceType, Array<String>>() {{
            put(ResourcesManager.ResourceType.SOUND, new Array<>(new String[]{"sfx/l_error2.ogg"}));
        }};
    }

    @Override
    public void create() {
        getInventory().setLevelIndex(curLvl);
        addActor(new Background(curLvl));

        nextLevel = new NextLevel(curLvl);
        // The 180-degree turn is taken about the actor's origin, and the later setSize does not
        // move that origin.
        nextLevel.rotateBy(180);
        nextLevel.setPosition(330, 750);
        nextLevel.setSize(140, 350);
        addActor(nextLevel);

        door = new Door(curLvl);
        door.setPosition(160, 358);
        // Each tap reads the accelerometer at that moment, with no hold time, so one tap while
        // tilted is enough. Readings are in m/s², so -5 is roughly half of gravity acting along
        // negative Y.
        door.setListener(
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // the door only opens while the device is held upside down
                        if (Gdx.input.getAccelerometerY() < -5) {
                            VibrateManager.getInstance().vibrate(100);
                            // The tilted branch is the only path to open(). A wrong-way tap leaves
                            // the door shut and can be retried.
                            door.open();
                        } else {
                            AudioManager.getInstance().play("sfx/l_error2.ogg");
                        }
                        super.clicked(event, x, y);
                    }
                }
        );

        // In this level, this runnable is the only code that shows the exit.
        door.setRunnable(new Runnable() {
            @Override
            public void run() {
                nextLevel.setVisible(true);
            }
        });

        addActor(door);


    }
}
