/*
 * Runs a jigsaw: eight pieces start scattered and rotated, and the player drags each back to the
 * spot where it was constructed and turns it upright. A tap without movement rotates a piece a
 * quarter turn. On release, a piece within 20 units of its target with rotation 0 snaps in, locks,
 * plays a sound and bursts a particle. Each snap calls checkSuccess, which starts success once
 * every piece is placed; success pulses and fades the pieces and then reveals the next-level
 * actor.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import com.badlogic.gdx.graphics.Texture;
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
import com.solvetro.supernatural_evil_receptacle_full.scenes.levels.entities.Particle;

import java.util.HashMap;

//square puzzle

public class level34 extends GameScene implements IGameScene {

    private final int curLvl = 34;

    /**
     * Pieces in index order; index n loads image p(n+1).png.
     */
    private Array<Element> arElements;
    private Group grElements;
    private boolean isSuccess;
    private Particle particle;
    private NextLevel nextLevel;

    public level34() {

        resources = new HashMap<ResourcesManager.ResourceType, Array<String>>() {{
            put(ResourcesManager.ResourceType.SOUND, new Array<String>(
                    new String[]{
                            "sfx/l_pushToInventory2.ogg",
                            "sfx/l_handlePaper3.ogg"
                    }
            ));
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


        initElements();
        particle = new Particle("scintillaBig");
        addActor(particle);
    }

    private void initElements() {

        arElements = new Array<>();
        // The constructor coordinates are each piece's solved position, kept in vStartPos. The
        // setPosition calls below then scatter the pieces.
        arElements.add(new Element(0, 13, 208));
        arElements.add(new Element(1, 132, 208));
        arElements.add(new Element(2, 235, 207));

        arElements.add(new Element(3, 294, 478));
        arElements.add(new Element(4, 112, 383));
        arElements.add(new Element(5, 15, 335));

        arElements.add(new Element(6, 198, 640));
        arElements.add(new Element(7, 11, 636));

        grElements = new Group();
        for (Element el : arElements) {
            grElements.addActor(el);
        }
        addActor(grElements);
        arElements.get(0).setPosition(150, 400);
        arElements.get(1).setPosition(176, 400);
        arElements.get(2).setPosition(200, 536);

        arElements.get(3).setPosition(350, 240);
        arElements.get(4).setPosition(92, 198);
        arElements.get(5).setPosition(115, 290);

        arElements.get(6).setPosition(256, 455);
        arElements.get(7).setPosition(94, 310);

        // Starting turns, in quarter steps. setRotatePos turns the image at once, and only
        // rotatePos 0 can snap. Pieces 0 and 3 only need moving; piece 6 at 3 needs one tap, and
        // pieces 4 and 5 at 1 need three taps each (1→2→3→0).
        arElements.get(0).setRotatePos(0);
        arElements.get(1).setRotatePos(2);
        arElements.get(2).setRotatePos(3);

        arElements.get(3).setRotatePos(0);
        arElements.get(4).setRotatePos(1);
        arElements.get(5).setRotatePos(1);

        arElements.get(6).setRotatePos(3);
        arElements.get(7).setRotatePos(2);

    }

    public void checkSuccess() {
        if (!isSuccess) {

            for (Element el : arElements) {
                // A single unplaced piece stops the check.
                if (!el.isPlaced) {
                    return;
                }
            }
            success();
        }
    }

    public void success() {
        isSuccess = true;
        LogManager.log("SUCCESS");
        grElements.setTouchable(Touchable.disabled);

        grElements.setOrigin(240, 500);
        // Four pulses of 0.4 s end at 1.6 s, and the 1 s fade then ends at 2.6 s, just before the
        // next-level actor appears at 3 s.
        grElements.addAction(
                Actions.sequence(
                        Actions.repeat(4,
                                Actions.sequence(
                                        Actions.scaleTo(1.1f, 1.1f, 0.2f),
                                        Actions.scaleTo(1f, 1f, 0.2f))
                        ),
                        Actions.alpha(0, 1))
        );

        nextLevel.addAction(Actions.delay(3f, Actions.show()));
    }

    /**
     * A draggable, rotatable piece. Moves apply to the group, while rotation applies to the image
     * inside it.
     */
    private class Element extends Group {

        public int rotatePos;
        public boolean isPlaced;
        /**
         * The solved position, fixed at construction and used by checkPlaced, setPlaced and the
         * particle.
         */
        private final Vector2 vStartPos;
        private Image image;

        private Element(int number, float x, float y) {

            setPosition(x, y);

            vStartPos = new Vector2(x, y);

            rotatePos = 0;

            // Sets the loose-piece alpha of 0.8. The false branch does not touch image, which is
            // still null at this point.
            setPlaced(false);

            image = new Image((Texture) ResourcesManager.getInstance().getItem(curLvl, "p" + (number + 1) + ".png"));
            // A centre origin lets the image rotate in place inside the group.
            image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
            addActor(image);
            initClickListener();
        }

        private void initClickListener() {
            addListener(new DragListener() {
                // Shadows the piece's vStartPos. This one holds where the current touch began, so
                // a tap can be told apart from a drag.
                Vector2 vStartPos = new Vector2();

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    boolean handled = false;
                    LogManager.log("touchDown");

                    // A placed piece returns false, so the listener gets no drag or touchUp for
                    // that touch and the piece stays locked.
                    if (!Element.this.isPlaced) {
                        AudioManager.getInstance().play("sfx/l_handlePaper3.ogg");
                        VibrateManager.getInstance().vibrate(50);
                        setPlaced(false);
                        // Raises the piece above its siblings while it is held.
                        setZIndex(100);
                        vStartPos.set(getX(), getY());
                        handled = super.touchDown(event, x, y, pointer, button);
                    }
                    return handled;
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    // x and y are local to the moving piece, so applying the offset from the
                    // touch-down point keeps the grabbed spot under the finger.
                    Element.this.moveBy(x - getTouchDownX(), y - getTouchDownY());
                    super.touchDragged(event, x, y, pointer);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    setZIndex(99);
                    // Moving less than 5 units on both axes counts as a tap. For example, a
                    // release 3 units right of the press rotates the piece, but one 6 units away
                    // does not.
                    if (Math.abs(vStartPos.x - getX()) < 5 &&
                            Math.abs(vStartPos.y - getY()) < 5 &&
                            !isPlaced) {
                        rotate90();
                    }
                    // rotate90 changes rotatePos at once, so a tap that turns a piece to 0 near
                    // its target snaps it here even while the image is still animating.
                    checkPlaced();
                    super.touchUp(event, x, y, pointer, button);
                }
            });

        }

        private void setRotatePos(int rotatePos) {
            this.rotatePos = rotatePos;
            // A negative angle makes each step turn clockwise, matching the -90 in
            // addActionRotate.
            image.setRotation(-rotatePos * 90);
        }

        private boolean rotate90() {
            boolean rotated = false;
            // rotatePos advances only when the piece group has no running actions, and it wraps
            // from 3 back to 0.
            if (getActions().size <= 0) {
                rotatePos++;
                if (rotatePos > 3) rotatePos = 0;
                addActionRotate();
                rotated = true;
            }
            return rotated;
        }

        private void addActionRotate() {
            image.addAction(Actions.rotateBy(-90, 0.3f));
        }

        private void checkPlaced() {
            // Snap tolerance example: piece 0 has target (13, 208), so a release at (25, 200)
            // gives offsets of 12 and 8, both under 20, and it snaps if rotatePos is 0.
            if (Math.abs(getX() - vStartPos.x) < 20 &&
                    Math.abs(getY() - vStartPos.y) < 20
                    && rotatePos == 0) {
                setPlaced(true);
            }

        }

        private void setPlaced(boolean isPlaced) {
            this.isPlaced = isPlaced;
            if (isPlaced) {
                LogManager.log("isPlaced", isPlaced);
                AudioManager.getInstance().play("sfx/l_pushToInventory2.ogg");
                getColor().a = 1;
                // Sends a placed piece to the back, so loose pieces are drawn and hit above it.
                setZIndex(0);
                // Snaps exactly onto the target, dropping the leftover offset.
                setPosition(vStartPos.x, vStartPos.y);

                // vStartPos is relative to grElements, so adding the group's position and half the
                // image size gives the piece's centre in scene coordinates.
                particle.setPosition(
                        grElements.getX() + vStartPos.x + image.getWidth()/2,
                        grElements.getY() + vStartPos.y + image.getHeight()/2
                );
                particle.start();

                // Each snap rechecks all pieces, so the last one placed triggers success.
                checkSuccess();
            } else {
                getColor().a = 0.8f;
            }
        }
    }


}
