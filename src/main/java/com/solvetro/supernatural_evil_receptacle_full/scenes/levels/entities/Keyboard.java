/*
 * Builds an on-screen numeric keypad that collects up to eight digits. When key 12 is pressed, it
 * runs the supplied Runnable if the entry equals the required password, or plays an error sound
 * otherwise. The outer group catches clicks anywhere in its bounds. An inner group, grKeyboard,
 * holds the background image, a grid of twelve key regions and a Dial that draws the typed digits.
 * Each key updates curPassword and the Dial together, and reset() clears both; show() fades the
 * keypad in and hide() fades it out before making it invisible.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels.entities;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.solvetro.supernatural_evil_receptacle_full.entities.Region;
import com.solvetro.supernatural_evil_receptacle_full.managers.AudioManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.LogManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.VibrateManager;

public class Keyboard extends Group {
    private String requiredPassword;
    /**
     * Digits typed so far; it gains a character per digit key, loses one on key 11 and is emptied
     * by reset(), kept in step with dial.arNumerals.
     */
    private String curPassword;
    private Group grKeyboard;
    private Group grButtons;
    private Image imgBackground;
    private Runnable targetRunnable;

    private Region regKeyboard;

    private float btnWidth = 70;
    private float btnHeight = 70;
    /**
     * While true, a click outside the keypad area hides it; setClosed(false) keeps it open.
     */
    private boolean isClosed;

    private Array<Region> arBtnReg;

    private Texture numerals;
    private String soundClicked;
    private Dial dial;

    public Keyboard(String requiredPassword, Runnable runnable) {
        this.requiredPassword = requiredPassword;
        targetRunnable = runnable;

        grKeyboard = new Group();

        // REGION
        regKeyboard = new Region(0, 0, 0, 0);
        // Sized to the background image by setImgBackground; with touch disabled it never takes
        // the click itself, so the outer listener sees every point.
        regKeyboard.setTouchable(Touchable.disabled);

        // INIT VARS
        setBounds(0, 200, 480, 600);
        // Must run after regKeyboard exists, because setImgBackground sizes that region to the
        // image.
        setImgBackground(ResourcesManager.getInstance().get("gfx/elements/keyboard.jpg"));
        numerals = ResourcesManager.getInstance().get("gfx/elements/numeralsRed.png");

        soundClicked = "sfx/l_clickButton1.ogg";

        // BACKGROUND & REGION
        grKeyboard.addActor(imgBackground);
        grKeyboard.addActor(regKeyboard);
        isClosed = true;

        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // x and y are in this group's coordinates, so grKeyboard's offset is subtracted
                // before testing them against regKeyboard, which sits at grKeyboard's origin.
                if (!regKeyboard.contains(x - grKeyboard.getX(), y - grKeyboard.getY())) {
                    if (isClosed)
                        hide(null);
                }
                super.clicked(event, x, y);
            }
        });

        // Column x positions and row y positions of the keys; with y pointing up, keys 1–3 sit at
        // 143, 4–6 at 220, 7–9 at 298, and the last row (0, 11, 12) lowest at 67.
        float[] posN = new float[]{35, 113, 190};
        float[] posM = new float[]{143, 220, 298, 67};

        arBtnReg = new Array<>();

        grButtons = new Group();
        grButtons.moveBy(-3, -43);
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 3; j++) {
                // Key numbers run 1 to 12 in row order; for example i = 3, j = 0 gives 10, which
                // Button turns into digit 0, while 11 and 12 are backspace and enter.
                Button button = new Button(posN[j], posM[i], j + 1 + i * 3);
                arBtnReg.add(button);
                grButtons.addActor(button);
            }
        }
        grKeyboard.addActor(grButtons);
        this.grKeyboard.setPosition(240 - imgBackground.getWidth() / 2, 50);

        addActor(grKeyboard);


        dial = new Dial();
        dial.setPosition(245, 323);
        grKeyboard.addActor(dial);

        // Called last because reset() clears the dial, which only exists from the line above.
        reset();
    }

    public void validatePassword() {
        LogManager.log(curPassword);
        // Either way the entry is reset afterwards, so a wrong code must be typed again from the
        // start.
        if (curPassword.equals(requiredPassword)) {
            targetRunnable.run();
        } else {
            AudioManager.getInstance().play("sfx/error.ogg");
        }
        reset();
    }

    public void backspace() {
        LogManager.log("before", curPassword);
        if (curPassword.length() != 0) {
            curPassword = curPassword.substring(0, curPassword.length() - 1);
            LogManager.log("after", curPassword);
        }
    }

    public void reset() {
        curPassword = "";
        dial.clear();
    }

    /**
     * Fades alpha to 0 over 0.1 s, then hides the actor and runs the optional callback, in that
     * order, so the callback finds the keypad already invisible.
     */
    public void hide(Runnable runnable) {
        AlphaAction alphaAction = new AlphaAction();
        alphaAction.setAlpha(0);
        alphaAction.setDuration(0.1f);

        RunnableAction runnableAction = new RunnableAction();
        runnableAction.setRunnable(new Runnable() {
            @Override
            public void run() {
                setVisible(false);
                if (runnable != null)
                    runnable.run();
            }
        });

        SequenceAction sequenceAction = new SequenceAction();
        sequenceAction.addAction(alphaAction);
        sequenceAction.addAction(runnableAction);

        addAction(sequenceAction);
    }

    public void show() {
        reset();
        // A hide still fading is cancelled, or it would hide the keypad again. Starts fully
        // transparent so the fade-in is visible; reset() clears any earlier entry.
        clearActions();
        setColor(1, 1, 1, 0);
        setVisible(true);

        AlphaAction alphaAction = new AlphaAction();
        alphaAction.setAlpha(1);
        alphaAction.setDuration(0.1f);

        addAction(alphaAction);
    }

    /**
     * Only builds the Image and sizes regKeyboard to it; the constructor is what adds
     * imgBackground to grKeyboard.
     */
    public void setImgBackground(Texture texture) {
        imgBackground = new Image(texture);
        regKeyboard.setSize(imgBackground.getWidth(), imgBackground.getHeight());
    }

    public void setClosed(boolean closed) {
        isClosed = closed;
    }

    /**
     * This override and moveBy move only the inner keypad group, leaving this group's bounds, and
     * so the click-catching area, where setBounds put them.
     */
    @Override
    public void setPosition(float x, float y) {
        grKeyboard.setPosition(
                x,
                y);
    }

    @Override
    public void moveBy(float x, float y) {
        grKeyboard.moveBy(x, y);
    }

    private class Button extends Region {
        private int number;

        private Button(float x, float y, int number) {
            super(x, y, btnWidth, btnHeight);
            // Key 10 stands for digit 0, so digits 0–9 all take the number < 11 branch.
            this.number = (number == 10) ? 0 : number;

            initClickListener();
        }

        private void initClickListener() {
            ClickListener clickListener = new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    VibrateManager.getInstance().vibrate(50);

                    if (number < 11) {
                        // Caps the entry at eight digits; the dial's count is used because it
                        // matches curPassword's length.
                        if (dial.arNumerals.size < 8) {
                            AudioManager.getInstance().play(soundClicked);
                            curPassword += String.valueOf(number);
                            dial.addNumber(number);
                        }
                    } else if (number == 11) {
                        AudioManager.getInstance().play(soundClicked);

                        backspace();
                        dial.backspace();
                    } else if (number == 12) {
                        validatePassword();
                    }
                    super.clicked(event, x, y);
                }
            };
            addListener(clickListener);
        }
    }

    /**
     * Shows the typed digits at 60% scale; grNumerals holds one Numeral per digit and is shifted
     * sideways so the row grows to the left.
     */
    private class Dial extends Group {
        public Array<Numeral> arNumerals;
        private Group grNumerals;

        private final int regWidth = 80;
        private final int regHeight = 60;

        private final int numberWidth = 40;
        private final int numberHeight = 60;
        private TextureRegion[][] textures;

        private Dial() {
            // Cuts the numerals texture into ten equal horizontal strips, so textures[n][0] is the
            // strip drawn for digit n.
            textures = new TextureRegion(numerals).split(numerals.getWidth(), numerals.getHeight() / 10);

            setScale(.6f);

            arNumerals = new Array<>();
            grNumerals = new Group();
            addActor(grNumerals);
        }

        public void addNumber(int number) {
            Numeral numeral = new Numeral(number);
            // The new digit is placed at (size - 1) * 40 before it is counted, and the group moves
            // 40 left: the first digit sits at -40 in a group at -40, the second at 0 in a group
            // at -80, so the newest digit lands at -80 and older ones slide one place left.
            numeral.setPosition((arNumerals.size - 1) * numberWidth, 0);

            grNumerals.setX(grNumerals.getX() - numberWidth);
            grNumerals.addActor(numeral);
            arNumerals.add(numeral);
        }

        /**
         * Overrides Group.clear so only the digits go; the inherited version would also detach
         * grNumerals and drop this group's actions and listeners.
         */
        @Override
        public void clear() {
            grNumerals.clear();
            arNumerals.clear();
            grNumerals.setX(0);
        }

        public void backspace() {
            // Removes the newest digit and moves the group back 40 units, undoing one addNumber;
            // does nothing when empty.
            if (arNumerals.size != 0) {
                grNumerals.getChildren().pop();
                arNumerals.pop();
                grNumerals.setX(grNumerals.getX() + numberWidth);
            }
        }

        private class Numeral extends Actor {
            public int number;

            private Numeral(int number) {
                this.number = number;
            }

            @Override
            public void draw(Batch batch, float parentAlpha) {
                // Resets the batch colour to white with the parent's alpha, so the digits fade
                // along with the keypad in hide() and show().
                batch.setColor(1, 1, 1, parentAlpha);
                batch.draw(
                        textures[number][0],
                        getX(),
                        getY()
                );
                super.draw(batch, parentAlpha);
            }
        }
    }
}
