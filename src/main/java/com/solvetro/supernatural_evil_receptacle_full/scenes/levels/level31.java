/*
 * Runs a colour-order puzzle with seven transparent touch zones: four rectangles and three window
 * panes. Each zone carries one fixed colour, flashes it while pressed, and adds it to a shared
 * sequence. Every press checks the sequence; once it holds seven entries, they must be colours 0
 * to 6 in order, or the list is cleared. Pressing the red zone always starts over. A correct run
 * disables the zones, fires particle bursts and shows the exit after one second.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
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

public class level31 extends GameScene implements IGameScene {

    private final int curLvl = 31;
    private NextLevel nextLevel;
    private Group grButtons;
    private Vector2[] arVPos;
    private Color[] arColors;
    /**
     * Colour indices in press order. The list is cleared when red (0) is pressed, after a failed
     * check, and on success.
     */
    private Array<Integer> arCurSequence;
    private boolean isSuccess;
    private int[] arTrueColors;
    private Particle particle;

    public level31() {
        resources = new HashMap<ResourcesManager.ResourceType, Array<String>>() {{
            put(ResourcesManager.ResourceType.SOUND, new Array<>(new String[]{
                    "sfx/l_breakingGlass.ogg",
                    "sfx/l_pushToInventory2.ogg"
            }));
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

        initColors();
        initPos();
        initButtons();

        arCurSequence = new Array<>();
        particle = new Particle("scintillaBig");
        addActor(particle);
    }

    private void initColors() {
        // Index order 0-6 is the order the colours must be pressed: red, orange, yellow, green,
        // light blue, blue, purple.
        arColors = new Color[]{
                new Color(Color.RED),
                new Color(Color.ORANGE),
                new Color(Color.YELLOW),
                new Color(Color.GREEN),
                new Color(0.75f, 0.75f, 1, 1),
                new Color(Color.BLUE),
                new Color(0.35f, 0, 0.61f, 1),
        };

        // Colour index for each zone index. Reading it by colour gives the solution by zone:
        // colour 0 is zone 5, then zones 4, 0, 2, 1, 6 and 3.
        arTrueColors = new int[]{2, 4, 3, 6, 1, 0, 5};
    }

    private void initPos() {
        // Zone positions: 0-3 are the rectangles in two rows, 4 and 5 the left and right windows,
        // 6 the centre window.
        arVPos = new Vector2[]{
                new Vector2(104, 245),
                new Vector2(250, 245),

                new Vector2(104, 430),
                new Vector2(250, 430),

                new Vector2(105, 654),
                new Vector2(269, 655),

                new Vector2(154, 674)
        };
    }

    private void initButtons() {
        grButtons = new Group();
        for (int i = 0; i < 7; i++) {
            grButtons.addActor(new Button(i));
        }
        // Sends the centre window to the back. It draws first, and hit testing tries later
        // children first, so the side windows win where they overlap it.
        grButtons.getChildren().get(6).setZIndex(0);

        addActor(grButtons);
    }

    public void checkSuccess() {
        // Only the first seven entries are compared, and shorter lists simply wait. Pressing zones
        // 5, 4, 0, 2, 1, 6, 3 stores 0..6 and succeeds on the seventh press. A wrong colour is
        // only caught once the list reaches seven, and the list is then cleared.
        if (!isSuccess && arCurSequence.size >= 7) {
            LogManager.log("arCur > 7");
            for (int i = 0; i < 7; i++) {
                // The Integer from the Array is unboxed for the comparison with i.
                if (arCurSequence.get(i) != i) {
                    arCurSequence.clear();
                    LogManager.log("noSuccess");
                    return;
                }
            }

            success();
        }
    }

    public void success() {
        isSuccess = true;
        arCurSequence.clear();
        LogManager.log("SUCCESS");
        AudioManager.getInstance().play("sfx/l_pushToInventory2.ogg");
        // Five particle bursts at (50, 240), 0.2 s apart.
        addAction(
                Actions.repeat(5,
                        Actions.delay(0.2f,
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        particle.setPosition(50, 240);
                                        particle.start();
                                    }
                                })
                        )
                )
        );
        // With the zones disabled, the sequence cannot change after the solve.
        grButtons.setTouchable(Touchable.disabled);
        nextLevel.addAction(Actions.delay(1, Actions.show()));

    }

    private class Button extends Group {

        private Image image;
        public int curColor;

        private Button(int number) {
            // Each zone's colour is fixed by its index.
            curColor = arTrueColors[number];

            if (number < 4) {
                image = new Image((Texture) ResourcesManager.getInstance().get("gfx/elements/point.png"));
                // These are scale factors, not sizes: the rectangles stretch point.png by 130 and
                // 172, and the windows are scaled by 4.
                image.setScale(130, 172);
            } else if (number == 4) {
                image = new Image((Texture) ResourcesManager.getInstance().getItem(curLvl, "windowLeft.png"));
                image.setScale(4);
            } else if (number == 5) {
                image = new Image((Texture) ResourcesManager.getInstance().getItem(curLvl, "windowRight.png"));
                image.setScale(4);
            } else if (number == 6) {
                image = new Image((Texture) ResourcesManager.getInstance().getItem(curLvl, "windowCenter.png"));
                image.setScale(4);
            }
            setPosition(arVPos[number].x, arVPos[number].y);
            setOrigin(image.getWidth() / 2, image.getHeight() / 2);
            image.setColor(arColors[curColor]);

            // The zone starts fully transparent, and its colour shows only while pressed, through
            // the alpha actions below.
            getColor().a = 0;
            initClickListener();
            addActor(image);
        }

        private void initClickListener() {
            addListener(
                    new ClickListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            // Everything happens on press, not release. Red clears the list first
                            // so it always begins a new run, then the colour is stored and
                            // checked. The particle position adds the zone position to the local
                            // touch point, putting it in the coordinates of grButtons, which is
                            // not moved here.
                            AudioManager.getInstance().play("sfx/l_breakingGlass.ogg");
                            VibrateManager.getInstance().vibrate(100);
                            if (curColor == 0) {
                                arCurSequence.clear();
                            }

                            arCurSequence.add(curColor);
                            drawCurColor();
                            checkSuccess();

                            particle.setPosition(getX() + x, getY() + y);
                            particle.start();
                            // The result from ClickListener decides whether this listener later
                            // gets touchUp, which ends the flash.
                            return super.touchDown(event, x, y, pointer, button);
                        }

                        @Override
                        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                            resetColor();
                            super.touchUp(event, x, y, pointer, button);
                        }
                    }
            );
        }

        private void nextColor() {
            curColor = curColor < 6 ? curColor + 1 : 0;
            drawCurColor();
        }

        /**
         * Clearing pending actions first stops a fade-out from still running against the new
         * fade-in after a quick release and press.
         */
        private void drawCurColor() {
            if (getActions().size > 0) {
                getActions().clear();
            }

            addAction(
                    Actions.sequence(
                            Actions.alpha(0.7f, 0.1f)
                    ));
        }

        /**
         * Fades the zone back to fully transparent in 0.1 s after release.
         */
        private void resetColor() {
            if (getActions().size > 0) {
                getActions().clear();
            }

            addAction(
                    Actions.sequence(
                            Actions.alpha(0, 0.1f)
                    ));
        }
    }
}
