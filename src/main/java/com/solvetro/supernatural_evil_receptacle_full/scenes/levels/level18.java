/*
 * Runs a four-digit combination puzzle. Each digit wheel advances by one when it is clicked while
 * the pen is the active inventory item, and after every step checkSuccess compares all four digits
 * with the target code. A match locks the wheels, pulses them and shows nextLevel after a delay. A
 * separate ink image fades as it is rubbed by dragging.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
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
import com.solvetro.supernatural_evil_receptacle_full.entities.Door;
import com.solvetro.supernatural_evil_receptacle_full.entities.Entity;
import com.solvetro.supernatural_evil_receptacle_full.entities.NextLevel;
import com.solvetro.supernatural_evil_receptacle_full.managers.AudioManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.VibrateManager;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.GameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.IGameScene;

import java.util.HashMap;

public class level18 extends GameScene implements IGameScene {
    private final int curLvl = 18;
    private Group grNumerals;
    private NextLevel nextLevel;
    private Numerals[] arNumerals;
    private Image ink;
    private Entity pen;
    private Door door;
    /**
     * The target code, checked position by position against the four wheels.
     */
    private int[] arSuccess = new int[]{8, 6, 9, 4};

    public level18() {
        resources = new HashMap<ResourcesManager.ResourceType, Array<String>>() {
            {
                put(ResourcesManager.ResourceType.SOUND, new Array<String>(new String[]{
                        "sfx/l_skid.ogg",
                        "sfx/l_pencilCheckMark.ogg"
                }));
            }
        };
    }

    @Override
    public void create() {
        getInventory().setLevelIndex(curLvl);

        Background background = new Background(curLvl, Background.EXT.JPG);
        addActor(background);

        nextLevel = new NextLevel(curLvl);
        nextLevel.setPosition(130, 400);
        nextLevel.setSize(220, 200);
        addActor(nextLevel);

        // Wheels start at 0, 2, 4 and 6, so reaching 8, 6, 9, 4 takes 8, 4, 5 and 8 pen clicks.
        arNumerals = new Numerals[4];
        arNumerals[0] = new Numerals(0);
        arNumerals[0].setPosition(0, 0);
        arNumerals[1] = new Numerals(2);
        arNumerals[1].setPosition(90, 0);
        arNumerals[2] = new Numerals(4);
        arNumerals[2].setPosition(180, 0);
        arNumerals[3] = new Numerals(6);
        arNumerals[3].setPosition(270, 0);

        grNumerals = new Group();
        grNumerals.setPosition(70, 380);
        // The pulse in checkSuccess scales the group about this point, near the middle of the
        // 370-wide row of wheels.
        grNumerals.setOrigin(200, 50);
        for (Numerals numerals : arNumerals) {
            grNumerals.addActor(numerals);
        }
        addActor(grNumerals);

        ink = new Image(((Texture) ResourcesManager.getInstance().getItem(curLvl, "ink.png")));
        ink.setPosition(259, 599);
        ink.addListener(new DragListener() {
            // vDrag holds the last drag point, reset at each touch-down, so only movement within
            // one touch is measured.
            Vector2 vDrag = new Vector2();
            float alpha = 1;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                vDrag.set(x, y);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if (alpha > 0.1f) {
                    // Alpha drops by 0.0005 per pixel of horizontal plus vertical movement, so
                    // about 1800 pixels of rubbing take it from 1 to 0.1. The next drag after that
                    // sets it to 0.
                    alpha -= (Math.abs(x - vDrag.x) + Math.abs(y - vDrag.y)) * 0.0005f;
                } else alpha = 0f;
                ink.getColor().a = alpha;
                vDrag.set(x, y);
                super.touchDragged(event, x, y, pointer);
            }
        });
        addActor(ink);

        pen = new Entity(ResourcesManager.getInstance().getItem(curLvl, "pen.png"));
        pen.setPosition(64, 202);
        addActor(pen);
    }

    public void checkSuccess() {
        // Returns at the first wheel that does not match, so the win code below runs only when all
        // four match.
        for (int i = 0; i < 4; i++)
            if (arNumerals[i].getCurNumber() != arSuccess[i]) return;
        AudioManager.getInstance().play("sfx/l_skid.ogg");
        // Disabling touch on the group stops further clicks from changing the solved code.
        grNumerals.setTouchable(Touchable.disabled);
        grNumerals.addAction(Actions.sequence(
                Actions.scaleTo(2, 2, 0.3f),
                Actions.scaleTo(1, 1, 0.3f)
        ));
        // nextLevel appears one second later, after the 0.6-second pulse has finished.
        nextLevel.addAction(Actions.delay(1, Actions.show()));
    }

    /**
     * A digit wheel drawn as one frame of a sprite sheet, with a 100 by 100 click area.
     */
    private class Numerals extends Group {
        private int curNumber;
        private TextureRegion[][] textureRegions;

        private Texture imgTexture;

        private Numerals(int number) {
            curNumber = number;
            this.setSize(100, 100);
            imgTexture = ResourcesManager.getInstance().getItem(curLvl, "numerals.png");
            // split gives rows by columns of 86-by-100 frames, and draw uses row curNumber of
            // column 0. The sheet therefore needs at least ten 100-pixel rows, one per digit.
            textureRegions = new TextureRegion(imgTexture).split(86, 100);
            this.addListener(getClickListener());
        }

        public void numberUp(){
            // Wraps 9 back to 0, so curNumber always stays in the 0 to 9 range that draw indexes.
            if(curNumber<9) curNumber++;
            else curNumber=0;
        }

        public int getCurNumber(){
            return curNumber;
        }

        private ClickListener getClickListener() {
            ClickListener clickListener = new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Clicks without the pen active do nothing but pass to the superclass.
                    if (getInventory().isActiveItemEquals(pen)) {
                        AudioManager.getInstance().play("sfx/l_pencilCheckMark.ogg");
                        VibrateManager.getInstance().vibrate(50);
                        numberUp();
                        checkSuccess();
                    }
                    super.clicked(event, x, y);
                }
            };
            return clickListener;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // Only the parent alpha is applied, so the wheel's own colour and any children are not
            // drawn, and the frame is placed at the wheel's position in the group.
            batch.setColor(1, 1, 1, parentAlpha);
            batch.draw(textureRegions[curNumber][0], getX(), getY());
        }
    }
}
