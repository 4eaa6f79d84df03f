/*
 * In the first level, pulling a chain down opens two doors, and the second door then reveals the
 * exit to the next level. The chain listener clamps the chain's travel and calls success at the
 * bottom. success opens both doors and removes the hint, and door2's runnable makes nextLevel
 * visible. Actors are added in drawing order, so the pentagram sits above the chain and the wall.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Array;
import com.solvetro.supernatural_evil_receptacle_full.entities.Background;
import com.solvetro.supernatural_evil_receptacle_full.entities.Door;
import com.solvetro.supernatural_evil_receptacle_full.entities.HelpImage;
import com.solvetro.supernatural_evil_receptacle_full.entities.NextLevel;
import com.solvetro.supernatural_evil_receptacle_full.managers.AudioManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.PreferencesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.GameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.IGameScene;

import java.util.HashMap;

public class level1 extends GameScene implements IGameScene {
    private final int curLvl = 1;
    private Door door1;
    private Door door2;
    private Image chain;
    private Image pentagram;
    private Image partWall;
    private NextLevel nextLevel;
    private HelpImage help;

    /**
     * Lists the chain sound as this level's only extra resource, alongside the textures LevelList
     * registers for it.
     */
    public level1() {
        resources = new HashMap<ResourcesManager.ResourceType, Array<String>>() {
            {
                put(ResourcesManager.ResourceType.SOUND, new Array<String>(new String[] {
                        "sfx/l_steelChainHardClicking.ogg" }));
            }
        };
    }

    @Override
    public void create() {
        getInventory().setLevelIndex(curLvl);
        addActor(new Background(curLvl));

        nextLevel = new NextLevel(curLvl);
        nextLevel.setPosition(131, 225);
        nextLevel.setSize(200,350);
        addActor(nextLevel);

        door1 = new Door(curLvl, 1);
        door1.setPosition(131, 240);
        addActor(door1);

        door2 = new Door(curLvl, 2);
        door2.setReverse(true);
        door2.setPosition(258, 225);
        // Invoked through Door's own handling; within this level it is the only code that shows
        // nextLevel.
        door2.setRunnable(new Runnable() {
            @Override
            public void run() {
                nextLevel.setVisible(true);
            }
        });
        addActor(door2);

        chain = new Image((Texture) ResourcesManager.getInstance().get("gfx/levels/items/level1/chain.png"));
        chain.setPosition(383, 447);
        chain.addListener(new DragListener() {
            // Captured when the listener is built, which is after setPosition, so it is 447 and
            // the chain may travel between 447 and 347.
            float startY = chain.getY();

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                AudioManager.getInstance().play("sfx/l_steelChainHardClicking.ogg");
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if(!door1.isOpened()) {
                    // y is in the chain's own coordinates, so the offset from the touch-down point
                    // drags the chain along. For example, dragging 120 down from 447 gives 327,
                    // which is clamped to 347 and triggers success.
                    chain.moveBy(0, y - this.getTouchDownY());
                    if (chain.getY() > startY) {
                        chain.setY(startY);
                    } else if (chain.getY() < startY - 100) {
                        chain.setY(startY - 100);
                        success();
                    }
                }
                super.touchDragged(event, x, y, pointer);
            }
        });
        addActor(chain);

        partWall = new Image((Texture) ResourcesManager.getInstance().getItem(curLvl, "partWall.png"));
        partWall.setPosition(387, 497);
        addActor(partWall);

        pentagram = new Image((Texture) ResourcesManager.getInstance().getItem(curLvl, "pentagram.png"));
        pentagram.setPosition(380, 480);
        // Keeps the pentagram from taking touches meant for the actors under it.
        pentagram.setTouchable(Touchable.disabled);
        addActor(pentagram);

        help = new HelpImage(HelpImage.Type.HAND);
        // With hints turned off the hand is hidden but still animated and added, so success can
        // remove it either way.
        if(!PreferencesManager.getInstance().getBoolean("ShowHints", true)) help.setVisible(false);
        help.play(340, 370, HelpImage.Animation.SLIDE);
        addActor(help);

    }

    public void success() {
        // Once nextLevel is shown, success does nothing more; the door1.isOpened check in the drag
        // handler also stops further calls.
        if(!nextLevel.isVisible()) {
            door1.open();
            door2.open();
            help.remove();
        }
    }
}
