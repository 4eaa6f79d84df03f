/*
 * Runs a ring-alignment puzzle under a layer of dust. The player rubs the dust away by dragging
 * over it, then turns three ring images by dragging each around its centre. Every time a drag
 * ends, checkSuccess compares the rotations and, when rings 1 and 3 each sit within 8 degrees of
 * ring 2, success hides the rings and makes the whole round image tappable. Tapping it spins and
 * fades it out over four seconds, then shows the next-level actor. A hint hand plays an erasing
 * animation, shown unless the ShowHints preference is false, and is removed once the dust is gone.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.solvetro.supernatural_evil_receptacle_full.entities.Background;
import com.solvetro.supernatural_evil_receptacle_full.entities.HelpImage;
import com.solvetro.supernatural_evil_receptacle_full.entities.NextLevel;
import com.solvetro.supernatural_evil_receptacle_full.managers.PreferencesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.VibrateManager;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.GameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.IGameScene;

public class level4 extends GameScene implements IGameScene {
    private final int curLvl = 4;
    private Image round;
    private Image dust;
    private Image roundPart1;
    private Image roundPart2;
    private Image roundPart3;
    private Circle circle1;
    private Circle circle2;
    private Circle circle3;
    private NextLevel nextLevel;
    private HelpImage help;
    private final float partOfRotate = 72;
    /**
     * Largest allowed difference in degrees between ring 2 and each of the other rings.
     */
    private final float maxRange = 8;
    /**
     * Starting angles in degrees; ring 2 is 202 and 140 degrees from the others, so the puzzle
     * does not begin solved.
     */
    private float[] rotate = new float[]{256, 54, 194};

    @Override
    public void create() {
        getInventory().setLevelIndex(curLvl);

        addActor(new Background(curLvl));

        nextLevel = new NextLevel(curLvl);
        nextLevel.setPosition(50, 360);
        nextLevel.setSize(380, 380);
        addActor(nextLevel);


        round = new Image(((Texture) ResourcesManager.getInstance().getItem(curLvl, "round.png")));
        round.setPosition(59, 360);
        // Untouchable until success enables it, so the round can't be spun before the rings line
        // up.
        round.setTouchable(Touchable.disabled);

        round.setOrigin(round.getWidth() / 2, round.getHeight() / 2);
        round.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                VibrateManager.getInstance().vibrate(100);
                // Disabled at once so a second tap can't stack another spin.
                round.setTouchable(Touchable.disabled);
                SequenceAction sa = new SequenceAction();

                AlphaAction a = new AlphaAction();
                a.setAlpha(0);
                a.setDuration(4);
                RotateByAction rba = new RotateByAction();
                // About 5.6 full turns; negative amounts turn clockwise in scene2d.
                rba.setAmount(-2000);
                rba.setDuration(4);
                RunnableAction ra = new RunnableAction();
                ra.setRunnable(new Runnable() {
                    @Override
                    public void run() {
                        nextLevel.setVisible(true);
                        round.setVisible(false);
                    }
                });
                sa.addAction(rba);
                sa.addAction(ra);

                // Fade and spin are added as separate actions, so they run together over the same
                // four seconds, while the runnable waits in the sequence until the spin ends.
                round.addAction(a);
                round.addAction(sa);

                super.clicked(event, x, y);
            }
        });
        addActor(round);

        roundPart1 = new Image(((Texture) ResourcesManager.getInstance().getItem(curLvl, "roundPart1.png")));
        roundPart2 = new Image(((Texture) ResourcesManager.getInstance().getItem(curLvl, "roundPart2.png")));
        roundPart3 = new Image(((Texture) ResourcesManager.getInstance().getItem(curLvl, "roundPart3.png")));
        roundPart1.setPosition(158, 466);
        roundPart2.setPosition(108, 417);
        roundPart3.setPosition(65, 374);

        // Positions and origins must be set before getDragListener runs, because each listener
        // fixes its rotation centre in stage coordinates when it is built.
        roundPart1.setOrigin(roundPart1.getWidth() / 2, roundPart1.getHeight() / 2);
        roundPart2.setOrigin(roundPart2.getWidth() / 2, roundPart2.getHeight() / 2);
        roundPart3.setOrigin(roundPart3.getWidth() / 2, roundPart3.getHeight() / 2);

        roundPart1.setRotation(this.rotate[0]);
        roundPart2.setRotation(this.rotate[1]);
        roundPart3.setRotation(this.rotate[2]);

        // Grab circles are centred on each ring's origin in its local coordinates; the third uses
        // width/1.5 instead of width/2, a radius a third larger.
        this.circle1 = new Circle(roundPart1.getOriginX(), roundPart1.getOriginY(),
                roundPart1.getWidth() / 2);
        this.circle2 = new Circle(roundPart2.getOriginX(), roundPart2.getOriginY(),
                roundPart2.getWidth() / 2);
        this.circle3 = new Circle(roundPart3.getOriginX(), roundPart3.getOriginY(),
                roundPart3.getWidth() / 1.5f);

        roundPart1.addListener(getDragListener(roundPart1, circle1));
        roundPart2.addListener(getDragListener(roundPart2, circle2));
        roundPart3.addListener(getDragListener(roundPart3, circle3));

        // Added in order 3, 2, 1, so ring 1 draws on top and wins hits where the rings overlap.
        addActor(roundPart3);
        addActor(roundPart2);
        addActor(roundPart1);

        dust = new Image((Texture) ResourcesManager.getInstance().getItem(curLvl, "dust.png"));
        dust.setPosition(40, 360);
        // Drawn after the rings, so where it overlaps them it takes the touches until it is
        // hidden.
        dust.addListener(new ClickListener() {
            // Own opacity counter, copied into the dust colour's alpha on each counted drag step.
            float alpha = 1;

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // Only drag points inside the dust count. Each costs 0.007 alpha, so 143 such
                // events take it from 1 to 0, and the next one hides the dust and removes the
                // hint.
                if (dust.hit(x, y, true) != null) {
                    if (this.alpha > 0) {
                        this.alpha -= .007f;
                        if (this.alpha < 0)
                            this.alpha = 0;

                        dust.getColor().a = alpha;
                    } else {
                        dust.setVisible(false);
                        help.remove();
                    }
                }

                Gdx.app.log("getColor", String.valueOf(dust.getColor().a));
                super.touchDragged(event, x, y, pointer);
            }
        });
        addActor(dust);

        help = new HelpImage(HelpImage.Type.HAND);

        // The hint is still added and animated when hidden; the preference only controls whether
        // it shows.
        if (!PreferencesManager.getInstance().getBoolean("ShowHints", true))
            help.setVisible(false);

        help.play(200, 450, HelpImage.Animation.ERASING);
        addActor(help);
    }

    public DragListener getDragListener(final Image roundPart, final Circle circle) {
        DragListener dragListener = new DragListener() {
            // Touch positions relative to the ring centre; pos1 keeps the previous point, so each
            // drag step turns the ring by the angle swept since the last one.
            private Vector2 pos1, pos2;
            // Stage position of the ring's origin, taken once; nothing in this level moves the
            // rings, so it stays valid.
            private Vector2 center = new Vector2(roundPart.getX() + roundPart.getOriginX(),
                    roundPart.getY() + roundPart.getOriginY());
            private Vector2 tmpCenter = new Vector2(center.x, center.y);

            @Override
            public void dragStart(InputEvent event, float x, float y, int pointer) {
                pos1 = new Vector2(event.getStageX(), event.getStageY()).sub(tmpCenter);
                super.dragStart(event, x, y, pointer);
            }

            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {

                // throttle vibration to one pulse per 0.1s while dragging
                if (getActions().size == 0) {
                    addAction(Actions.delay(0.1f));
                    VibrateManager.getInstance().vibrate(10);
                }

                pos2 = new Vector2(event.getStageX(), event.getStageY())
                        .sub(tmpCenter);
                // Example: a finger moving from 10 to 20 degrees gives da = -10 and rotateBy(10),
                // turning the ring with the finger; crossing zero, as 355 to 5, gives da = 350,
                // which the range check drops so the ring doesn't jump.
                float da = Math.abs(pos1.angle()) - Math.abs(pos2.angle());
                if (da > -100 && da < 100) {
                    roundPart.rotateBy(-da);

                    // Keeps rotation inside ±360 by snapping to 0 once it passes; checkSuccess
                    // relies on this range when it adds 360 to negatives.
                    if (Math.abs(roundPart.getRotation()) > 360)
                        roundPart.setRotation(0);
                }

                pos1.set(pos2);
                super.drag(event, x, y, pointer);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Vector2 vectorTouchDown = localToStageCoordinates(new Vector2(x, y));

                // A touch outside the grab circle is refused, so no drag starts for this ring.
                return circle.contains(vectorTouchDown) && super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                // Runs on every release, so alignment is only tested when the player lets go.
                checkSuccess();

                super.dragStop(event, x, y, pointer);
            }
        };
        return dragListener;
    }

    public void checkSuccess() {
        // Negative rotations map into 0 to 360 by adding 360, so -30 becomes 330; the comparison
        // does not wrap around, so 359 and 1 count as 358 apart.
        float angle1 = roundPart1.getRotation()>=0?Math.abs(roundPart1.getRotation()):Math.abs(roundPart1.getRotation()+360);
        float angle2 = roundPart2.getRotation()>=0?Math.abs(roundPart2.getRotation()):Math.abs(roundPart2.getRotation()+360);
        float angle3 = roundPart3.getRotation()>=0?Math.abs(roundPart3.getRotation()):Math.abs(roundPart3.getRotation()+360);


        // Ring 2 is the reference: rotations 10, -355 and 12 become 10, 5 and 12 and pass with
        // gaps of 5 and 7, while rings 1 and 3 may differ from each other by almost 16.
        if (Math.abs(angle1 - angle2) < maxRange && Math.abs(angle3 - angle2) < maxRange)
            success();
    }

    public void success() {
        // A visible next-level actor means the round has already been spun away, so later drags
        // don't redo this.
        if (nextLevel.isVisible())
            return;

        roundPart1.setVisible(false);
        roundPart2.setVisible(false);
        roundPart3.setVisible(false);

        round.setTouchable(Touchable.enabled);
    }
}
