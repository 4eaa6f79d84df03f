/*
 * Runs a swap puzzle: six creature images start scrambled across six fixed slots, two rows of
 * three. Dragging one onto another swaps their slots, and dropping it anywhere else sends it back.
 * Each finished move checks whether every image sits in the slot equal to its own index. On the
 * first solve the images pulse one by one while a particle effect steps along them, the set fades
 * out, and the exit appears after six seconds. The effect is drawn over the scene each frame.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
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

public class level30 extends GameScene implements IGameScene {

    private final int curLvl = 30;
    private Group grDragElements;
    private DragElement[] arDragElements;
    private Vector2[] arVPos;
    private String[] arStrings;
    private NextLevel nextLevel;
    private int[] arStartPos;
    private ParticleEffect pMagicTouch;
    /**
     * Guards success: a swap finishes two moves, and each move calls checkSuccess, so the same
     * solve can be detected twice.
     */
    private boolean isSuccess;

    public level30() {
        resources = new HashMap<ResourcesManager.ResourceType, Array<String>>() {{
            put(ResourcesManager.ResourceType.SOUND, new Array<>(new String[]{"sfx/l_woodHit.ogg"}));
        }};
    }

    @Override
    public void create() {
        isSuccess = false;
        getInventory().setLevelIndex(curLvl);
        addActor(new Background(curLvl, Background.EXT.JPG));

        nextLevel = new NextLevel(curLvl);
        nextLevel.setBounds(130, 250, 220, 400);
        addActor(nextLevel);
        // initPos must run before initDragElements, because each DragElement reads arVPos and
        // arStartPos in its constructor.
        initPos();
        initDragElements();

        pMagicTouch = new ParticleEffect();
        pMagicTouch.load(
                Gdx.files.internal("particles/magicTouch.p"),
                Gdx.files.internal("gfx")
        );

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Drawn after the actors so the sparkles appear above the images. The effect advances by
        // the frame time as it draws.
        pMagicTouch.draw(batch, Gdx.graphics.getDeltaTime());
    }

    private void initPos() {
        // Slot positions by index: 0-2 form the top row at y 540 and 3-5 the bottom row at y 280,
        // each left to right.
        arVPos = new Vector2[]{
                new Vector2(30, 540),
                new Vector2(180, 540),
                new Vector2(320, 540),
                new Vector2(30, 280),
                new Vector2(180, 280),
                new Vector2(320, 280)
        };

        // Starting slot for each element index. It must stay a permutation of 0-5 so no two images
        // share a slot. Element 0 starts in slot 4, element 1 in slot 0, element 2 in slot 5, and
        // so on, so no image starts in its solved slot.
        arStartPos = new int[]{4, 0, 5, 1, 3, 2};
    }

    private void initDragElements() {
        // Image file for each element index; the index is also that element's solved slot.
        arStrings = new String[]{
                "cockroach.png", "bat.png", "wolfman.png",
                "vampire.png", "elephant.png", "dinosaur.png"
        };

        grDragElements = new Group();
        arDragElements = new DragElement[6];
        for (int i = 0; i < 6; i++) {
            arDragElements[i] = new DragElement(i);
            grDragElements.addActor(arDragElements[i]);
        }
        addActor(grDragElements);
    }

    /**
     * Solved when each element's current slot equals its own index; any mismatch returns at once.
     */
    public void checkSuccess() {
        for (DragElement dragElement : arDragElements) {
            if (dragElement.curNumber != dragElement.number) {
                return;
            }
        }
        success();
    }

    public void success() {
        if (!isSuccess) {
            isSuccess = true;
            grDragElements.setTouchable(Touchable.disabled);
            // The fade starts after 4 s and lasts 2 s, ending at 6 s, the same moment the exit is
            // shown below.
            grDragElements.addAction(Actions.delay(4, Actions.alpha(0, 2)));
            final Vector2 vPos = new Vector2(113, 213);
            // k is a one-element array because the anonymous Runnable can capture only effectively
            // final locals, yet it must advance the counter on each run.
            final float k[] = {0};

            // Six runs, one every 0.5 s, take 3 s in all. On each run, k picks the element to
            // pulse and the particle step.
            addAction(Actions.repeat(6,
                    Actions.sequence(
                            Actions.delay(0.5f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    AudioManager.getInstance().play("sfx/pushToInventory.ogg");
                                    // Once solved, element k sits in slot k, so the pulses sweep
                                    // the top row and then the bottom row.
                                    arDragElements[(int) k[0]].addAction(Actions.sequence(
                                            Actions.scaleTo(2, 2, 0.25f),
                                            Actions.scaleTo(1, 1, 0.25f)
                                    ));
                                    // The offsets grow with k and add up. Starting at (113, 213),
                                    // runs k = 0..5 place the effect at (113, 213), (131, 214.2),
                                    // (167, 216.6), (221, 220.2), (293, 225) and (383, 231).
                                    vPos.x += k[0] * 18;
                                    vPos.y += k[0] * 1.2;
                                    pMagicTouch.setPosition(vPos.x, vPos.y);
                                    pMagicTouch.start();
                                    k[0] += 1;
                                }
                            })
                    )
            ));

            nextLevel.addAction(
                    Actions.delay(6, Actions.show())
            );
        }
    }

    /**
     * Draggable image that knows its solved slot (number) and its current slot (curNumber).
     */
    private class DragElement extends Image {

        public int curNumber;
        public final int number;

        private DragElement(int number) {
            super((Texture) ResourcesManager.getInstance().getItem(curLvl, arStrings[number]));
            this.number = number;
            this.curNumber = arStartPos[number];
            // Placed at its starting slot, with the origin centred so the success pulse scales
            // about the middle.
            setPosition(arVPos[curNumber].x, arVPos[curNumber].y);
            setOrigin(getWidth() / 2, getHeight() / 2);
            initDragListener();
        }

        private void initDragListener() {
            addListener(
                    new DragListener() {

                        DragElement tmpElement;

                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            // setZIndex clamps to the last child, so 100 just brings the dragged
                            // image to the front. Turning off its own touch keeps the drop test in
                            // touchUp from finding the dragged image itself.
                            setZIndex(100);
                            setTouchable(Touchable.disabled);
                            LogManager.log("__________ _________");
                            return super.touchDown(event, x, y, pointer, button);
                        }

                        @Override
                        public void touchDragged(InputEvent event, float x, float y, int pointer) {
                            // x and y are local to the image, so moving by their distance from the
                            // touch-down point keeps the grabbed spot under the finger.
                            moveBy(x - getTouchDownX(), y - getTouchDownY());
                            super.touchDragged(event, x, y, pointer);
                        }

                        @Override
                        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                            setZIndex(99);

                            // Hit-tests the group at the dragged image's centre, in the group's
                            // coordinates. With touchable set to true, disabled children are
                            // skipped, so an image still moving from another drop is not chosen.
                            tmpElement = (DragElement) grDragElements.hit(
                                    getX() + getWidth() / 2,
                                    getY() + getHeight() / 2,
                                    true);

                            // On another image, the two swap slots, and the target stays
                            // untouchable until its move ends. On empty space, the dragged image
                            // goes back to its current slot.
                            if (tmpElement != null && !tmpElement.equals(DragElement.this)) {
                                tmpElement.setTouchable(Touchable.disabled);
                                swapElement(tmpElement);
                            } else {
                                translateElement(curNumber);
                            }
                            LogManager.log("number" + number, "|| curNumber: " + curNumber);
                            super.touchUp(event, x, y, pointer, button);
                        }
                    }
            );
        }

        /**
         * Reads the other image's slot before moving it, since translateElement overwrites
         * curNumber. For example, with this image in slot 2 and the other in slot 4, the other
         * goes to 2 and this one to 4.
         */
        private void swapElement(final DragElement withElement) {
            int tmpNumber = withElement.curNumber;
            withElement.translateElement(curNumber);
            translateElement(tmpNumber);

        }

        /**
         * curNumber changes at once, before the 0.5 s move, so the slot bookkeeping is already
         * correct. Pending actions are cleared so an old move cannot pull the image elsewhere.
         * Touch comes back only when the move ends, followed by the sound, vibration and success
         * check.
         */
        private void translateElement(final int toNumber) {
            curNumber = toNumber;

            if (getActions().size > 0) {
                getActions().clear();
            }

            addAction(
                    Actions.sequence(
                            Actions.moveTo(
                                    arVPos[toNumber].x,
                                    arVPos[toNumber].y, 0.5f),
                            Actions.touchable(Touchable.enabled),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    AudioManager.getInstance().play("sfx/l_woodHit.ogg");
                                    VibrateManager.getInstance().vibrate(100);
                                    checkSuccess();
                                }
                            })
                    )
            );

        }
    }
}
