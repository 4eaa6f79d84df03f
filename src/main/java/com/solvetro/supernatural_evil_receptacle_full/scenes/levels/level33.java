/*
 * Runs a date-entry puzzle: eight digit tiles, in rows of four, two and two, form a year, a month
 * and a day. Each tap cycles one tile from 0 to 9 and back. After every tap, checkSuccess rebuilds
 * the date from the tiles and compares it with the device's current date. A match plays the gate
 * sound, pulses and fades the tiles, fades the door and reveals the next-level actor. The tiles
 * draw their digits from one sprite sheet cut into 86 by 100 cells.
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
import com.solvetro.supernatural_evil_receptacle_full.entities.Door;
import com.solvetro.supernatural_evil_receptacle_full.entities.NextLevel;
import com.solvetro.supernatural_evil_receptacle_full.managers.AudioManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.LogManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.VibrateManager;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.GameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.IGameScene;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

//date enter

public class level33 extends GameScene implements IGameScene {
    private final int curLvl = 33;

    private Door door;
    private boolean isSuccess;
    private Calendar calendar;
    private Group grNumerals;

    /**
     * Order matters: indexes 0–3 are the year digits, 4–5 the month and 6–7 the day, as
     * checkSuccess reads them.
     */
    private Array<Numeral> arNumerals;

    private NextLevel nextLevel;

    public level33() {
        resources = new HashMap<ResourcesManager.ResourceType, Array<String>>() {{
            put(ResourcesManager.ResourceType.SOUND, new Array<String>(
                    new String[]{
                            "sfx/l_pencilCheckMark.ogg"
                    }
            ));
        }};

    }

    @Override
    public void create() {

        isSuccess = false;
        getInventory().setLevelIndex(curLvl);

        addActor(new Background(curLvl, Background.EXT.JPG));

        door = new Door(curLvl, Door.EXT.JPG);
        door.setPosition(46, 286);
        // The door is only drawn; it takes no touches.
        door.setTouchable(Touchable.disabled);
        addActor(door);

        nextLevel = new NextLevel(curLvl);
        nextLevel.setBounds(130, 270, 220, 400);
        addActor(nextLevel);

        // One Calendar instance, reset to the current time on every check.
        calendar = Calendar.getInstance();

        initNumerals();

    }

    private void initNumerals() {

        arNumerals = new Array<>();
        // All tiles start at 0. Coordinates are relative to grNumerals, which sits at (50, 300).
        arNumerals.add(new Numeral(0, 20, 280));
        arNumerals.add(new Numeral(0, 105, 280));
        arNumerals.add(new Numeral(0, 185, 280));
        arNumerals.add(new Numeral(0, 270, 280));

        arNumerals.add(new Numeral(0, 60, 140));
        arNumerals.add(new Numeral(0, 220, 140));

        arNumerals.add(new Numeral(0, 60, -5));
        arNumerals.add(new Numeral(0, 220, -5));

        grNumerals = new Group();

        for (Actor numeral : arNumerals) grNumerals.addActor(numeral);
        grNumerals.setPosition(50, 300);
        addActor(grNumerals);
    }

    private class Numeral extends Actor {

        /**
         * The digit shown, 0 to 9; it also selects the sprite row that is drawn.
         */
        public int curNumber;

        private Texture imgTexture;
        private TextureRegion[][] textureRegions;

        private Numeral(int number, float xSrc, float ySrc) {
            curNumber = number;

            setPosition(xSrc, ySrc);
            setSize(100, 100);

            imgTexture = ResourcesManager.getInstance().getItem(curLvl, "numerals.png");
            // split cuts the sheet into 86 by 100 cells, and draw uses column 0 of row curNumber,
            // so the sheet holds one digit per row, starting from 0.
            textureRegions = new TextureRegion(imgTexture).split(86, 100);

            addListener(getClickListener());
        }

        /**
         * Wraps 9 back to 0, which keeps curNumber a valid row index.
         */
        public void numberUp() {
            if (curNumber < 9) curNumber++;
            else curNumber = 0;

        }

        private ClickListener getClickListener() {

            ClickListener clickListener = new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    AudioManager.getInstance().play("sfx/l_pencilCheckMark.ogg");
                    VibrateManager.getInstance().vibrate(100);
                    numberUp();
                    // Every tap triggers a check, so the puzzle completes as soon as the last
                    // correct digit is set, whatever the tap order.
                    checkSuccess();
                    super.clicked(event, x, y);
                }

            };
            return clickListener;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // Sets the batch alpha straight to the parent's alpha, so a group fade reaches the
            // tiles.
            batch.getColor().a = parentAlpha;
            batch.draw(textureRegions[curNumber][0], getX(), getY(),
                    getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
            super.draw(batch, parentAlpha);
        }
    }

    public void checkSuccess() {
        if (!isSuccess) {

            // For example, tiles 1,9,9,5 give 1*1000 + 9*100 + 9*10 + 5 = 1995.
            int yyyy = arNumerals.get(0).curNumber * 1000 + arNumerals.get(1).curNumber * 100 + arNumerals.get(2).curNumber * 10 + arNumerals.get(3).curNumber;
            int mm = arNumerals.get(4).curNumber * 10 + arNumerals.get(5).curNumber;
            // Calendar.MONTH counts from 0, so an entered month of 12 becomes 11, Calendar's value
            // for December.
            mm--;
            int dd = arNumerals.get(6).curNumber * 10 + arNumerals.get(7).curNumber;

            // The current time is read on every check, so the answer follows the device clock and
            // the default Calendar's time zone.
            calendar.setTime(new Date(System.currentTimeMillis()));

            if (calendar.get(Calendar.YEAR) == yyyy && calendar.get(Calendar.MONTH) == mm && calendar.get(Calendar.DAY_OF_MONTH) == dd) {
                success();
            }
        }
    }

    public void success() {
        isSuccess = true;

        AudioManager.getInstance().play("sfx/doorHorrorGate.ogg");

        // Scaling happens about this point within the group.
        grNumerals.setOrigin(160, 200);
        grNumerals.setTouchable(Touchable.disabled);
        // The tiles pop to double size and back in 0.6 s, then fade over 1 s, so they are gone at
        // 1.6 s. That is when the door fade starts; the door is clear at 2.1 s, and the next-level
        // actor shows at 2 s.
        grNumerals.addAction(Actions.sequence(
                Actions.scaleTo(2, 2, 0.3f),
                Actions.scaleTo(1, 1, 0.3f),
                Actions.alpha(0, 1)
        ));

        door.addAction(Actions.delay(1.6f, Actions.alpha(0, 0.5f)));


        nextLevel.addAction(Actions.delay(2f, Actions.show()));
        LogManager.log("SUCCESS");
    }
}
