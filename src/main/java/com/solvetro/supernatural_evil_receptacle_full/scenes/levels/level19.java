/*
 * Runs a bottle-sorting puzzle: nine bottle images sit on a three-by-three grid of slots, and
 * dropping a dragged bottle on a slot swaps it with the bottle already there. Each Bottle and its
 * BottleRegion hold links to each other, and translateBottle keeps those links paired on every
 * swap. checkSuccess reads the links after each drop; once every bottle i sits in region i, it
 * fades in the exit and shows the next-level control. Bottles 2, 5 and 6 can neither be dragged
 * nor displaced, and a closed-door image covers the scene until tapped.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Array;
import com.solvetro.supernatural_evil_receptacle_full.entities.Background;
import com.solvetro.supernatural_evil_receptacle_full.entities.NextLevel;
import com.solvetro.supernatural_evil_receptacle_full.entities.Region;
import com.solvetro.supernatural_evil_receptacle_full.managers.AudioManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.LogManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.VibrateManager;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.GameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.IGameScene;

public class level19 extends GameScene implements IGameScene {
    private final int curLvl = 19;
    /**
     * Indexes of the bottles fixed in place: their touch is disabled so they cannot be dragged,
     * and translateBottle refuses any swap into the region one of them holds.
     */
    private final int[] staticBottle = {2, 5, 6};
    private Image doorClosed, exit;
    private NextLevel nextLevel;
    /**
     * Slot positions shared by regions and bottles, indexed row by row from the top left; filled
     * by initArPos.
     */
    private Vector2[] arPos;

    private Array<Bottle> arBottle;
    private Array<BottleRegion> arBottleRegion;
    private Group grBottleRegion, grBottle;

    @Override
    public void create() {
        getInventory().setLevelIndex(curLvl);
        addActor(new Background(curLvl, Background.EXT.JPG));
        exit = new Image((Texture) ResourcesManager.getInstance().getItem(curLvl, "exit.png"));
        exit.setPosition(0, 250);
        exit.setScale(10, 10);
        // Kept hidden and fully transparent until checkSuccess shows it and fades its alpha to 1.
        exit.getColor().a = 0f;
        exit.setVisible(false);
        addActor(exit);
        nextLevel = new NextLevel(curLvl);
        nextLevel.setPosition(130, 400);
        nextLevel.setSize(220, 250);
        addActor(nextLevel);
        // Must run before the regions and bottles are built, since both constructors read arPos.
        initArPos();
        arBottleRegion = new Array<>();
        grBottleRegion = new Group();
        for (int i = 0; i < 9; i++) {
            arBottleRegion.add(new BottleRegion(i));
            grBottleRegion.addActor(arBottleRegion.get(i));
        }
        addActor(grBottleRegion);
        arBottle = new Array<>();
        grBottle = new Group();
        for (int i = 0; i < 9; i++) {
            arBottle.add(new Bottle(i));
            grBottle.addActor(arBottle.get(i));
        }
        addActor(grBottle);
        // Pairs bottle i with region i in both directions; translateBottle needs every region to
        // have a current bottle, so this must come before randomTranslates.
        for (int i = 0; i < 9; i++) {
            getBottleRegion(i).setCurBottle(getBottle(i));
            getBottle(i).setCurRegion(getBottleRegion(i));
        }
        addActor(grBottle);
        for (int i : staticBottle) {
            arBottle.get(i).setTouchable(Touchable.disabled);
        }
        randomTranslates();
        doorClosed = new Image((Texture) ResourcesManager.getInstance().getItem(curLvl, "doorClosed.jpg"));
        doorClosed.setPosition(0, 200);
        doorClosed.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Starts the fade only when no action is running on the door, so taps during the
                // one-second fade do not replay the sound and vibration; Actions.hide at the end
                // makes the door invisible, so it stops catching touches.
                if (doorClosed.getActions().size == 0) {
                    AudioManager.getInstance().play("sfx/doorOpen.ogg");
                    VibrateManager.getInstance().vibrate(100);
                    doorClosed.addAction(Actions.sequence(Actions.alpha(0, 1), Actions.hide()));
                }
                super.clicked(event, x, y);
            }
        });
        addActor(doorClosed);
    }

    /**
     * Called after every drop; returns at the first bottle whose region number differs from its
     * own, so the exit sequence starts only when all nine are home. The bottles fade over one
     * second while exit fades in, and then both groups are hidden and nextLevel is shown.
     */
    public void checkSuccess() {
        for (int i = 0; i < 9; i++) {
            if (getBottle(i).getCurRegion().getNumberRegion() != i)
                return;
        }
        exit.addAction(Actions.sequence(Actions.show(), Actions.alpha(1, 1), Actions.run(new Runnable() {
            @Override
            public void run() {
                grBottleRegion.setVisible(false);
                grBottle.setVisible(false);
                nextLevel.setVisible(true);
            }
        })));
        grBottle.addAction(Actions.sequence(Actions.alpha(0, 1)));
        LogManager.log("SUCCESS");
    }

    /**
     * Scrambles the starting layout with instant swaps, applied in order to the links built in
     * create. Traced through translateBottle, regions 0 to 8 end up holding bottles 4, 7, 2, 1, 3,
     * 5, 6, 8, 0, so the fixed bottles 2, 5 and 6 stay home.
     */
    public void randomTranslates() {
        arBottle.get(1).translateBottle(getBottleRegion(3), false);
        arBottle.get(0).translateBottle(getBottleRegion(1), false);
        arBottle.get(3).translateBottle(getBottleRegion(4), false);
        arBottle.get(7).translateBottle(getBottleRegion(1), false);
        arBottle.get(8).translateBottle(getBottleRegion(7), false);
        arBottle.get(4).translateBottle(getBottleRegion(0), false);
        arBottle.get(1).translateBottle(getBottleRegion(3), false);
    }

    public Bottle getBottle(int numberBottle) {
        return arBottle.get(numberBottle);
    }

    public BottleRegion getBottleRegion(int numberRegion) {
        return arBottleRegion.get(numberRegion);
    }

    /**
     * Builds the grid: index i*3+j gets x = 70 + 120j and y = 580 - 110i, so rows run down the
     * screen; for example, index 5 (row 1, column 2) is at (310, 470).
     */
    private void initArPos() {
        float trX = 120;
        float trY = -110;
        arPos = new Vector2[9];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                arPos[i * 3 + j] = new Vector2(70 + j * trX, 580 + i * trY);
            }
        }
    }

    private class BottleRegion extends Region {
        private final int numberRegion;
        /**
         * The bottle occupying this slot; translateBottle keeps it in step with Bottle.curRegion.
         */
        private Bottle curBottle;

        private BottleRegion(int numberRegion) {
            // Each slot is 100 by 110 at its arPos point, while the grid spacing is 120 by 110, so
            // columns have a 20-pixel gap and rows meet edge to edge.
            super(arPos[numberRegion].x, arPos[numberRegion].y, 100, 110);
            this.numberRegion = numberRegion;
        }

        public int getNumberRegion() {
            return numberRegion;
        }

        public void setCurBottle(Bottle curBottle) {
            this.curBottle = curBottle;
        }

        public Bottle getCurBottle() {
            return curBottle;
        }
    }

    private class Bottle extends Image {
        private final int numberBottle;
        private BottleRegion curRegion;

        private Bottle(int numberBottle) {
            // The texture name comes from the bottle number, b0.png to b8.png, and each bottle
            // starts on the slot with the same index.
            super((Texture) ResourcesManager.getInstance().getItem(curLvl, "b" + numberBottle + ".png"));
            this.numberBottle = numberBottle;
            setPosition(arPos[this.numberBottle].x, arPos[this.numberBottle].y);
            addListener(getDragListener());
        }

        private DragListener getDragListener() {
            DragListener dragListener = new DragListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    LogManager.log("curBottle", getNumberBottle());
                    // Raises the dragged bottle above its siblings in grBottle so it draws over
                    // them while it moves.
                    setZIndex(100);
                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    // Shifts by how far the touch has moved from the touch-down point in
                    // bottle-local coordinates, so the grabbed spot stays under the finger.
                    moveBy(x - getTouchDownX(), y - getTouchDownY());
                    super.touchDragged(event, x, y, pointer);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    boolean isTranslate = false;
                    // getX() + x turns the bottle-local release point into the coordinates the
                    // bottle is placed in. Each region containing that point attempts a swap, and
                    // a later containing region overwrites the result of an earlier one.
                    for (BottleRegion bottleRegion : grBottleRegion.getChildren().toArray(BottleRegion.class)) {
                        if (bottleRegion.contains(getX() + x, getY() + y))
                            isTranslate = translateBottle(bottleRegion);
                    }
                    // With no swap, the bottle animates back to its current region; a swap with
                    // its own region keeps every link as it is.
                    if (!isTranslate)
                        translateBottle(getCurRegion());
                    setZIndex(99);
                    // Success is tested after every drop, whether or not a swap happened.
                    checkSuccess();
                    super.touchUp(event, x, y, pointer, button);
                }
            };
            return dragListener;
        }

        private boolean translateBottle(BottleRegion bottleRegion) {
            return translateBottle(bottleRegion, true);
        }

        /**
         * Refuses only when the target's occupant is fixed. Otherwise both bottles move first,
         * using this bottle's old region, and then the links are swapped. The occupant must be
         * saved before the region is reassigned, and this bottle's region must be read before
         * setCurRegion replaces it. Moving onto its own region swaps the bottle with itself and
         * changes nothing.
         */
        private boolean translateBottle(BottleRegion toBottleRegion, boolean isDuration) {
            if (toBottleRegion.getCurBottle().getTouchable() == Touchable.disabled) {
                return false;
            } else {
                translateAction(toBottleRegion, isDuration);
                toBottleRegion.getCurBottle().translateAction(getCurRegion(), isDuration);
                // Всё поменяем
                Bottle tempBottle = toBottleRegion.getCurBottle();
                toBottleRegion.setCurBottle(this);
                getCurRegion().setCurBottle(tempBottle);
                tempBottle.setCurRegion(getCurRegion());
                setCurRegion(toBottleRegion);
                return true;
            }
        }

        /**
         * With isDuration the move animates over half a second; without it the bottle jumps at
         * once, which randomTranslates uses for the starting layout.
         */
        private void translateAction(BottleRegion bottleRegion, boolean isDuration) {
            if (isDuration) {
                // A running move is replaced, so a quick second drag does not stack moves and the
                // bottle still ends in the region it is now linked to.
                clearActions();
                addAction(Actions.moveTo(bottleRegion.getX(), bottleRegion.getY(), 0.5f));
            } else
                setPosition(bottleRegion.getX(), bottleRegion.getY());
        }

        public int getNumberBottle() {
            return numberBottle;
        }

        public BottleRegion getCurRegion() {
            return curRegion;
        }

        public void setCurRegion(BottleRegion curRegion) {
            this.curRegion = curRegion;
        }
    }
}
