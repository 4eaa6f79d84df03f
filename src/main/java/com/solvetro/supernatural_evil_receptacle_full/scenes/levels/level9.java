/*
 * Sets up a level where four statuettes are dragged onto four marked areas. Each Statuette plays
 * its sound and grows while held, follows the pointer while dragged, and on release calls
 * checkSuccess before shrinking back. checkSuccess pairs areas and statuettes by index, snaps the
 * released statuette to the centre of an area it was dropped in, and counts matched pairs. When
 * every pair matches it calls door.open(); the door's runnable makes the next-level actor visible.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Array;
import com.solvetro.supernatural_evil_receptacle_full.entities.Background;
import com.solvetro.supernatural_evil_receptacle_full.entities.Door;
import com.solvetro.supernatural_evil_receptacle_full.entities.NextLevel;
import com.solvetro.supernatural_evil_receptacle_full.entities.Region;
import com.solvetro.supernatural_evil_receptacle_full.managers.AudioManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.VibrateManager;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.GameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.IGameScene;

import java.util.HashMap;

public class level9 extends GameScene implements IGameScene {
    private final int curLvl = 9;

    private Door door;
    private NextLevel nextLevel;
    private Group grStatuette;
    private Group grRegion;

    private Region regionMummy;
    private Statuette mummy;

    private Region regionDemon;
    private Statuette demon;

    private Region regionSpook;
    private Statuette spook;

    private Region regionVampire;
    private Statuette vampire;

    public level9() {
        // Declares the four sounds the statuettes play, under the SOUND resource type.
        resources = new HashMap<ResourcesManager.ResourceType, Array<String>>() {{
            put(ResourcesManager.ResourceType.SOUND, new Array<>(new String[]{
                    "sfx/l_ghoulSound.ogg",
                    "sfx/l_laughOriginal.ogg",
                    "sfx/l_mummyZombie.ogg",
                    "sfx/l_demonicGrowl.ogg"
            }));
        }};
    }

    @Override
    public void create() {
        getInventory().setLevelIndex(curLvl);
        addActor(new Background(curLvl));

        nextLevel = new NextLevel(curLvl);
        // Places the next-level actor at (130, 280) with size 220 by 450; it is added last in
        // create, so it sits above the statuettes.
        nextLevel.setPosition(128 + 2, 148 + 132);
        nextLevel.setSize(104 * 2 + 12, 450);

        door = new Door(curLvl);
        door.setReverse(true);
        door.setPosition(125, 275);
        door.setRunnable(new Runnable() {
            @Override
            public void run() {
                nextLevel.setVisible(true);
            }
        });
        addActor(door);

        // Insertion order matters: checkSuccess pairs the i-th region with the i-th statuette, so
        // demon, mummy, spook and vampire must be added in the same order to both groups.
        grRegion = new Group();
        regionDemon = new Region(10, 510, 100, 150);
        grRegion.addActor(regionDemon);
        regionMummy = new Region(10, 260, 100, 150);
        grRegion.addActor(regionMummy);
        regionSpook = new Region(360, 510, 100, 150);
        grRegion.addActor(regionSpook);
        regionVampire = new Region(360, 260, 100, 150);
        grRegion.addActor(regionVampire);

        grStatuette = new Group();

        demon = new Statuette(ResourcesManager.getInstance().getItem(curLvl, "demon.png"));
        // Rests at half scale and grows to full scale while held.
        demon.setScales(0.5f, 1f);
        demon.setPosition(-15, 195);
        demon.setSound("sfx/l_demonicGrowl.ogg");
        grStatuette.addActor(demon);

        mummy = new Statuette(ResourcesManager.getInstance().getItem(curLvl, "mummy.png"));
        mummy.setScales(0.5f, 1f);
        mummy.setPosition(-10, 460);
        mummy.setSound("sfx/l_mummyZombie.ogg");
        grStatuette.addActor(mummy);

        spook = new Statuette(ResourcesManager.getInstance().getItem(curLvl, "spook.png"));
        spook.setScales(0.8f, 1.5f);
        spook.setPosition(375, 270);
        spook.setSound("sfx/l_laughOriginal.ogg");
        grStatuette.addActor(spook);

        vampire = new Statuette(ResourcesManager.getInstance().getItem(curLvl, "vampire.png"));
        vampire.setScales(0.7f, 1.2f);
        vampire.setPosition(300, 500);
        vampire.setSound("sfx/l_ghoulSound.ogg");
        grStatuette.addActor(vampire);

        // Regions are added before statuettes, so statuettes are drawn over them.
        addActor(grRegion);
        addActor(grStatuette);
        addActor(nextLevel);
    }

    public void checkSuccess(Actor actor) {
        // Logs the demon's centre and size; this has no effect on the check.
        Gdx.app.log(String.valueOf(demon.getX() + demon.getOriginX()) + " | |" + String.valueOf(demon.getY() + demon.getOriginY()),
                String.valueOf(demon.getWidth()) + " | |" + String.valueOf(demon.getHeight()));
        int amountSucceeded = 0;

        // Loops by region count and reads the statuette at the same index, so both groups must
        // hold the same number of children.
        for (int i = 0; i < grRegion.getChildren().size; i++) {
            Region region = (Region) grRegion.getChildren().get(i);
            Statuette statuette = (Statuette) grStatuette.getChildren().get(i);

            // Tests the actor's centre, since its origin is set to the image centre; scaling about
            // that origin leaves this point unchanged.
            if (region.contains(
                    actor.getX() + actor.getOriginX(),
                    actor.getY() + actor.getOriginY())) {
                // Snaps the actor so its unscaled box is centred in the region; for regionDemon (x
                // 10, width 100) and an 80-wide actor, x becomes 10 + 50 - 40 = 20.
                actor.setPosition(region.getX() + region.getWidth() / 2 - actor.getWidth() / 2,
                        region.getY() + region.getHeight() / 2 - actor.getHeight() / 2);
            }

            // Counted after any snap above, so a statuette just dropped in its own region counts
            // at once.
            if (region.contains(
                    statuette.getX() + statuette.getOriginX(),
                    statuette.getY() + statuette.getOriginY())) {
                amountSucceeded++;
            }
        }

        // door.open() is called on every release that finds all four pairs matched.
        if (amountSucceeded == grRegion.getChildren().size) {
            Gdx.app.log("success", "");
            door.open();
        }
    }

    private class Statuette extends Image {
        private float minScale;
        private float maxScale;
        private String sound;

        private Statuette(Texture texture) {
            super(texture);

            // -1 marks the scales as not yet set; setScales relies on it to apply minScale only on
            // its first call.
            minScale = -1;
            maxScale = -1;
            // An empty sound path means no sound and no vibration on touch.
            sound = "";

            setOrigin(getWidth() / 2, getHeight() / 2);

            addListener(new DragListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (!sound.equals("")) {
                        AudioManager.getInstance().play(sound);
                        VibrateManager.getInstance().vibrate(100);
                    }
                    // Grows to maxScale over half a second while held.
                    addAction(Actions.scaleTo(maxScale, maxScale, 0.5f));
                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    // x, y and the touch-down point are in the statuette's own coordinates, so
                    // moving by their difference keeps the grabbed spot under the pointer.
                    Statuette.this.moveBy(x - getTouchDownX(), y - getTouchDownY());
                    super.touchDragged(event, x, y, pointer);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    ScaleToAction sta = Actions.scaleTo(minScale, minScale, 0.5f);
                    RunnableAction ra = Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            checkSuccess(Statuette.this);
                        }
                    });
                    // Checks first, then shrinks to minScale over half a second; the centre-based
                    // check gives the same answer either way.
                    SequenceAction sa = Actions.sequence(ra, sta);
                    Statuette.this.addAction(sa);

                    super.touchUp(event, x, y, pointer, button);
                }
            });
        }

        public void setScales(float minScale, float maxScale) {
            // Only the first call sets the displayed scale; later calls just change the targets
            // used on touch.
            if (this.minScale == -1)
                setScale(minScale);

            this.minScale = minScale;
            this.maxScale = maxScale;
        }

        public void setSound(String sound) {
            this.sound = sound;
        }
    }
}
