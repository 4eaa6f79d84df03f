/*
 * Balance puzzle: six weighted skulls are dragged into two bags hanging from a yoke, and the level
 * is solved when all six are in bags with equal weight on each side. Each Skull's drag listener
 * takes the skull out of whichever bag held it when a drag starts. On release it pushes the skull
 * into the bag whose region contains its center, or slides it back to where it started. Every push
 * or pull makes that bag recompute its weight and call Yoke.updatePos, which tilts the yoke, moves
 * both bags and then calls checkSuccess. success fades the scene, enlarges the skulls and reveals
 * the exit image and the next-level area.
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
import com.solvetro.supernatural_evil_receptacle_full.entities.Region;
import com.solvetro.supernatural_evil_receptacle_full.managers.AudioManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.LogManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.VibrateManager;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.GameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.IGameScene;

import java.util.HashMap;

public class level23 extends GameScene implements IGameScene {
    private final int  curLvl=23;
    private Yoke yoke;
    private Skull sBone;
    private Skull sBone2;
    private Skull sBronze;
    private Skull sGolden;
    private Skull sSilver;
    private Skull sWooden;
    private Bag bagL;
    private Bag bagR;
    private Group grSkull;
    private NextLevel nextLevel;
    private Image exit;

    public level23(){
        // These are the two sounds played later, one when a skull is released and one on success.
        resources = new HashMap<ResourcesManager.ResourceType, Array<String>>(){{
            put(ResourcesManager.ResourceType.SOUND, new Array<>(new String[]{
                    "sfx/l_woodHit.ogg",
                    "sfx/l_horrorEffect8.ogg"
            }));
        }};
    }
    @Override
    public void create() {
        getInventory().setLevelIndex(curLvl);
        addActor(new Background(curLvl, Background.EXT.JPG));
        // The skull listeners and Yoke.updatePos read bagL and bagR directly, so both bags must
        // exist before any skull can be dragged.
        bagL = new Bag("L",-60,400);
        addActor(bagL);
        bagR = new Bag("R",290,400);
        addActor(bagR);

        grSkull = new Group();
        // The weights total 3.6, so a solution needs 1.8 on each side: for example golden 0.9 +
        // bone 0.5 + wooden 0.4 against bone2 0.3 + bronze 0.7 + silver 0.8.
        sBone = new Skull("sBone.png", 0.5f,353,292);
        grSkull.addActor(sBone);
        sBone2 = new Skull("sBone2.png", 0.3f,206,594);
        grSkull.addActor(sBone2);
        sBronze = new Skull("sBronze.png", 0.7f,51,289);
        grSkull.addActor(sBronze);
        sGolden = new Skull("sGolden.png", 0.9f,208,498);
        grSkull.addActor(sGolden);
        sSilver = new Skull("sSilver.png", 0.8f,210,402);
        grSkull.addActor(sSilver);
        sWooden = new Skull("sWooden.png", 0.4f,208,311);
        grSkull.addActor(sWooden);

        // grSkull stays at its default position, so a skull's x and y share an origin with the
        // bags' positions; Bag.isContains relies on this.
        addActor(grSkull);

        yoke = new Yoke(ResourcesManager.getInstance().getItem(curLvl, "yoke.png"));
        yoke.setPosition(95,684);
        addActor(yoke);

        // exit reuses Yoke only as a non-touchable image; it starts fully transparent and success
        // fades it in.
        exit = new Yoke(ResourcesManager.getInstance().getItem(curLvl,"exit.jpg"));
        exit.setPosition(60, 200);
        exit.setTouchable(Touchable.disabled);
        exit.getColor().a = 0.f;
        addActor(exit);

        nextLevel = new NextLevel(curLvl);
        nextLevel.setBounds(150, 250, 220, 400);
        addActor(nextLevel);

    }

    public void checkSuccess(){
        // Both conditions must hold: all six skulls are in bags and the two sums are equal. With
        // one skull left out, the count fails even if the sides balance.
        if (bagL.arSkulls.size + bagR.arSkulls.size == 6 && bagL.weight == bagR.weight) success();
    }

    public void success(){
        LogManager.log("SUCCESS");

        AudioManager.getInstance().play("sfx/l_horrorEffect8.ogg");

        // Skulls are gathered from both bags so the effect runs on every bagged skull, which at
        // this point is all six.
        Array<Skull> arSkulls = new Array<>();
        for(Skull s: bagL.arSkulls) arSkulls.add(s);
        for(Skull s: bagR.arSkulls) arSkulls.add(s);

        grSkull.setTouchable(Touchable.disabled);
        // The skulls are children of grSkull, so fading the group over 3 seconds also fades them
        // while they grow and flicker.
        grSkull.addAction(Actions.alpha(0,3));

        for(Skull s: arSkulls){
            // Undoes the 0.65 alpha a bag gave the skull, so the flicker runs between 0.7 and 1.
            s.getColor().a = 1;
            // scaleBy(10,10,3) grows each skull around its centered origin to eleven times its
            // size over 3 seconds; repeat(-1) makes the flicker run forever.
            s.addAction(Actions.parallel(
                    Actions.scaleBy(10,10,3),
                    Actions.repeat(-1, Actions.sequence(Actions.alpha(0.7f, 0.1f), Actions.alpha(1,0.1f)))
                    ));
        }
        bagL.addAction(Actions.alpha(0,2));
        bagR.addAction(Actions.alpha(0,2));
        yoke.addAction(Actions.alpha(0,2));

        exit.addAction(Actions.alpha(1,3));

        // The next-level area appears after 3 seconds, when the skull and exit fades finish.
        nextLevel.addAction(Actions.delay(3,Actions.show()));

    }

    private class Skull extends Image{
        /**
         * vCurPos holds the position at the last release; vPos keeps the start position that a
         * skull dropped outside both bags slides back to.
         */
        public Vector2 vCurPos;
        public float weight;
        public Vector2 vPos;

        private Skull(String fileName, float weight, float x, float y){
            super((Texture) ResourcesManager.getInstance().getItem(curLvl,fileName));

            vCurPos = new Vector2(x,y);
            setPosition(x,y);
            // The centered origin makes the success scale-up grow around the skull's middle.
            setOrigin(getWidth()/2,getHeight()/2);
            this.weight = weight;
            vPos = new Vector2(x,y);
            addListener(getDragListener());
        }

        private DragListener getDragListener() {
            DragListener dragListener = new DragListener(){
                boolean isDragging;
                boolean isPushed;

                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
                    isPushed = false;
                    return super.touchDown(event, x, y, pointer, button);
                }
                public void touchDragged(InputEvent event, float x, float y, int pointer){
                    // Only the first drag event of a gesture pulls the skull. Calling pullSkull on
                    // both bags is harmless, because a bag that does not hold the skull leaves its
                    // state unchanged.
                    if (!isDragging){
                        isDragging=true;
                        LogManager.log("dragStart");
                        bagL.pullSkull(Skull.this);
                        bagR.pullSkull(Skull.this);
                    }
                    // x and y are local to the skull, so subtracting the touch-down point moves
                    // the skull by the finger's travel and keeps the grabbed spot under the
                    // finger.
                    moveBy(x-getTouchDownX(), y-getTouchDownY());
                    super.touchDragged(event, x, y, pointer);
                }
                // Also runs for a plain tap with no drag; the skull was then never pulled, and the
                // duplicate check ignores pushing it into the bag it already sits in.
                public void touchUp(InputEvent event, float x, float y, int pointer, int button){
                    isDragging = false;
                    AudioManager.getInstance().play("sfx/l_woodHit.ogg");
                    VibrateManager.getInstance().vibrate(100);
                    Bag curBag = null, checkBag;
                    // The test uses the skull's center; if both regions contain it, the left bag
                    // wins.
                    if (bagL.isContains(getX()+getWidth()/2, getY()+getHeight()/2)) {
                        curBag = bagL;
                        checkBag = bagR;
                    } else if (bagR.isContains(getX()+getWidth()/2, getY()+getHeight()/2)){
                        curBag = bagR;
                        checkBag = bagL;
                    } else {
                        curBag = null;
                        checkBag = null;
                    }

                    vCurPos.set(getX(),getY());

                    if (curBag != null){
                        curBag.pushSkull(Skull.this);
                        isPushed = true;
                    } else {
                        // dropped outside both bags: slide back to the start position
                        if (getActions().size == 0 & (getX() != vPos.x | getY() != vPos.y)){
                            addAction(Actions.moveTo(vPos.x,vPos.y,0.5f));
                        }
                    }
                    super.touchUp(event, x, y, pointer, button);
                }
            };
            return dragListener;
        }
    }

    /**
     * The bag is not touchable, so touches reach the skulls rather than the bag.
     */
    private class Bag extends Group{
        private float defScale = 1.4f;
        private Vector2 vPos;
        private Image image;
        private Region rBag;
        private Vector2 vSize;
        private Array<Skull> arSkulls;
        public float weight;

        private Bag(String side, float x, float y){
            setTouchable(Touchable.disabled);
            setPosition(x,y);
            vPos = new Vector2(x,y);
            image = new Image((Texture) ResourcesManager.getInstance().getItem(curLvl, "bag"+side+".png"));
            // The drop region is local to the bag and starts 20 up from its bottom. It is sized
            // from the unscaled image: 1.2 times its width and 0.8 times its height.
            rBag = new Region(0,20,image.getWidth()*1.2f,image.getHeight()*0.8f);
            addActor(rBag);
            image.setScale(defScale);
            addActor(image);
            vSize = new Vector2(image.getWidth(),image.getHeight());
            arSkulls = new Array<>();
            weight = 0;
        }

        public boolean isContains(float x, float y){
            // Subtracts the bag's position to turn the point into bag-local coordinates before
            // testing the region.
            return rBag.contains(x-getX(), y-getY());
        }

        public void pushSkull(Skull skull){
            for(Skull s: arSkulls){
                // A skull already held is not added twice, so its weight is never counted twice.
                if (skull.equals(s)) return;
            }
            LogManager.log("bag.pushSkull");
            skull.getColor().a = 0.65f;
            arSkulls.add(skull);
            updateWeight();
        }

        public void pullSkull(Skull skull){
            // removeValue with identity true removes this exact skull. It returns false when the
            // skull is not in the bag, and then nothing is reset or recomputed.
            if (arSkulls.removeValue(skull, true)){
                LogManager.log("bag.pullSkull");
                skull.getColor().a = 1;
                updateWeight();
            }
        }

        private void updateWeight() {
            // Weight is rebuilt from the skulls held rather than adjusted. The yoke then
            // rebalances both bags and runs the success check.
            weight = 0;
            for (Skull s: arSkulls){
                weight += s.weight;
            }
            yoke.updatePos();
        }

        private void moveAction(float yTr){
            // The target y is the rest y, lowered by 20 per unit of tilt plus 10 per unit of this
            // bag's own weight. trY is the target minus the current y, and the held skulls move by
            // the same amount so they ride with the bag. Example: left holds 0.9 and right is
            // empty, so the tilt is 0.9. Left goes to 400-(18+9)=373 and right to 400-(-18+0)=418.
            float trY = vPos.y-getY()-(yTr*20 + weight*10);
            addAction(Actions.moveTo(vPos.x+0,vPos.y-(yTr*20 + weight*10),0.5f));
            // The bag image stretches vertically with its load; a weight of 0.9 gives a y scale of
            // 1.4+0.045=1.445.
            image.addAction(Actions.scaleTo(defScale, defScale + (weight*0.05f), 0.5f));
            for(Skull s: arSkulls){
                s.addAction(Actions.moveBy(0,trY,0.5f));
            }
        }
    }

    private class Yoke extends Image {
        private float rotate;

        private Yoke(Texture texture) {
            super(texture);
            setTouchable(Touchable.disabled);

            rotate = 0;
            // The yoke rotates about this pivot, at 41% of its width and 30% of its height.
            setOrigin(getWidth() * 0.41f, getHeight() * 0.30f);
            setScale(1.2f, 1);
        }

        public void updatePos(){
            // The value is positive when the left side is heavier, and the yoke turns 4 degrees
            // per unit, so 0.9 gives 3.6 degrees. The right bag gets the negated tilt so the two
            // sides move in opposite directions.
            rotate = bagL.weight - bagR.weight;
            rotate();
            bagR.moveAction(-rotate);
            bagL.moveAction(rotate);

            // Running the check here means every push or pull ends with a success test.
            checkSuccess();
        }

        public void rotate() {
            addAction(Actions.rotateTo(rotate*4, 0.5f));
        }

    }
}
