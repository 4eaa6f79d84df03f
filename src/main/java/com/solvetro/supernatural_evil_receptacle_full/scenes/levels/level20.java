/*
 * Runs a laser puzzle with five rotating laser stations placed on a pentagon. Each click on a
 * station steps its beam one tenth of a turn, and then checkSuccess compares the five rotation
 * indexes against truePos, pairing lasers through getReversePos. When all five pairs match,
 * success disables input and plays a timed sequence that shrinks the beams, grows the exit image
 * and shows the next-level control. Station images live in grStation while the beams live in Laser
 * groups inside grLaser, so the two can be scaled separately at the end.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.solvetro.supernatural_evil_receptacle_full.entities.Background;
import com.solvetro.supernatural_evil_receptacle_full.entities.NextLevel;
import com.solvetro.supernatural_evil_receptacle_full.managers.AudioManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.LogManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.VibrateManager;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.GameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.IGameScene;

import java.util.HashMap;

public class level20 extends GameScene implements IGameScene {
    private final int curLvl = 20;
    private Image exit;
    /**
     * Station anchor points, indexed 0 to 4 going clockwise round the pentagon from the lower
     * left.
     */
    private Vector2[] vPos;
    /**
     * For each laser, the two rotation indexes that can count as correct: column 0 is checked
     * together with the laser two places on, and column 1 with the laser three places on.
     */
    private int[][] truePos;
    private NextLevel nextLevel;
    private Group grLaser, grStation;
    private Array<Laser> arLaser;
    /**
     * Starting rotation index per laser, applied through setRotating.
     */
    private int[] laserRotating;

    public level20() {
        resources = new HashMap<ResourcesManager.ResourceType, Array<String>>() {
            {
                put(ResourcesManager.ResourceType.SOUND, new Array<>(new String[]{
                        "sfx/l_laser.ogg",
                        "sfx/l_boomClimactic.ogg",
                        "sfx/l_horrorEffect8.ogg",
                        "sfx/l_ghostFarLaugh01.ogg"}));
            }
        };
    }

    @Override
    public void create() {
        getInventory().setLevelIndex(curLvl);
        addActor(new Background(curLvl, Background.EXT.JPG));
        exit = new Image((Texture) ResourcesManager.getInstance().getItem(curLvl, "exit.png"));
        exit.setPosition(150, 450);
        exit.setOrigin(exit.getWidth() / 2, exit.getHeight() / 2);
        // Starts at scale 0 about its centre and takes no touches; success grows it.
        exit.setTouchable(Touchable.disabled);
        exit.setScale(0);
        addActor(exit);
        nextLevel = new NextLevel(curLvl);
        nextLevel.setPosition(130, 450);
        nextLevel.setSize(220, 200);
        addActor(nextLevel);
        vPos = new Vector2[]{
                new Vector2(100, 400),
                new Vector2(40, 590),
                new Vector2(200, 700),
                new Vector2(360, 590),
                new Vector2(300, 400)
        };
        truePos = new int[][]{
                {2, 1},
                {0, 9},
                {8, 7},
                {6, 5},
                {4, 3}
        };
        laserRotating = new int[]{1, 0, 6, 4, 4};
        // Must exist before the lasers are built, since each Laser constructor adds its station
        // image here; childrenOnly lets the group pass taps on to the stations without taking any
        // itself.
        grStation = new Group();
        grStation.setTouchable(Touchable.childrenOnly);
        arLaser = new Array<>();
        arLaser.add(new Laser(0));
        arLaser.add(new Laser(1));
        arLaser.add(new Laser(2));
        arLaser.add(new Laser(3));
        arLaser.add(new Laser(4));
        grLaser = new Group();
        for (Laser laser : arLaser) {
            grLaser.addActor(laser);
        }
        // origin for scaling
        grLaser.setOrigin(vPos[0].x + (vPos[4].x - vPos[0].x) / 2, vPos[0].y + (vPos[2].y - vPos[0].y) / 2);
        // With vPos this gives (200, 550) for the lasers, the middle of the pentagon's bounding
        // box, and (240, 550) for the stations.
        grStation.setOrigin(vPos[0].x + (vPos[4].x - vPos[0].x) / 2 + 40, vPos[0].y + (vPos[2].y - vPos[0].y) / 2);
        addActor(grLaser);
        addActor(grStation);
    }

    /**
     * Solved only when all five terms hold. Each laser's two targets differ, and the column-0
     * check chains through lasers 0, 2, 4, 1, 3 while column 1 chains through 0, 3, 1, 4, 2, so
     * mixed states cannot pass. Exactly two states win: rotations 2, 0, 8, 6, 4 or 1, 9, 7, 5, 3.
     */
    public void checkSuccess() {
        int n = 0;
        for (int i = 0; i < 5; i++) {
            // if first-second or first-third
            if (arLaser.get(i).rotating == truePos[i][0] && arLaser.get(getReversePos(i, 0)).rotating == truePos[getReversePos(i, 0)][0]
                    || arLaser.get(i).rotating == truePos[i][1] && arLaser.get(getReversePos(i, 1)).rotating == truePos[getReversePos(i, 1)][1])
                n++;
        }
        if (n >= 5)
            success();
    }

    public void success() {
        // Input is disabled first, so no further click can rotate a laser or call success again.
        grLaser.setTouchable(Touchable.disabled);
        grStation.setTouchable(Touchable.disabled);
        VibrateManager.getInstance().vibrate(100);
        AudioManager.getInstance().play("sfx/l_boomClimactic.ogg");
        LogManager.log("Laser ", "success");
        // Clearing the flicker set in the constructor keeps it from running alongside the slower
        // twinkle.
        for (Laser laser : arLaser) {
            laser.getActions().clear();
            laser.setTwinkle();
        }
        // After 2 seconds a sound plays and the beams shrink to nothing about the group origin
        // over 3 seconds. They are then hidden, and the exit grows from scale 0 to 3 over 2
        // seconds before nextLevel appears, about 7 seconds in all. The stations enlarge in
        // parallel over the first 2 seconds.
        grLaser.addAction(Actions.sequence(
                Actions.delay(2),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        AudioManager.getInstance().play("sfx/l_horrorEffect8.ogg");
                    }
                }),
                Actions.scaleTo(0, 0, 3),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        grLaser.setVisible(false);
                        AudioManager.getInstance().play("sfx/l_ghostFarLaugh01.ogg");
                        exit.addAction(Actions.sequence(
                                Actions.scaleTo(3, 3, 2),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        VibrateManager.getInstance().vibrate(100);
                                        AudioManager.getInstance().play("sfx/l_boomClimactic.ogg");
                                        nextLevel.setVisible(true);
                                    }
                                })));
                    }
                })));
        grStation.addAction(Actions.sequence(
                Actions.scaleTo(2, 2, 2)));
    }

    /**
     * Maps a laser to its partner: toPos 0 gives the laser two places on, and toPos 1 three places
     * on, wrapping past 4. For example, fromPos 4 with toPos 1 gives 7 - 5 = 2; any other toPos
     * returns 0.
     */
    private int getReversePos(int fromPos, int toPos) {
        int revPos = 0;
        switch (toPos) {
            // second
            case 0:
                revPos = fromPos + 2;
                break;
            // third
            case 1:
                revPos = fromPos + 3;
                break;
        }
        if (revPos > 4)
            revPos -= 5;
        return revPos;
    }

    private class Laser extends Group {
        private Image imgStation;
        private Image imgLaser;
        /**
         * Rotation index 0 to 9, read directly by checkSuccess; the beam angle is this value times
         * angleRotate.
         */
        public int rotating;
        /**
         * 36 degrees, so ten steps make a full turn.
         */
        private float angleRotate = 36;

        private Laser(int lNumber) {
            setPosition(vPos[lNumber].x, vPos[lNumber].y);
            rotating = 0;
            imgStation = new Image((Texture) ResourcesManager.getInstance().getItem(curLvl, "laserStation.png"));
            // The station goes into grStation rather than this group, so it sits at the same vPos
            // point in that group's coordinates.
            imgStation.setPosition(getX(), getY());
            imgStation.addListener(getClickListener());
            imgLaser = new Image((Texture) ResourcesManager.getInstance().getItem(curLvl, "laser.png"));
            // Centres the beam image on the station in this group's local space.
            imgLaser.setPosition(imgStation.getWidth() / 2 - imgLaser.getWidth() / 2, imgStation.getHeight() / 2 - imgLaser.getHeight() / 2);
            imgLaser.setTouchable(Touchable.disabled);
            // Scales to 601 by 3 times the texture size, stretching the beam far along x; with
            // origin x left at 0 and origin y at mid-height, it rotates about its left-middle
            // point.
            imgLaser.scaleBy(600, 2);
            imgLaser.setOriginY(imgLaser.getHeight() / 2);
            addActor(imgLaser);
            grStation.addActor(imgStation);
            // Steady flicker between 0.8 and full alpha, 0.2 seconds per cycle; success clears it.
            addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.alpha(0.8f, 0.1f), Actions.alpha(1, 0.1f))));
            setRotating(laserRotating[lNumber]);
        }

        private ClickListener getClickListener() {
            ClickListener clickListener = new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    AudioManager.getInstance().play("sfx/l_laser.ogg");
                    VibrateManager.getInstance().vibrate(100);
                    // The rotation comes before the check, so the new index is judged.
                    rotateLaser();
                    checkSuccess();
                    super.clicked(event, x, y);
                }
            };
            return clickListener;
        }

        private void rotateLaser() {
            // Counts down with wrap-around, so 0 goes to 9; for example, index 9 gives 324
            // degrees.
            rotating = rotating == 0 ? 9 : rotating - 1;
            imgLaser.setRotation(rotating * angleRotate);
            LogManager.log(rotating, imgLaser.getRotation());
        }

        public void setTwinkle() {
            addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.alpha(0.5f, 0.2f), Actions.alpha(1, 0.2f))));
        }

        public void setRotating(int rotating) {
            // Stores one above the target so that the decrement in rotateLaser lands on it and the
            // angle is applied. For example, a laserRotating value of 6 ends at index 6, or 216
            // degrees, and a target of 9 is stored as 10 and steps down to 9.
            this.rotating = rotating + 1;
            rotateLaser();
        }
    }

}
