/*
 * Builds a cauldron puzzle in which ingredient numbers are recorded in arCur in the order they go
 * in and compared with arTrue. Mushrooms, powder and eyes are dragged from their spots. Each drag
 * shows a matching InventoryItem under the finger, and releasing it with its center over the
 * boiler region appends that item's number. Using the frog on the boiler appends 3 and runs the
 * check. The check either calls success, which fades the ingredients and shows the exit, or clears
 * the list and animates the ingredients back. A paper note toggles an enlarged recipe image.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Array;
import com.solvetro.supernatural_evil_receptacle_full.entities.Background;
import com.solvetro.supernatural_evil_receptacle_full.entities.Entity;
import com.solvetro.supernatural_evil_receptacle_full.entities.NextLevel;
import com.solvetro.supernatural_evil_receptacle_full.entities.Region;
import com.solvetro.supernatural_evil_receptacle_full.managers.AudioManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.LogManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.VibrateManager;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.GameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.IGameScene;

import java.util.HashMap;

// необходимые вещи в правильном порядке положить в котел

public class level22 extends GameScene implements IGameScene {

    /**
     * Level index, used for the inventory and as the key when fetching this level's textures.
     */
    private final int curLvl = 22;

    private Image mushrooms;
    private Image powder;
    private Image eyes;
    private Image recipe;
    private Image paper;
    private NextLevel nextLevel;
    /**
     * Ingredient numbers in the order they were put into the boiler; emptied on a failed check.
     */
    private Array<Integer> arCur;
    /**
     * Numbers follow those given to the InventoryItems and to addItemToBoiler: 0 mushrooms, 1
     * powder, 2 eyes, 3 frog. That means two mushrooms, eyes, three powders, two eyes, then the
     * frog.
     */
    private int[] arTrue = new int[]{0, 0, 2, 1, 1, 1, 2, 2, 3};
    /**
     * Drag previews shown while an ingredient is carried; each holds the number it adds to the
     * boiler.
     */
    private InventoryItem mushroomsInv;
    private InventoryItem powderInv;
    private InventoryItem eyesInv;
    /**
     * Boiler hit area, used both for frog clicks and for testing where a dragged preview is
     * dropped.
     */
    private Region regBoiler;
    private Entity frog;

    {
        resources = new HashMap<ResourcesManager.ResourceType, Array<String>>() {{
            put(ResourcesManager.ResourceType.SOUND, new Array<>(new String[]{
                    "sfx/l_splash.ogg"}));
        }};
    }

    @Override
    public void create() {
        getInventory().setLevelIndex(curLvl);

        addActor(new Background(curLvl, Background.EXT.JPG));

        nextLevel = new NextLevel(curLvl);
        nextLevel.setBounds(300, 200, 200, 300);
        addActor(nextLevel);

        // Each preview starts hidden and is added before its source image; a drag raises its
        // z-index to draw it on top.
        mushroomsInv = new InventoryItem(ResourcesManager.getInstance().getItem(curLvl, "mushroomsInv.png"), 0);
        mushroomsInv.setVisible(false);
        addActor(mushroomsInv);

        mushrooms = new Image((Texture) ResourcesManager.getInstance().getItem(curLvl, "mushrooms.png"));
        mushrooms.setPosition(356, 216);
        mushrooms.addListener(getDragListener(mushrooms, mushroomsInv));
        addActor(mushrooms);

        powderInv = new InventoryItem(ResourcesManager.getInstance().getItem(curLvl, "powderInv.png"), 1);
        powderInv.setVisible(false);
        addActor(powderInv);

        powder = new Image((Texture) ResourcesManager.getInstance().getItem(curLvl, "powder.png"));
        powder.setPosition(0, 214);
        powder.addListener(getDragListener(powder, powderInv));
        addActor(powder);

        eyesInv = new InventoryItem(ResourcesManager.getInstance().getItem(curLvl, "eyesInv.png"), 2);
        eyesInv.setVisible(false);
        addActor(eyesInv);

        eyes = new Image((Texture) ResourcesManager.getInstance().getItem(curLvl, "eyes.png"));
        eyes.setPosition(46, 566);
        eyes.addListener(getDragListener(eyes, eyesInv));
        addActor(eyes);

        regBoiler = new Region(130, 360, 230, 170);
        regBoiler.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // Only the frog ends the recipe. It appends 3 and checks; on a match the frog is
                // used up, otherwise an error sound plays and the frog stays active.
                if(getInventory().isActiveItemEquals(frog)){
                    addItemToBoiler(3);
                    if(checkSuccess()){
                        AudioManager.getInstance().play("sfx/l_splash.ogg");
                        getInventory().getActiveCell().reset();
                    }else{
                        AudioManager.getInstance().play("sfx/error.ogg");
                    }
                }

                super.clicked(event, x, y);
            }
        });
        addActor(regBoiler);

        frog = new Entity(
                ResourcesManager.getInstance().getItem(curLvl, "frog.png"));
        frog.setPosition(212, 390);
        addActor(frog);


        paper = new Image((Texture) ResourcesManager.getInstance().getItem(curLvl, "paper.png"));
        paper.setPosition(430, 660);
        paper.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The paper is disabled while the recipe grows, and the recipe becomes tappable
                // only when its one-second zoom ends, so the two cannot start overlapping
                // animations.
                paper.setTouchable(Touchable.disabled);
                // From scale 0 this reaches scale 2, growing out from the recipe's top-right
                // corner.
                recipe.addAction(Actions.scaleBy(2, 2, 1f));
                recipe.addAction(Actions.delay(1f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        recipe.setTouchable(Touchable.enabled);
                    }
                })));
                super.clicked(event, x, y);
            }
        });
        addActor(paper);

        recipe = new Image((Texture) ResourcesManager.getInstance().getItem(curLvl, "recipe.png"));
        recipe.setPosition(250, 450);
        // The origin at the top-right corner anchors both the zoom in and the zoom out there.
        recipe.setOrigin(recipe.getWidth(), recipe.getHeight());
        recipe.setTouchable(Touchable.disabled);
        // An instant scale-to-0 action, applied on the first frame, keeps the recipe invisible
        // until the paper is tapped.
        recipe.addAction(Actions.scaleTo(0, 0));
        recipe.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Mirrors the paper listener: touch stays off until the one-second shrink ends,
                // then the paper is tappable again.
                recipe.setTouchable(Touchable.disabled);
                recipe.addAction(Actions.scaleTo(0, 0, 1f));
                recipe.addAction(Actions.delay(1f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        paper.setTouchable(Touchable.enabled);
                    }
                })));
                super.clicked(event, x, y);
            }
        });
        addActor(recipe);

        arCur = new Array<>();
    }

    private DragListener getDragListener(final Image elem, final InventoryItem elemInv) {
        DragListener dragListener = new DragListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Raising the z-index draws the preview above the other actors during the drag.
                elemInv.setZIndex(100);
                // Local touch coordinates are offset by the source's position, so the preview is
                // centered horizontally on the finger and 20 units above it. For example, a touch
                // at (30, 10) on the mushrooms at (356, 216) puts a 60-wide preview at (356, 246).
                elemInv.setPosition(elem.getX() + x - elemInv.getWidth() / 2, elem.getY() + y + 20);
                elemInv.setVisible(true);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                elemInv.setPosition(elem.getX() + x - elemInv.getWidth() / 2, elem.getY() + y + 20);
                super.touchDragged(event, x, y, pointer);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                elemInv.setZIndex(99);
                // The preview is hidden on every release, dropped on the boiler or not.
                elemInv.setVisible(false);

                // Only the preview's center decides a drop: if it lies inside the boiler region,
                // the ingredient's number is appended. The source image itself never moves.
                if (regBoiler.contains(
                        elemInv.getX() + elemInv.getWidth() / 2,
                        elemInv.getY() + elemInv.getHeight() / 2
                )) {
                    AudioManager.getInstance().play("sfx/l_splash.ogg");
                    VibrateManager.getInstance().vibrate(100);

                    addItemToBoiler(elemInv.number);
                }
                super.touchUp(event, x, y, pointer, button);
            }
        };
        return dragListener;
    }

    /**
     * Appends the number and logs it with the whole list as a comma-separated string. After
     * mushrooms and then powder, the list reads "0,1,".
     */
    public void addItemToBoiler(int itemNumber) {
        arCur.add(itemNumber);
        StringBuilder sb = new StringBuilder();
        for (int i : arCur) {
            sb.append(i);
            sb.append(",");
        }
        LogManager.log(itemNumber, sb.toString());
    }

    public boolean checkSuccess() {
        // A wrong ingredient is only caught when the frog is dropped in: checkSuccess runs from
        // the boiler click alone. A list longer than arTrue is a mismatch too, so it is cleared
        // and rejected. A shorter list that matches so far counts as a success. For example, if
        // the frog comes first, the list [3] is checked against arTrue[0]=0, so it is cleared and
        // rejected.
        if (arCur.size > 0) {
            for (int i = 0; i < arCur.size; i++) {
                if (i < arTrue.length && arCur.get(i) == arTrue[i]) {
                    continue;
                } else {
                    arCur.clear();
                    LogManager.log("clear");

                    eyesInv.initActionClear(eyes);
                    mushroomsInv.initActionClear(mushrooms);
                    powderInv.initActionClear(powder);
                    return false;
                }
            }
            success();
            return true;
        }
        return false;
    }

    public void success() {

        // Disables and fades out the three source images over a second, so no more ingredients can
        // be dragged; the exit appears once the fade is done.
        Image[] allImages = new Image[]{mushrooms, powder, eyes};

        for (Image elem : allImages) {
            elem.setTouchable(Touchable.disabled);
            elem.addAction(Actions.alpha(0, 1f));
        }
        // Runs as an action on the scene itself, so the one-second delay matches the fade above.
        addAction(Actions.delay(1f, Actions.run(new Runnable() {
            @Override
            public void run() {
                nextLevel.setVisible(true);
            }
        })));

        LogManager.log("success");
    }

    /**
     * Drag preview for one ingredient; touch is disabled so it never catches taps itself.
     */
    private class InventoryItem extends Image {
        public int number;

        private InventoryItem(Texture texture, int number) {
            super(texture);
            this.number = number;
            setTouchable(Touchable.disabled);
        }

        /**
         * Spill-back shown after a wrong recipe. The preview jumps to (200, 350) over the boiler,
         * then slides in half a second to 20 units past its source's corner and hides.
         */
        public void initActionClear(Image image) {
            setPosition(200, 350);
            setVisible(true);
            // Clearing first stops an earlier spill-back's hide step from cutting this one short.
            getActions().clear();

            addAction(Actions.sequence(
                    Actions.moveTo(
                            image.getX() + 20,
                            image.getY() + 20,
                            0.5f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            setVisible(false);
                        }
                    })
            ));
        }
    }
}
