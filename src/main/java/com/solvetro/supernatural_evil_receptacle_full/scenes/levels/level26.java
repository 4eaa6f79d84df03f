/*
 * Runs a tap puzzle of five symbols drawn inside one group above the background. Each tap on a
 * symbol moves its value through 0 to 6 and wraps, then checkSuccess compares all five values, in
 * array order, with two accepted sequences. A match plays a sound, locks the group against input,
 * pulses its scale and makes the next-level actor visible a second later. Symbol is an inner
 * class, so its taps can reach curLvl and checkSuccess directly.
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
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.solvetro.supernatural_evil_receptacle_full.entities.Background;
import com.solvetro.supernatural_evil_receptacle_full.entities.Door;
import com.solvetro.supernatural_evil_receptacle_full.entities.NextLevel;
import com.solvetro.supernatural_evil_receptacle_full.managers.AudioManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.LogManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager.ResourceType;
import com.solvetro.supernatural_evil_receptacle_full.managers.VibrateManager;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.GameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.IGameScene;

import java.util.HashMap;

public class level26 extends GameScene implements IGameScene {

    private final int curLvl = 26;
    private Door door;
    private Group grFormula;
    private Image imgFormula;
    private Symbol[] arSymbols;
    private NextLevel nextLevel;
    /**
     * Accepted values, indexed like arSymbols. The two sequences differ only at positions 1 and 2,
     * so either order of those two symbols solves the puzzle. Both must stay as long as arSymbols,
     * since checkSuccess uses their indices on arSymbols.
     */
    private int[] arTrue1 = new int[]{1, 4, 5, 0, 6};
    private int[] arTrue2 = new int[]{1, 5, 4, 0, 6};

    public level26() {
        resources = new HashMap<ResourceType, Array<String>>() {{
            put(ResourceType.SOUND, new Array<String>(new String[]{
                    "sfx/l_pencilCheckMark.ogg",
                    "sfx/l_skid.ogg"
            }));
        }};
    }

    @Override
    public void create() {
        getInventory().setLevelIndex(curLvl);
        addActor(new Background(curLvl, Background.EXT.JPG));

        nextLevel = new NextLevel(curLvl);
        nextLevel.setBounds(0, 250, 220, 400);
        addActor(nextLevel);

        grFormula = new Group();
        grFormula.setPosition(0, 497);
        addActor(grFormula);
        imgFormula = new Image((Texture) ResourcesManager.getInstance().getItem(curLvl, "formula.png"));
        imgFormula.setPosition(40, 0);
        imgFormula.setTouchable(Touchable.disabled);
        grFormula.addActor(imgFormula);
        // The origin lies four image heights above the group's bottom, so the scale actions in
        // success grow and shrink the formula around that point rather than around its lower left
        // corner.
        grFormula.setOrigin(imgFormula.getWidth() / 2 + 20, imgFormula.getHeight() * 4);

        // The arguments are the start value and the x and y inside the group. Starting at 3, the
        // first symbol needs five taps to reach its target 1: 3, 4, 5, 6, 0, 1.
        arSymbols = new Symbol[]{
                new Symbol(3, 0, -5),
                new Symbol(1, 90, -5),
                new Symbol(2, 180, -5),
                new Symbol(0, 270, -5),
                new Symbol(4, 305, -5),
        };
        // The fourth symbol starts at 0, which both accepted sequences need at index 3, so it is
        // kept fixed by making it ignore touches.
        arSymbols[3].setTouchable(Touchable.disabled);
        for (Symbol symbol : arSymbols)
            grFormula.addActor(symbol);
    }

    /**
     * Runs after every tap. It checks the first sequence, and only if any value differs does it
     * reset the flag and try the second, so success runs at most once per call.
     */
    public void checkSuccess() {
        boolean isTrue = true;
        LogManager.log("ChSs0");
        for (int i = 0; i < arTrue1.length; i++)
            if (arSymbols[i].getCurNumber() != arTrue1[i]) isTrue = false;

        if (!isTrue) {
            isTrue = true;
            for (int i = 0; i < arTrue2.length; i++)
                if (arSymbols[i].getCurNumber() != arTrue2[i]) isTrue = false;
        }
        if (isTrue) success();
    }

    public void success() {
        AudioManager.getInstance().play("sfx/l_skid.ogg");
        // Disabling the group blocks taps on all symbols, so the solved values cannot change and
        // success cannot be triggered again.
        grFormula.setTouchable(Touchable.disabled);
        grFormula.addAction(Actions.sequence(Actions.scaleTo(2, 2, 0.3f), Actions.scaleTo(0.8f, 0.8f, 0.3f)));
        // Actions.show makes the next-level actor visible after a one second delay, which lets the
        // pulse finish first.
        nextLevel.addAction(Actions.delay(1, Actions.show()));
    }

    /**
     * One tappable symbol whose value picks which row of the sprite sheet is drawn.
     */
    private class Symbol extends Actor {

        private Texture imgTexture;
        private TextureRegion[][] textureRegions;
        private int curNumber;

        private Symbol(int curNumber, float x, float y) {
            this.curNumber = curNumber;
            setPosition(x, y);
            setSize(100, 100);

            imgTexture = ResourcesManager.getInstance().getItem(curLvl, "symbols.png");
            // split(67, 84) cuts the sheet into 67 by 84 cells indexed [row][column]. draw uses
            // row curNumber, so the sheet needs at least seven rows for the values 0 to 6. The
            // touch area is the 100 by 100 size set above, which is larger than a cell.
            textureRegions = new TextureRegion(imgTexture).split(67, 84);
            addListener(getClickListener());
        }

        /**
         * Cycles from 0 to 6; after 6 the next value is 0.
         */
        public void numberUp() {
            if (curNumber < 6) curNumber++;
            else curNumber = 0;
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
                    // The value is raised before checkSuccess so that the check sees the value
                    // just shown.
                    numberUp();
                    checkSuccess();

                    super.clicked(event, x, y);
                }
            };
            return clickListener;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // Only parentAlpha is applied, so the symbol fades with its group and the actor's own
            // color is not used.
            batch.setColor(1, 1, 1, parentAlpha);
            batch.draw(textureRegions[curNumber][0], getX(), getY());
        }
    }

}
