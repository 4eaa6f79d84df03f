/*
 * Runs a timed tapping level on a 3×3 grid of cells. Tapping the start region builds one action
 * sequence on the cell group. Over five rounds that sequence lights every cell as bad or good,
 * waits, then checks that the player tapped away every bad cell. Cell taps, the stop region and
 * the end-of-round check all send failure to reset, which clears the running sequence, flashes the
 * group and brings back the game-over picture. Getting through all five rounds calls checkSuccess.
 * Whether the group has actions serves as the running flag: start works only when it has none,
 * stop only when it has some.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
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

public class level44 extends GameScene implements IGameScene {

    private Texture textureGood;
    private Texture textureBad;
    private Array<Element> arElements;
    private Region regStart;
    private Region regStop;
    private Group grElements;
    private final int curLvl = 44;
    /**
     * Index of the round being shown, -1 between games; showElements raises it to 0 on the first
     * round and reset puts it back to -1.
     */
    private int curSeries;
    /**
     * Set once by success and never cleared, which blocks any new start and makes checkSuccess
     * report true only the first time.
     */
    private boolean isSuccess;
    private NextLevel nextLevel;
    private Image gameOver;

    public level44() {
        resources = new HashMap<ResourcesManager.ResourceType, Array<String>>() {
            {
                put(ResourcesManager.ResourceType.SOUND,
                        new Array<>(
                                new String[]{"sfx/l_tick.ogg",
                                        "sfx/l_breakingBottle.ogg",
                                        "sfx/l_laughOriginal.ogg"}));
            }
        };

    }

    @Override
    public void create() {
        curSeries = -1;
        isSuccess = false;
        getInventory().setLevelIndex(curLvl);
        addActor(new Background(curLvl, Background.EXT.JPG));

        // The game-over picture starts fully visible, is faded out by initLogic at each start and
        // faded back in on failure or success; it takes no touches, so it is never the hit target.
        gameOver = new Image(
                (Texture) ResourcesManager.getInstance().getItem(curLvl, "gameOver.jpg"));
        gameOver.setPosition(0, 200);
        gameOver.setTouchable(Touchable.disabled);
        addActor(gameOver);

        regStart = new Region(0, 200, 200, 100);
        regStart.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Starts a game only when neither a round sequence nor a failure flash is running
                // on the group and the level is not yet won, so repeated taps cannot stack two
                // sequences.
                if (grElements.getActions().size == 0 && !isSuccess) {
                    VibrateManager.getInstance().vibrate(100);
                    initLogic();
                }
                super.clicked(event, x, y);
            }
        });
        addActor(regStart);

        regStop = new Region(280, 200, 200, 100);
        regStop.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Stop acts only while the round sequence or the failure flash is running, and
                // ends the game as a failure through reset.
                if (grElements.getActions().size > 0) {
                    VibrateManager.getInstance().vibrate(100);
                    reset();
                }
                super.clicked(event, x, y);
            }
        });
        addActor(regStop);

        initElements();

        nextLevel = new NextLevel(curLvl);
        nextLevel.setBounds(130, 300, 220, 400);
        addActor(nextLevel);
    }

    private void initElements() {
        textureBad =
                ResourcesManager.getInstance().getItem(curLvl, "textureBad.png");
        textureGood =
                ResourcesManager.getInstance().getItem(curLvl, "textureGood.png");
        // Three columns at x 20, 170 and 310 and three rows at y 300, 450 and 580, each cell
        // 150×150.
        arElements = new Array<Element>(new Element[]{new Element(20, 300),
                new Element(170, 300), new Element(310, 300),
                new Element(20, 450), new Element(170, 450), new Element(310, 450),
                new Element(20, 580), new Element(170, 580),
                new Element(310, 580)});
        grElements = new Group();
        for (Element element : arElements) {
            grElements.addActor(element);
        }
        addActor(grElements);
    }

    /**
     * Hides the game-over picture, lets the cells take taps again (reset turns them off) and
     * starts the round sequence.
     */
    private void initLogic() {
        gameOver(false);
        grElements.setTouchable(Touchable.enabled);
        grElements.addAction(getActionGame());
    }

    /**
     * Builds the whole game as one sequence: a 1 s lead-in, five rounds, then checkSuccess.
     * checkSuccess is reached only if no round check failed, because a failing check calls reset,
     * which clears this sequence from the group.
     */
    private SequenceAction getActionGame() {
        SequenceAction sa = new SequenceAction();
        sa.addAction(Actions.delay(1f));
        for (int i = 0; i < 5; i++) {
            // The round delay is computed here, while the sequence is built, and curSeries is -1
            // at every start, so each round waits 2 - (-1)*0.5 = 2.5 s; the value logged in the
            // check is computed when it runs, with curSeries 0 to 4.
            sa.addAction(Actions.sequence(Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            showElements();
                        }
                    }), Actions.delay(2f - curSeries * 0.5f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // A passing round hides all cells before the 0.5 s gap; a failing one
                            // has already called reset inside checkElements.
                            if (checkElements()) {
                                hideElements();
                            }
                            LogManager.log("time", 2f - curSeries * 0.5f);
                        }
                    }), Actions.delay(0.5f)));
        }
        sa.addAction(Actions.run(new Runnable() {
            @Override
            public void run() {
                checkSuccess();
            }
        }));
        return sa;
    }

    /**
     * Each cell is lit and made bad when Math.random() exceeds 0.35, so about 65% of cells are bad
     * in a round; a round with no bad cells needs no taps to pass.
     */
    private void showElements() {
        curSeries++;
        for (Element element : arElements) {
            element.isEnabled = true;
            element.isBad = Math.random() > 0.35f;
        }
    }

    private void hideElements() {
        for (Element element : arElements) {
            element.isEnabled = false;
        }
    }

    /**
     * A round fails when any bad cell is still lit, meaning the player left it untapped; tapped
     * bad cells were switched off by their listener. The local flag shadows the level's isSuccess
     * field and leaves it alone; on failure reset runs here, so callers only decide whether to
     * hide.
     */
    private boolean checkElements() {
        boolean isSuccess = true;
        for (Element element : arElements) {
            if ((element.isBad) && (element.isEnabled)) {
                isSuccess = false;
            }
        }
        if (!isSuccess) {
            reset();
        }
        return isSuccess;
    }

    /**
     * Fails the current game. Clearing the group's actions cancels the round sequence. A
     * replacement sequence then flashes the cells three times between alpha 0.6 and 1 (0.6 s in
     * all), hides them and shows the game-over picture. Since the flash is itself an action, start
     * stays blocked until it ends.
     */
    private void reset() {
        AudioManager.getInstance().play("sfx/error.ogg");
        VibrateManager.getInstance().vibrate(100);
        curSeries = -1;
        grElements.setTouchable(Touchable.disabled);
        grElements.getActions().clear();
        grElements.addAction(Actions.sequence(
                Actions.repeat(3, Actions.sequence(Actions.alpha(0.6f, 0.1f),
                        Actions.alpha(1, 0.1f))), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        AudioManager.getInstance()
                                .play("sfx/l_breakingBottle.ogg");
                        hideElements();
                        gameOver(true);
                    }
                })));
    }

    /**
     * Fades the overlay to fully shown or fully hidden over 0.5 s.
     */
    private void gameOver(boolean isShow) {
        gameOver.addAction(Actions.alpha(isShow ? 1 : 0, 0.5f));
    }

    /**
     * Called after the fifth round; returns true and triggers success only the first time.
     */
    public boolean checkSuccess() {
        boolean result = false;
        if (!isSuccess) {
            success();
            result = true;
        }
        return result;
    }

    /**
     * Hides the cells, shows the overlay and reveals the next-level control after 1 s; isSuccess
     * stays set, so start no longer works.
     */
    public void success() {
        isSuccess = true;
        LogManager.log("SUCCESS");
        AudioManager.getInstance().play("sfx/l_laughOriginal.ogg");
        grElements.setVisible(false);
        gameOver(true);
        nextLevel.addAction(Actions.delay(1, Actions.show()));
    }

    /**
     * A 150×150 tappable cell whose lit state and kind are set by the round logic; it draws a
     * texture only while lit.
     */
    private class Element extends Region {

        public boolean isEnabled = false;
        public boolean isBad = false;

        private Element(float x, float y) {
            super(x, y, 150, 150);
            initClickListener();
        }

        private void initClickListener() {
            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Taps count only on lit cells: a bad one ticks and is switched off, which is
                    // what lets checkElements pass, while tapping a good one fails the game at
                    // once.
                    if (isEnabled) {
                        if (isBad) {
                            AudioManager.getInstance().play("sfx/l_tick.ogg");
                            VibrateManager.getInstance().vibrate(100);
                            isEnabled = false;
                        } else {
                            reset();
                        }
                    }
                    super.clicked(event, x, y);
                }
            });
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
            // Resets the batch tint so the overlay is not coloured by whatever was drawn before;
            // the alpha follows the parents', so the group's failure flash shows. The texture is
            // drawn at its own size from the cell's corner.
            batch.setColor(1f, 1f, 1f, parentAlpha);
            if (isEnabled) {
                if (isBad) {
                    batch.draw(textureBad, getX(), getY());
                } else {
                    batch.draw(textureGood, getX(), getY());
                }
            }
        }
    }
}
