/*
 * Builds a level whose goal is to assemble a skeleton from bones that fall in when the tilt actor
 * fires. The player drags each fallen bone to its slot in the Skeleton group. A bone locks in only
 * once the bone it depends on is already placed. After all eight are placed, the whole group can
 * be dragged together with its shade. On release, checkSuccess tests the group's centre against
 * regSkeleton and swaps in the shaded skeleton image, whose click opens both doors.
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
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.actions.VisibleAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Array;
import com.solvetro.supernatural_evil_receptacle_full.Game;
import com.solvetro.supernatural_evil_receptacle_full.entities.Background;
import com.solvetro.supernatural_evil_receptacle_full.entities.Door;
import com.solvetro.supernatural_evil_receptacle_full.entities.NextLevel;
import com.solvetro.supernatural_evil_receptacle_full.entities.Region;
import com.solvetro.supernatural_evil_receptacle_full.entities.Tilt;
import com.solvetro.supernatural_evil_receptacle_full.managers.AudioManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.LogManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.VibrateManager;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.GameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.IGameScene;

import java.util.HashMap;

public class level11 extends GameScene implements IGameScene {

    /**
     * Passed to the inventory, the background, the doors and every ResourcesManager lookup, so all
     * assets come from level 11's set.
     */
    private final int curLvl = 11;
    private Door door1, door2;
    private NextLevel nextLevel;
    private Skeleton skeleton;
    private Vector2 posSkeleton;
    private Image skeletonShade;
    private Region regSkeleton;
    private Image skeletonWithShade;

    /**
     * Lists the three sound effects this level plays under the SOUND type, using an anonymous
     * HashMap subclass whose initializer block fills the inherited resources map.
     */
    public level11() {
        resources = new HashMap<ResourcesManager.ResourceType, Array<String>>() {
            {
                put(ResourcesManager.ResourceType.SOUND, new Array<>(new String[]{

                        "sfx/l_laughOriginal.ogg",
                        "sfx/l_break.ogg",
                        "sfx/l_dropHeavy.ogg"

                }));
            }
        };
    }

    @Override
    public void create() {
        getInventory().setLevelIndex(curLvl);

        addActor(new Background(curLvl));

        nextLevel = new NextLevel(curLvl);
        nextLevel.setPosition(120, 250);
        nextLevel.setSize(250, 400);
        addActor(nextLevel);

        // Only door1 gets a runnable, and that runnable makes nextLevel visible.
        door1 = new Door(curLvl, 1);
        door1.setPosition(112, 274);
        door1.setRunnable(new Runnable() {
            @Override
            public void run() {
                nextLevel.setVisible(true);
            }
        });
        addActor(door1);

        door2 = new Door(curLvl, 2);
        door2.setPosition(235, 274);
        door2.setReverse(true);
        addActor(door2);

        // Shared anchor: the shade is drawn 8 units below and left of it, and the bones' start
        // positions subtract its x to convert stage x into group-local x.
        posSkeleton = new Vector2(200, 200);

        skeletonShade = new Image((Texture) ResourcesManager.getInstance().getItem(curLvl, "shade.png"));
        skeletonShade.setPosition(posSkeleton.x - 8, posSkeleton.y - 8);
        // Scaled tenfold; the group drag listener moves it by the same delta as the skeleton, so
        // the (-8, -8) offset holds while dragging.
        skeletonShade.setScale(10);
        addActor(skeletonShade);

        skeleton = new Skeleton();
        skeleton.setPosition(posSkeleton.x, posSkeleton.y);
        addActor(skeleton);

        // Clears this scene's existing listeners so that, in debug builds, only the click listener
        // added next reacts, throwing a bone per click.
        getListeners().clear();
        if (Game.DEBUG)
            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    skeleton.throwBone();
                    super.clicked(event, x, y);
                }
            });

        // Each time the tilt actor fires its runnable, one more bone is thrown.
        Tilt tilt = new Tilt(new float[]{-5, 5, -5, 5}, new Runnable() {
            @Override
            public void run() {
                skeleton.throwBone();
            }
        }, 5, -1);
        addActor(tilt);

        // Target area for the assembled skeleton: origin (0, 200), the group's fixed 150 width,
        // and its 500 height plus 20; kept off the stage and untouchable since it is only used for
        // contains tests.
        regSkeleton = new Region(0, 200, skeleton.getWidth(), skeleton.getHeight() + 20);
        regSkeleton.setTouchable(Touchable.disabled);

        // Hidden until checkSuccess; once shown, a click on it opens both doors.
        skeletonWithShade = new Image((Texture) ResourcesManager.getInstance().getItem(curLvl, "skeletonShade.png"));
        skeletonWithShade.setPosition(0, 200);
        skeletonWithShade.setVisible(false);
        skeletonWithShade.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                door1.open();
                door2.open();
                super.clicked(event, x, y);
            }
        });
        addActor(skeletonWithShade);
    }

    /**
     * Tests the skeleton's centre, not its corner: with the group at (200, 200) and size 150×500,
     * the tested point is (275, 450). On a hit, the sound plays and the loose skeleton and its
     * shade are replaced by the single shaded image.
     */
    public void checkSuccess() {
        if (regSkeleton.contains(skeleton.getX() + skeleton.getWidth() / 2, skeleton.getY() + skeleton.getHeight() / 2)) {
            AudioManager.getInstance().play("sfx/l_laughOriginal.ogg");
            skeleton.setVisible(false);
            skeletonWithShade.setVisible(true);
            skeletonShade.setVisible(false);
        }
    }

    /**
     * Holds the eight bones in its own coordinates, so a bone's default position is relative to
     * the group and moves with it.
     */
    private class Skeleton extends Group {
        private Bone head;
        private Bone spine;
        private Bone chest;
        private Bone handL;
        private Bone handR;
        private Bone sacrum;
        private Bone footL;
        private Bone footR;

        /**
         * arBones always keeps all eight bones for the built check; arRemainingBones shrinks as
         * bones are thrown.
         */
        private Array<Bone> arBones, arRemainingBones;

        private boolean isBuilt = false;

        private Skeleton() {
            setSize(150, 500);

            head = new Bone(ResourcesManager.getInstance().getItem(curLvl, "s_head.png"));
            spine = new Bone(ResourcesManager.getInstance().getItem(curLvl, "s_spine.png"));
            chest = new Bone(ResourcesManager.getInstance().getItem(curLvl, "s_chest.png"));
            handL = new Bone(ResourcesManager.getInstance().getItem(curLvl, "s_handL.png"));
            handR = new Bone(ResourcesManager.getInstance().getItem(curLvl, "s_handR.png"));
            sacrum = new Bone(ResourcesManager.getInstance().getItem(curLvl, "s_sacrum.png"));
            footL = new Bone(ResourcesManager.getInstance().getItem(curLvl, "s_footL.png"));
            footR = new Bone(ResourcesManager.getInstance().getItem(curLvl, "s_footR.png"));

            head.setDefaultPosition(56, 435);
            spine.setDefaultPosition(55, 247);
            chest.setDefaultPosition(42, 344);
            handL.setDefaultPosition(19, 218);
            handR.setDefaultPosition(98, 225);
            sacrum.setDefaultPosition(35, 239);
            footL.setDefaultPosition(29, 18);
            footR.setDefaultPosition(90, 19);

            // Dependency chain: spine has none; chest, sacrum and head need spine; the hands need
            // chest; the feet need sacrum.
            head.setBoneMustPlaced(spine);
            spine.setBoneMustPlaced(null);
            chest.setBoneMustPlaced(spine);
            handL.setBoneMustPlaced(chest);
            handR.setBoneMustPlaced(chest);
            sacrum.setBoneMustPlaced(spine);
            footL.setBoneMustPlaced(sacrum);
            footR.setBoneMustPlaced(sacrum);

            Bone[] arrayBones = {spine, chest, footL, footR, sacrum, handL, handR, head};
            arBones = new Array<Bone>(arrayBones);
            arRemainingBones = new Array<Bone>(arrayBones);

            for (Bone bone : arBones) {
                bone.setVisible(false);
                addActor(bone);
            }

            // Overrides the positions set by setDefaultPosition, while defaultPosition and region
            // keep the slot. With posSkeleton.x = 200, head starts at local x -50 and stage x 150,
            // high above the view at local y 900.
            head.setPosition(-posSkeleton.x + 150, 900);
            spine.setPosition(-posSkeleton.x + 170, 900);
            chest.setPosition(-posSkeleton.x + 310, 900);

            handL.setPosition(-posSkeleton.x + 290, 900);
            handR.setPosition(-posSkeleton.x + 200, 900);
            sacrum.setPosition(-posSkeleton.x + 250, 900);

            footR.setPosition(-posSkeleton.x + 130, 900);
            footL.setPosition(-posSkeleton.x + 110, 900);

            addListener(new DragListener() {
                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    // Reads the field, which only the isBuilt() method sets, so the group starts
                    // moving only after a release has called isBuilt() with every bone placed.
                    if (isBuilt) {
                        moveBy(x - getTouchDownX(), y - getTouchDownY());
                        skeletonShade.moveBy(x - getTouchDownX(), y - getTouchDownY());
                        super.touchDragged(event, x, y, pointer);
                    }
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // Calling the method here is what latches the field once all bones are placed,
                    // enabling the drag branch above.
                    if (isBuilt()) {
                        checkSuccess();
                    }
                    super.touchUp(event, x, y, pointer, button);
                }
            });
        }

        /**
         * Latches: once every bone's isPlaced is true the field stays true and the loop is
         * skipped. When built, it re-enables touch on every bone. Placed bones refuse touchDown,
         * so presses on them bubble up to the group's drag listener. Returns false until then.
         */
        public boolean isBuilt() {
            boolean retBool = false;
            if (!isBuilt) {
                isBuilt = true;
                for (Bone bone : arBones) {
                    if (!(bone.isPlaced)) {
                        isBuilt = false;
                    }
                }
            }

            if (!isBuilt) {
                LogManager.log(isBuilt);
            } else {
                for (Bone bone : arBones) {
                    bone.setTouchable(Touchable.enabled);
                }
                LogManager.log(isBuilt);
                retBool = isBuilt;
            }
            return retBool;
        }

        /**
         * Picks a random bone not yet thrown and removes it, so each bone falls once; after eight
         * calls it does nothing.
         */
        public void throwBone() {
            if (arRemainingBones.size > 0) {
                Bone bone = arRemainingBones.random();
                bone.runActions();
                arRemainingBones.removeValue(bone, true);
            }
        }

        class Bone extends Image {
            private boolean isPlaced = false;
            private Vector2 defaultPosition;

            private Region region;

            private Bone boneMustPlaced;

            private ParticleEffect particle = new ParticleEffect();

            private Bone(Texture texture) {
                super(texture);
                // Each bone can be dragged on its own until placed; touchDown returns false for
                // placed bones so they stop taking drags.
                addListener(new DragListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        return !isPlaced && super.touchDown(event, x, y, pointer, button);
                    }

                    @Override
                    public void touchDragged(InputEvent event, float x, float y, int pointer) {
                        moveBy(x - getTouchDownX(), y - getTouchDownY());
                        super.touchDragged(event, x, y, pointer);
                    }

                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        checkTruePosition();
                        super.touchUp(event, x, y, pointer, button);
                    }
                });
            }

            public void setDefaultPosition(float x, float y) {
                defaultPosition = new Vector2(x, y);
                setPosition(x, y);
                // Needs the texture-based size that Image sets in its constructor. A 40×60 bone
                // with default (56, 435) gets a region at (36, 405) sized 40×60, centred on the
                // slot corner.
                region = new Region(getX() - getWidth() / 2, getY() - getHeight() / 2, getWidth(), getHeight());
            }

            /**
             * A drop inside the region is ignored, apart from a log line, while the prerequisite
             * bone is unplaced. Otherwise the bone snaps to its slot, plays the break sound,
             * vibrates for 100, disables its own touch and starts the particle effect.
             */
            public void checkTruePosition() {
                if (isTruePosition()) {
                    if (boneMustPlaced != null && !boneMustPlaced.isPlaced) {
                        LogManager.log("boneMustPlaced");
                    } else {
                        isPlaced = true;
                        AudioManager.getInstance().play("sfx/l_break.ogg");
                        VibrateManager.getInstance().vibrate(100);
                        setTouchable(Touchable.disabled);
                        toDefaultPosition();
                        getParticle();
                    }
                }
            }

            public boolean isTruePosition() {
                // Tests the bone's lower-left corner, not its centre, against the region built
                // around that same corner's slot.
                return region.contains(getX(), getY());
            }

            public void toDefaultPosition() {
                setPosition(defaultPosition.x, defaultPosition.y);
            }

            private void getParticle() {
                // Loads the effect on every placement; particle files are resolved relative to the
                // gfx directory.
                particle.load(Gdx.files.internal("particles/magicTouch.p"), Gdx.files.internal("gfx"));
                particle.setPosition(getX() + getWidth() / 2, getY() + getHeight() / 2);
                particle.start();
            }

            public void runActions() {
                // trX is uniform in [-50, 50) and sets the horizontal drift of the fall and every
                // bounce.
                float trX = (float) Math.random() * 100 - 50;
                LogManager.log(trX);
                // The target y cancels the parent's y, so the bone lands at stage y 200 wherever
                // the group sits. Taking getParent() requires the bone to already be added to the
                // group.
                MoveToAction mta = Actions.moveTo(getX() + trX, -getParent().getY() + 200, 1);
                VisibleAction va = Actions.show();
                // Three bounces of shrinking height 40, 20 and 5, each drifting 0.8, 0.4 and 0.2
                // of trX. For trX = 20 the total shift is 20 + 16 + 8 + 4 = 48.
                MoveByAction mba11 = Actions.moveBy(0.4f * trX, 40, 0.25f);
                MoveByAction mba12 = Actions.moveBy(0.4f * trX, -40, 0.25f);
                MoveByAction mba21 = Actions.moveBy(0.2f * trX, 20, 0.2f);
                MoveByAction mba22 = Actions.moveBy(0.2f * trX, -20, 0.2f);
                MoveByAction mba31 = Actions.moveBy(0.1f * trX, 5, 0.1f);
                MoveByAction mba32 = Actions.moveBy(0.1f * trX, -5, 0.1f);
                // The sequence shows the bone first, then falls for 1 second. A fresh
                // thud-and-vibrate runnable follows the fall and each bounce, four in all.
                SequenceAction sa
                        = Actions.sequence(va, mta, getRA(), mba11, mba12,

                        getRA(),
                        mba21, mba22, getRA(),
                        mba31, mba32, getRA());
                addAction(sa);
            }

            /**
             * Builds a new RunnableAction per call because each action instance is placed once in
             * the sequence.
             */
            public RunnableAction getRA() {
                RunnableAction runnableAction = Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        AudioManager.getInstance().play("sfx/l_dropHeavy.ogg");
                        VibrateManager.getInstance().vibrate(30);
                    }
                });
                return runnableAction;
            }

            public void setBoneMustPlaced(Bone bone) {
                boneMustPlaced = bone;
            }

            @Override
            public void draw(Batch batch, float parentAlpha) {
                super.draw(batch, parentAlpha);
                // The frame delta is passed to draw, which also advances the effect, so it
                // animates only while the bone is drawn. Before getParticle runs the effect has
                // nothing loaded.
                particle.draw(batch, Gdx.graphics.getDeltaTime());
            }
        }
    }
}
