/*
 * Runs a level where the player must lift a grate faster than it sinks. With the hammer from the
 * inventory as the active item, each tap on one of two buttons plays a hammer swing and raises the
 * grate by 10, while the grate's own draw pulls it down by 1.5 every frame. Once the grate has
 * climbed 400 above its start it calls checkSuccess, which runs success at most once. success
 * freezes and shakes the buttons, then after five seconds shows the next-level actor and stops the
 * dig sound that the button taps started.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.solvetro.supernatural_evil_receptacle_full.entities.Background;
import com.solvetro.supernatural_evil_receptacle_full.entities.Entity;
import com.solvetro.supernatural_evil_receptacle_full.entities.NextLevel;
import com.solvetro.supernatural_evil_receptacle_full.entities.Region;
import com.solvetro.supernatural_evil_receptacle_full.managers.AudioManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.VibrateManager;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.GameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.IGameScene;

import java.util.HashMap;

public class level39 extends GameScene implements IGameScene {
    private final int curLvl = 39;
    private boolean isSuccess;
    private Grate grate;
    private Button btnL;
    private Button btnR;
    private Hammer imgHammer;
    /**
     * The hammer as a pickable inventory item; imgHammer is only the swing animation and is never
     * touchable.
     */
    private Entity hammer;
    private Music soundDigging;
    private NextLevel nextLevel;

    private class Hammer extends Image {
        /**
         * Rest angle in degrees; every swing restarts from here, so rapid taps never build up
         * rotation.
         */
        private float startRotation = 220;

        private Hammer(String fileName) {
            super(((Texture) ResourcesManager.getInstance().getItem(curLvl, fileName)));
            setTouchable(Touchable.disabled);
            setVisible(false);
            // Pivot at 80% of the height, so rotation swings the rest of the image around that
            // point.
            setOrigin(getWidth() / 2, getHeight() * 0.8f);
            setRotation(startRotation);
        }

        public void hitHammer(final float x, final float y) {
            AudioManager.getInstance().play("sfx/l_boomClimactic.ogg");
            VibrateManager.getInstance().vibrate(30);
            // Dropping an unfinished swing lets a new tap restart the animation instead of queuing
            // behind the old one.
            getActions().clear();
            setRotation(startRotation);
            // Places the image so its local point (width/4, 0.8 × height), level with the pivot,
            // lands on (x, y).
            setPosition(x - getWidth() / 4, y - getHeight() * .8f);

            // Shows, swings 30 degrees in 0.05 s, swings back in 0.2 s, then hides, for 0.25 s in
            // all.
            addAction(Actions.sequence(Actions.visible(true), Actions.rotateBy(30, .05f), Actions.rotateBy(-30, .2f), Actions.visible(false)));
        }

    }

    private class Button extends Group {
        private Image imgButton;
        private Region region;

        private Button(String pathImg, float x, float y) {
            this.imgButton = new Image(((Texture) ResourcesManager.getInstance().getItem(curLvl, pathImg)));
            addActor(imgButton);
            setPosition(x, y);
            // Tap area in the group's coordinates, 200 by 150 starting 30 to the left; added after
            // the image, it lies on top and receives the taps it covers.
            region = new Region(-30, 0, 200, 150);
            region.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Taps without the hammer selected do nothing, so the grate can only rise with
                    // the hammer in hand.
                    if (getInventory().isActiveItemEquals(hammer)) {
                        buttonClick();
                        // Target is 58% across and 85% up the button image, using the image's
                        // current offset, so a tap during an earlier dip aims lower.
                        imgHammer.hitHammer(getX() + imgButton.getX() + imgButton.getWidth() * .58f, getY() + imgButton.getY() + imgButton.getHeight() * .85f);
                    }
                    super.clicked(event, x, y);
                }
            });
            addActor(region);
        }

        private void buttonClick() {
            // Stops an unfinished dip so the new one starts from wherever the image is now.
            if (this.imgButton.getActions().size > 0)
                this.imgButton.getActions().clear();
            // The dig sound plays on from the first tap; before success, only the grate sinking
            // back to its start stops it.
            if(!soundDigging.isPlaying())
                soundDigging.play();
            // Each tap adds 10 against the 1.5 per frame removed in Grate.draw; at 60 frames a
            // second that is 90 per second, so nine or more taps a second are needed to gain
            // height.
            grate.setY(grate.getY() + 10);
            this.imgButton.addAction(Actions.sequence(
                    Actions.moveTo(0, -50, 0.1f),
                    Actions.moveTo(0, 0, 0.1f)));
        }

    }

    private class Grate extends Image {
        /**
         * Units the grate sinks per draw call, so the sink rate follows the frame rate.
         */
        private float speed = 1.5f;
        public final float startY;
        public final float finishY;
        /**
         * Latched true at finishY; after that draw no longer moves the grate or touches the sound.
         */
        public boolean isOpened;

        private Grate(float x, float y) {
            super(((Texture) ResourcesManager.getInstance().getItem(curLvl, "grate.png")));
            setPosition(x, y);
            startY = getY();
            finishY = getY() + 400;
            isOpened = false;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // Sinking by 1.5 from just above startY can leave the grate up to 1.5 below it, and
            // the next frame then takes the stop branch. Because the grate starts at startY, the
            // first frame calls soundDigging.stop, so create must set soundDigging before anything
            // is drawn.
            if (!isOpened) {
                // Checked before sinking, so a tap that lifts the grate to or past finishY is
                // caught on the next frame.
                if (getY() >= finishY) {
                    isOpened = true;
                    checkSuccess();
                } else if (getY() > startY)
                    setY(getY() - speed);
                else
                    soundDigging.stop();
            }
            super.draw(batch, parentAlpha);
        }
    }

    public level39() {
        super();
        // Lists the boom effect under the SOUND type in the scene's resources map; the dig sound
        // is fetched separately in create.
        this.resources = new HashMap<ResourcesManager.ResourceType, Array<String>>() {{
            put(ResourcesManager.ResourceType.SOUND, new Array<>(new String[]{"sfx/l_boomClimactic.ogg"}));
        }};
    }


    @Override
    public void create() {
        isSuccess = false;
        getInventory().setLevelIndex(curLvl);

        // Actors draw in the order added, so the next-level actor lies under the grate and the
        // swing image above both buttons.
        addActor(new Background(curLvl, Background.EXT.JPG));
        nextLevel = new NextLevel(curLvl);
        nextLevel.setBounds(130, 250, 220, 400);
        addActor(nextLevel);

        // Start Y 275 gives a goal of 675; the 1.3333 scale changes the drawn size but not these
        // positions.
        grate = new Grate(126, 275);
        this.grate.setScale(1.3333f);
        addActor(grate);

        btnL = new Button("button.png", 50, 180);
        btnR = new Button("button.png", 320, 180);
        addActor(btnL);
        addActor(btnR);

        imgHammer = new Hammer("hammer.png");
        addActor(imgHammer);

        hammer = new Entity(ResourcesManager.getInstance().getItem(curLvl, "hammer.png"));
        hammer.setPosition(10, 220);
        addActor(hammer);

        soundDigging = ResourcesManager.getInstance().get("mfx/l_digging.ogg");

    }

    public boolean checkSuccess() {
        // Returns false on repeat calls so success runs only once.
        if (isSuccess)
            return false;

        success();
        return true;
    }

    public void success() {
        isSuccess = true;
        // Keeps the dig sound going through the five-second shake; the delayed run below stops it.
        soundDigging.play();

        // Disabled so further taps can't swing the hammer or move the buttons again.
        btnL.setTouchable(Touchable.disabled);
        btnR.setTouchable(Touchable.disabled);
        btnL.getActions().clear();
        btnR.getActions().clear();

        // Each moveBy has no duration and applies at once; the sequence steps through one
        // sub-action per frame, and only the left button vibrates, once per lap.
        btnL.addAction(Actions.repeat(RepeatAction.FOREVER,
                Actions.sequence(
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                VibrateManager.getInstance().vibrate(10);
                            }
                        }),

                        Actions.moveBy(5, 1),
                        Actions.moveBy(-1, 5),
                        Actions.moveBy(-5, -2),
                        Actions.moveBy(1, -10)
                )));
        btnR.addAction(Actions.repeat(RepeatAction.FOREVER,
                Actions.sequence(
                        Actions.moveBy(5, 1),
                        Actions.moveBy(-1, 5),
                        Actions.moveBy(-5, -2),
                        Actions.moveBy(1, -10)
                )));
        imgHammer.setVisible(false);


        // The delay runs on nextLevel, which keeps acting whether or not it is visible, so it
        // fires five seconds after success.
        nextLevel.addAction(Actions.delay(5, Actions.run(new Runnable() {
            @Override
            public void run() {
                AudioManager.getInstance().play("sfx/l_boomClimactic.ogg");
                nextLevel.setVisible(true);

                // Clearing the shake leaves each button wherever its last jitter step put it.
                btnL.getActions().clear();
                btnR.getActions().clear();
                soundDigging.stop();

            }
        })));


    }
}
