/*
 * Runs a puzzle scene where the player tilts hammer2 into reach and combines it with hammer1 to
 * get hammer. The player then knocks out the eleven teeth, and the jowl opens. create stacks the
 * actors bottom to top, so later ones draw over earlier ones. The overlay images ignore touch, so
 * clicks reach the teeth and hammer1 beneath them. Inventory state links the steps: clicking
 * hammer1 while hammer2 is the active cell trades it for hammer, and each tooth reacts only while
 * hammer is active. Every hit calls checkSuccess, which starts the earthquake and the jowl opening
 * once grTeeth is empty.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.solvetro.supernatural_evil_receptacle_full.entities.Background;
import com.solvetro.supernatural_evil_receptacle_full.entities.Entity;
import com.solvetro.supernatural_evil_receptacle_full.entities.NextLevel;
import com.solvetro.supernatural_evil_receptacle_full.entities.Tilt;
import com.solvetro.supernatural_evil_receptacle_full.managers.AudioManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.LogManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager.ResourceType;
import com.solvetro.supernatural_evil_receptacle_full.managers.VibrateManager;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.GameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.IGameScene;

import java.util.HashMap;

public class level12 extends GameScene implements IGameScene {

    /**
     * Level index used both for the inventory and for looking up this level's item textures.
     */
    private final int curLvl = 12;
    private Image underJowl, overTeeth, overJowl;
    private Group grTeeth;
    private Image jowl;
    /**
     * Set when the last tooth goes, so the earthquake in checkSuccess starts only once even though
     * every later hit still calls it.
     */
    private boolean isSuccess;
    private Music soundDigging;
    private NextLevel nextLevel;
    /**
     * The assembled hammer; create never adds it to the stage, and it only enters play through
     * pushToInventory when hammer1 is combined with hammer2.
     */
    private Entity hammer;
    /**
     * Swing animation drawn above everything; while it still has actions, tooth clicks are
     * ignored.
     */
    private Image hammerHit;
    private Entity hammer2;
    /**
     * Set by clicking hammer2; from then on the tilt callbacks no longer move it.
     */
    private boolean isHammer2inInventory;
    /**
     * Lower-left and upper-right limits of hammer2's diagonal tilt track; see the tilt callbacks
     * for the step count.
     */
    private Vector2 posStartHammer2;
    private Vector2 posEndHammer2;
    private Music soundMove;
    private Image hammer1;

    public level12() {
        // Declares, through the inherited resources map, the sound played by path with
        // AudioManager.play; the two Music objects are fetched in create with get instead.
        resources = new HashMap<ResourceType, Array<String>>(){{
            put(ResourceType.SOUND, new Array<String>(new String[]{
                    "sfx/l_boomClimactic.ogg"
            }));
        }};

    }

    @Override
    public void create() {
        getInventory().setLevelIndex(curLvl);
        isSuccess = false;
        isHammer2inInventory = false;

        soundMove = ResourcesManager.getInstance().get("mfx/l_dragBrick.ogg");
        soundDigging = ResourcesManager.getInstance().get("mfx/l_digging.ogg");
        // Actors go in bottom to top: nextLevel first so the jowl pieces cover it, hammerHit last
        // so the swing draws over the teeth.
        addActor(new Background(curLvl));

        nextLevel = new NextLevel(curLvl);
        nextLevel.setPosition(160,320);
        nextLevel.setSize(170,240);
        addActor(nextLevel);

        underJowl = new Image((Texture)ResourcesManager.getInstance().getItem(curLvl,"underJowl.jpg"));
        underJowl.setPosition(138,279);
        // Decorative layers ignore touch so clicks fall through to the teeth underneath.
        underJowl.setTouchable(Touchable.disabled);
        addActor(underJowl);

        addHammer();

        addTeeth();

        overTeeth = new Image((Texture)ResourcesManager.getInstance().getItem(curLvl,"overTeeth.png"));
        overTeeth.setPosition(138,467);
        overTeeth.setTouchable(Touchable.disabled);
        addActor(overTeeth);

        jowl = new Image((Texture)ResourcesManager.getInstance().getItem(curLvl,"jowl.png"));
        jowl.setPosition(118,380);
        jowl.setTouchable(Touchable.disabled);
        addActor(jowl);

        overJowl = new Image((Texture)ResourcesManager.getInstance().getItem(curLvl,"overJowl.png"));
        overJowl.setPosition(118,532);
        overJowl.setTouchable(Touchable.disabled);
        addActor(overJowl);

        addHammerHit();
    }

    public void addHammer() {
        hammer = new Entity(ResourcesManager.getInstance().getItem(curLvl,"hammer.png"));

        hammer1 = new Image((Texture)ResourcesManager.getInstance().getItem(curLvl,"hammer1.png"));
        hammer1.setPosition(360,273);
        // Combining step: it only reacts when hammer2 is the active cell, and it clears that cell
        // before hammer takes hammer1's place in the inventory.
        hammer1.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(getInventory().getActiveCell()!=null && getInventory().getActiveCell().getEntity().equals(hammer2)){
                    getInventory().getActiveCell().reset();
                    hammer1.setVisible(false);
                    hammer.setPosition(hammer1.getX(),hammer1.getY());
                    hammer.pushToInventory();
                }

                super.clicked(event, x, y);
            }
        });
        addActor(hammer1);

        // hammer2 starts at x = -70, left of the screen edge, and is only reachable by tilting it
        // along a fixed diagonal.
        posStartHammer2 = new Vector2(-70,110);
        hammer2 = new Entity(ResourcesManager.getInstance().getItem(curLvl,"hammer2.png"), new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The flag is set first so the tilt callbacks stop moving it; the inventory check
                // avoids a second push on repeated clicks.
                isHammer2inInventory = true;
                if(!hammer2.isInInventory())
                    hammer2.pushToInventory();
            }
        });
        hammer2.setPosition(posStartHammer2.x, posStartHammer2.y);
        addActor(hammer2);
        posEndHammer2 = new Vector2(100,180);

        // Each run moves hammer2 by (2, 1) while both coordinates are below posEndHammer2.
        // Starting from (-70, 110), the y limit is hit first: after 70 steps it sits at (70, 180),
        // so x never reaches 100.
        Tilt tiltUp = new Tilt(new float[]{5},
                new Runnable() {
                    @Override
                    public void run() {
                        if(!isHammer2inInventory && hammer2.getX()<posEndHammer2.x && hammer2.getY()<posEndHammer2.y) {
                            playSoundMove();
                            hammer2.moveBy(2,1);
                        }
                    }
                },
                -1,0);
        tiltUp.setHotKey(Input.Keys.U);
        addActor(tiltUp);

        // Mirror of tiltUp with step (-2, -1); 70 steps take hammer2 from (70, 180) back to (-70,
        // 110), where both limits stop it.
        Tilt tiltDown = new Tilt(new float[]{-5},
                new Runnable() {
                    @Override
                    public void run() {
                        if(!isHammer2inInventory && hammer2.getX()>posStartHammer2.x && hammer2.getY()>posStartHammer2.y) {
                            playSoundMove();
                            hammer2.moveBy(-2,-1);
                        }
                    }
                },
                -1,0);
        tiltDown.setHotKey(Input.Keys.D);
        addActor(tiltDown);
    }

    private void playSoundMove() {
        // Called on every tilt step, so the drag sound is requested once per 2-pixel move.
        AudioManager.getInstance().playMusic(soundMove);
    }

    private void addHammerHit() {
        hammerHit = new Image((Texture)ResourcesManager.getInstance().getItem(curLvl,"hammer.png"));
        hammerHit.setVisible(false);
        // The pivot sits at the horizontal centre, one fifth of the way up, and the image rests at
        // -50 degrees between swings.
        hammerHit.setOrigin(hammerHit.getWidth()/2,hammerHit.getHeight()/5);
        hammerHit.setRotation(-50);
        addActor(hammerHit);
    }

    private void hitHammer(float x, float y) {
        // The offsets put the given point a quarter of the width in and 80% up the image; x and y
        // must be stage coordinates, which is why Tooth converts before calling.
        hammerHit.setPosition(x-hammerHit.getWidth()/4,y-hammerHit.getHeight()*0.8f);
        hammerHit.addAction(getHitHammerAction());
    }

    private SequenceAction getHitHammerAction() {
        // The swing lasts 0.25 s: it turns +30 degrees to -20 quickly, then back to -50 slowly,
        // then hides. Since rotateBy is relative and the two turns cancel, every hit starts from
        // the same resting angle.
        return Actions.sequence(
                Actions.visible(true),
                Actions.rotateBy(30,0.05f),
                Actions.rotateBy(-30,0.2f),
                Actions.visible(false));

    }

    public void addTeeth() {
        grTeeth = new Group();
        grTeeth.addActor(new Tooth("tooth1L.png"));
        grTeeth.addActor(new Tooth("tooth1R.png"));
        grTeeth.addActor(new Tooth("tooth2L.png"));
        grTeeth.addActor(new Tooth("tooth2R.png"));
        grTeeth.addActor(new Tooth("tooth3L.png"));
        grTeeth.addActor(new Tooth("tooth3R.png"));
        grTeeth.addActor(new Tooth("tooth4L.png"));
        grTeeth.addActor(new Tooth("tooth4R.png"));
        grTeeth.addActor(new Tooth("tooth5.png"));
        grTeeth.addActor(new Tooth("tooth6.png"));
        grTeeth.addActor(new Tooth("tooth7.png"));
        // Positions are set by child index, so they must follow the order of the addActor calls
        // above: the L/R pairs first, then the three single teeth.
        grTeeth.getChildren().get(0).setPosition(154,490);
        grTeeth.getChildren().get(1).setPosition(296,489);

        grTeeth.getChildren().get(2).setPosition(160,480);
        grTeeth.getChildren().get(3).setPosition(287,484);

        grTeeth.getChildren().get(4).setPosition(173,486);
        grTeeth.getChildren().get(5).setPosition(279,485);

        grTeeth.getChildren().get(6).setPosition(189,490);
        grTeeth.getChildren().get(7).setPosition(262,490);

        grTeeth.getChildren().get(8).setPosition(210,489);
        grTeeth.getChildren().get(9).setPosition(219,504);
        grTeeth.getChildren().get(10).setPosition(227,487);


        addActor(grTeeth);
    }

    private void checkSuccess() {

        // Logs the remaining tooth count on every hit.
        LogManager.log(Integer.valueOf(grTeeth.getChildren().size));
        // Only the removal of the last of the 11 teeth passes this test, and isSuccess blocks a
        // second start.
        if(grTeeth.getChildren().size==0 && !isSuccess) {
            isSuccess = true;
            soundDigging.play();
            // The jowl slides 160 px down over 5 s, the same length as the delay below, so it
            // stops as the shaking ends.
            jowl.addAction(Actions.moveBy(0,-160,5));
            // shakes the scene until the delayed action below limits it to one more pass
            final RepeatAction ra = Actions.repeat(-1, Actions.sequence(
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            VibrateManager.getInstance().vibrate(10);
                        }
                    }),
                    Actions.moveBy(5,1),
                    Actions.moveBy(-1,5),
                    Actions.moveBy(-5,-1),
                    Actions.moveBy(1,-5)
                    ));
            // Each pass moves the whole scene instantly by offsets that sum to (0, 0) and vibrates
            // for 10, so the scene ends every pass where it began.
            addAction(ra);
            addAction(Actions.delay(5,Actions.run(new Runnable() {
                @Override
                public void run() {
                    // Ending at a pass boundary leaves the scene at its original position, since
                    // each pass nets to zero.
                    ra.setCount(1);
                    underJowl.addAction(Actions.alpha(0,1));
                    nextLevel.setVisible(true);
                    VibrateManager.getInstance().vibrate(100);
                    AudioManager.getInstance().play("sfx/l_boomClimactic.ogg");
                    soundDigging.stop();
                }
            })));
        }
    }

    /**
     * Completion is handled in checkSuccess; this method does nothing.
     */
    public void success() {

    }

    /**
     * Crack mark centred on the tapped point in the tooth's local coordinates, at a random angle
     * from 0 to 360 degrees. It ignores touch so later taps still reach the tooth.
     */
    private class Crack extends Image {
        private Crack(float x,float y){
            super((Texture)ResourcesManager.getInstance().getItem(curLvl,"crack.png"));
            setTouchable(Touchable.disabled);
            setOrigin(getWidth()/2,getHeight()/2);
            setPosition(x-getWidth()/2,y-getHeight()/2);
            setRotation((float)Math.random()*360);
        }
    }

    /**
     * One removable tooth, a Group holding its image plus any cracks, so the cracks move and
     * vanish with it.
     */
    private class Tooth extends Group {

        Image image;
        private int maxCrack;
        private int nCrack;
        private boolean isDeleted;

        private Tooth(String fileName) {

            image = new Image((Texture)ResourcesManager.getInstance().getItem(curLvl,fileName));
            addActor(image);
            isDeleted = false;
            nCrack = 0;
            // Gives 1 to 3 cracks, and the tooth takes maxCrack + 1 hits; e.g. maxCrack = 2 cracks
            // it on hits one and two and removes it on hit three.
            maxCrack = (int)(Math.random()*3+1);

            addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Acts only while hammer is the active cell and the previous swing has
                    // finished, which limits hits to one per 0.25 s animation.
                    if(getInventory().getActiveCell()!=null && getInventory().getActiveCell().getEntity().equals(hammer) && hammerHit.getActions().size==0) {
                        VibrateManager.getInstance().vibrate(100);
                        AudioManager.getInstance().play("sfx/l_boomClimactic.ogg");
                        // Instant offsets that sum to zero, so the tooth jolts and returns to its
                        // place.
                        Tooth.this.addAction(Actions.sequence(
                                Actions.moveBy(5,1),
                                Actions.moveBy(-1,5),
                                Actions.moveBy(-5,-1),
                                Actions.moveBy(1,-5)
                        ));
                        // x and y are local to this tooth. hammerHit lives on the scene and needs
                        // stage coordinates, while the crack is added inside the tooth and uses
                        // the local ones.
                        Vector2 vS = Tooth.this.localToStageCoordinates(new Vector2(x, y));
                        hitHammer(vS.x,vS.y);
                        addCrack(x,y);
                        // Runs after addCrack, so a tooth removed by this hit is already gone from
                        // grTeeth when the count is checked.
                        checkSuccess();
                    }
                    super.clicked(event, x, y);
                }
            });
        }

        private void addCrack(float x, float y) {
            if(nCrack<maxCrack) {
                addActor(new Crack(x,y));
                nCrack++;
            }
            else {
                // Removing the tooth from grTeeth shrinks the child count that checkSuccess
                // watches.
                isDeleted = true;
                getChildren().clear();
                remove();
            }
        }
    }
}
