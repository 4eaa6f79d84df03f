/*
 * Runs a four-digit combination puzzle. Four digit tiles sit in a 2x2 group, and each tap advances
 * that tile's digit, then tests all four against the target code. When the code matches, the group
 * stops taking input and bounces in scale, and the exit appears a second later. The tiles share
 * one digit sheet and call the enclosing level's check and success routines.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.solvetro.supernatural_evil_receptacle_full.entities.Background;
import com.solvetro.supernatural_evil_receptacle_full.entities.NextLevel;
import com.solvetro.supernatural_evil_receptacle_full.managers.AudioManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.VibrateManager;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.GameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.IGameScene;

import java.util.HashMap;

public class level29 extends GameScene implements IGameScene {

    private Numeral[] arNumerals;
    private Group grNumerals;
    private final int curLvl = 29;
    /**
     * Target digits by tile index: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right,
     * matching the positions set in create. Starting from all zeros, solving takes at least
     * 5+7+9+8 = 29 taps.
     */
    private int[] arTrue = {5, 7, 9, 8};
    private NextLevel nextLevel;

    public level29() {
        // Lists the sound files this level needs, keyed by resource type; only the tap sound is
        // named here.
        resources = new HashMap<ResourcesManager.ResourceType, Array<String>>() {{
            put(ResourcesManager.ResourceType.SOUND, new Array<>(
                    new String[]{"sfx/l_pencilCheckMark.ogg"}));
        }};
    }

    @Override
    public void create() {
        getInventory().setLevelIndex(curLvl);
        addActor(new Background(curLvl, Background.EXT.JPG));

        nextLevel = new NextLevel(curLvl);
        nextLevel.setBounds(130, 350, 220, 400);
        addActor(nextLevel);


        // Every tile starts at 0, so each one first draws the top row of the digit sheet.
        arNumerals = new Numeral[]{new Numeral(0), new Numeral(0),
                new Numeral(0), new Numeral(0)};

        arNumerals[0].setPosition(0, 155);
        arNumerals[1].setPosition(115, 155);
        arNumerals[2].setPosition(0, 0);
        arNumerals[3].setPosition(115, 0);

        grNumerals = new Group();
        for (Numeral numeral : arNumerals) {
            grNumerals.addActor(numeral);
        }

        // Tiles are 100 px wide at x 0 and 115 and 100 px tall at y 0 and 155, so the block spans
        // about 215 by 255. An origin of (107, 127) makes the success scaling grow from its
        // middle, not from its lower-left corner.
        grNumerals.setOrigin(107, 127);
        grNumerals.setPosition(155, 345);
        addActor(grNumerals);
    }

    /**
     * Compares the tiles in index order and returns at the first mismatch, so success runs only
     * when all four equal arTrue. It runs after every tap, so the tap that sets the last correct
     * digit triggers it.
     */
    public void checkSuccess() {
        for (int i = 0; i < 4; i++) {
            if (arNumerals[i].curNumber != arTrue[i]) {
                return;
            }
        }
        success();
    }

    public void success() {
        AudioManager.getInstance().play("sfx/doorHorrorGate.ogg");
        // Once the group stops taking taps, no tile can change, and checkSuccess cannot reach
        // success a second time.
        grNumerals.setTouchable(Touchable.disabled);
        // Scales up to 3.7 in 0.3 s, then settles at 2 in another 0.3 s, so the group stays at
        // double size.
        grNumerals.addAction(
                Actions.sequence(
                        Actions.scaleTo(3.7f, 3.7f, 0.3f),
                        Actions.scaleTo(2, 2, 0.3f)
                )
        );

        nextLevel.addAction(
                Actions.delay(1, Actions.show())
        );

    }

    /**
     * Digit tile that holds its current digit, 0 to 9, and draws the matching cell of
     * numerals.png.
     */
    private class Numeral extends Actor {

        private Texture imgTexture;
        private TextureRegion[][] textureRegions;
        public int curNumber;

        private Numeral(int curNumber) {
            this.curNumber = curNumber;
            setSize(100, 100);
            imgTexture = ResourcesManager.getInstance().getItem(curLvl, "numerals.png");
            // split(86, 100) cuts the sheet into 86x100 cells indexed [row][column]. draw reads
            // [curNumber][0], so the digits run down the first column, and the sheet needs at
            // least ten rows.
            textureRegions = new TextureRegion(imgTexture).split(86, 100);
            addListener(getClickListener());
        }

        /**
         * Cycles 0 to 9 and wraps: a tile showing 9 shows 0 after the next tap.
         */
        public void numberUp() {
            if (curNumber < 9) {
                this.curNumber += 1;
            } else {
                curNumber = 0;
            }
        }

        public int getCurNumber() {
            return curNumber;
        }

        private ClickListener getClickListener() {
            ClickListener clickListener = new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    AudioManager.getInstance().play("sfx/l_pencilCheckMark.ogg");
                    VibrateManager.getInstance().vibrate(100);
                    // The digit is raised before the check, so the new digit is the one tested.
                    numberUp();
                    checkSuccess();
                    super.clicked(event, x, y);
                }
            };
            return clickListener;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // The tint is white at the inherited alpha, so the tile's own colour is not applied.
            // The 86 px cell is stretched to the tile's 100x100 size.
            batch.setColor(1.0f, 1.0f, 1.0f, parentAlpha);
            batch.draw(
                    textureRegions[curNumber][0], getX(), getY(), getOriginX(), getOriginY(),
                    getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
            super.draw(batch, parentAlpha);
        }
    }

}
