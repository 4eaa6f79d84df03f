/*
 * Builds a level where a stone image covers a locked door. Tilting the device, detected by a Tilt
 * actor, calls success, which swaps in a separated-stones image, unlocks the door and removes the
 * shaking-phone hint; the door's runnable then shows the next-level control. isSuccess makes
 * success apply its effects only once per create.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.solvetro.supernatural_evil_receptacle_full.entities.Background;
import com.solvetro.supernatural_evil_receptacle_full.entities.Door;
import com.solvetro.supernatural_evil_receptacle_full.entities.HelpImage;
import com.solvetro.supernatural_evil_receptacle_full.entities.NextLevel;
import com.solvetro.supernatural_evil_receptacle_full.entities.Tilt;
import com.solvetro.supernatural_evil_receptacle_full.managers.AudioManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.PreferencesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.VibrateManager;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.GameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.IGameScene;

import java.util.HashMap;

public class level2 extends GameScene implements IGameScene {
    private final int curLvl = 2;
    private Image stones, stonesSeparated;
    private Door door;
    private HelpImage help;
    private NextLevel nextLevel;
    private boolean isSuccess;

    public level2() {
        // Registers, in the inherited resources map, the one sound that success plays.
        resources = new HashMap<ResourcesManager.ResourceType, Array<String>>() {
            {
                put(ResourcesManager.ResourceType.SOUND, new Array<>(new String[]{"sfx/l_moveStone.ogg"}));
            }
        };
    }

    @Override
    public void create() {
        // Reset here so that each create can trigger success once again.
        isSuccess = false;
        getInventory().setLevelIndex(curLvl);
        addActor(new Background(curLvl));
        nextLevel = new NextLevel(curLvl);
        nextLevel.setPosition(160, 230);
        nextLevel.setSize(170, 350);
        addActor(nextLevel);
        door = new Door(curLvl);
        door.setPosition(161, 236);
        door.setType(Door.Type.DEFAULT);
        // The door starts locked, and only success unlocks it.
        door.lock();
        door.setRunnable(new Runnable() {
            @Override
            public void run() {
                nextLevel.setVisible(true);
            }
        });
        addActor(door);
        stones = new Image((Texture) ResourcesManager.getInstance().getItem(curLvl, "stones.png"));
        // Drawn above the door; an Image takes touches by default, so the stones block taps on the
        // door until success hides them.
        stones.setPosition(0, 200);
        addActor(stones);
        stonesSeparated = new Image((Texture) ResourcesManager.getInstance().getItem(curLvl, "stonesSeparated.png"));
        stonesSeparated.setPosition(0, 200);
        stonesSeparated.setVisible(false);
        // The separated image also covers the door once shown, so it takes no touches and lets
        // taps reach the door.
        stonesSeparated.setTouchable(Touchable.disabled);
        addActor(stonesSeparated);
        // Tilt interprets the angle sequence and its other settings; this level only supplies
        // success as the callback.
        Tilt tilt = new Tilt(new float[]{-5f, 5f, -5f, 5f}, new Runnable() {
            @Override
            public void run() {
                success();
            }
        }, 10, 0);
        addActor(tilt);
        help = new HelpImage(HelpImage.Type.PHONE);
        // Hints are shown by default; when the ShowHints preference is false, the hint is hidden
        // but is still added and animated.
        if (!PreferencesManager.getInstance().getBoolean("ShowHints", true)) {
            help.setVisible(false);
        }
        help.play(220, 300, HelpImage.Animation.SHAKE);
        addActor(help);
    }

    public void success() {
        // Guards against the tilt callback firing again after the stones have moved.
        if (!isSuccess) {
            isSuccess = true;
            AudioManager.getInstance().play("sfx/l_moveStone.ogg");
            VibrateManager.getInstance().vibrate(500);
            stones.setVisible(false);
            stonesSeparated.setVisible(true);
            door.unlock();
            help.remove();
        }
    }
}
