/*
 * Runs a code puzzle in which a sheet of paper is faded in and out by horizontal swipes and a
 * keyboard is built with the string "246". While the paper is shown, the close region and the
 * keyboard region are active. A left swipe of 200 units over the close region hides the paper and
 * activates the open region, and a right swipe of 200 units over the open region shows the paper
 * again. Shorter swipes fade the paper in proportion and animate it back on release. Tapping the
 * keyboard region opens the keyboard, whose callback plays a tick, hides it and calls success.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Array;
import com.solvetro.supernatural_evil_receptacle_full.entities.Background;
import com.solvetro.supernatural_evil_receptacle_full.entities.Door;
import com.solvetro.supernatural_evil_receptacle_full.entities.NextLevel;
import com.solvetro.supernatural_evil_receptacle_full.entities.Region;
import com.solvetro.supernatural_evil_receptacle_full.managers.AudioManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.LogManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager.ResourceType;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.GameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.IGameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.levels.entities.Keyboard;

import java.util.HashMap;

public class level28 extends GameScene implements IGameScene {

    private final int curLvl = 28;
    private Keyboard keyboard;
    private Image paper;
    /**
     * Only one of regOpened and regClosed is visible at a time. regKeyboard is visible together
     * with regClosed, while the paper is fully shown, until success hides all three.
     */
    private Region regKeyboard, regOpened, regClosed;
    private Door door;
    private NextLevel nextLevel;

    public level28() {
        resources = new HashMap<ResourceType, Array<String>>() {{
            put(ResourceType.SOUND, new Array<String>(new String[]{
                    "sfx/l_handlePaper3.ogg",
                    "sfx/l_tick.ogg",
                    "sfx/l_ghostFarLaugh01.ogg",
                    "sfx/l_clickButton1.ogg",
            }));
        }};
    }

    @Override
    public void create() {
        getInventory().setLevelIndex(curLvl);
        addActor(new Background(curLvl, Background.EXT.JPG));

        // The paper starts fully opaque, which matches the regions left visible below.
        paper = new Image((Texture) ResourcesManager.getInstance().getItem(curLvl, "paper.jpg"));
        paper.setPosition(0, 200);
        addActor(paper);

        nextLevel = new NextLevel(curLvl);
        nextLevel.setBounds(50, 200, 220, 400);
        addActor(nextLevel);

        regKeyboard = new Region(140, 300, 200, 300);
        regKeyboard.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // keyboard is assigned by initKeyboard at the end of create, before any tap can
                // arrive.
                keyboard.show();
                super.clicked(event, x, y);
            }
        });
        addActor(regKeyboard);

        regOpened = new Region(115, 200, 150, 600);
        regOpened.addListener(new DragListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Refuses a new swipe while the paper is still animating back after a short swipe.
                if (paper.getActions().size != 0) return false;
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                // A rightward drag of 200 units or more shows the paper fully and swaps the active
                // regions. Calling super.touchUp ends the DragListener drag, so later drag events
                // of that touch are ignored.
                if (x - getTouchDownX() >= 200) {
                    AudioManager.getInstance().play("sfx/l_handlePaper3.ogg");
                    paper.getColor().a = 1;
                    regOpened.setVisible(false);
                    regClosed.setVisible(true);
                    regKeyboard.setVisible(true);
                    super.touchUp(event, x, y, pointer, getButton());
                } else {
                    if (x - getTouchDownX() > 0) {
                        // The paper fades in with the drag distance: 150 units right gives alpha
                        // 150 / 300 = 0.5. A leftward drag leaves alpha unchanged.
                        paper.getColor().a = (x - getTouchDownX()) / 300;
                    }
                    LogManager.log("regOpened", x - getTouchDownX());
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // After a short swipe the paper fades back to 0 over a seconds, where a is its
                // current alpha, so from 0.5 it takes 0.5 seconds. After a full swipe alpha is
                // already 1 and nothing is animated.
                if (paper.getColor().a < 1)
                    paper.addAction(Actions.alpha(0, paper.getColor().a));
                super.touchUp(event, x, y, pointer, button);
            }
        });
        regOpened.setVisible(false);
        addActor(regOpened);

        regClosed = new Region(380, 200, 100, 600);
        regClosed.addListener(new DragListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (paper.getActions().size != 0) return false;
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                // Mirrors the open region: a leftward drag of 200 units or more hides the paper
                // and swaps the regions back.
                if (x - getTouchDownX() <= -200) {
                    AudioManager.getInstance().play("sfx/l_handlePaper3.ogg");
                    paper.getColor().a = 0;
                    regOpened.setVisible(true);
                    regClosed.setVisible(false);
                    regKeyboard.setVisible(false);
                    super.touchUp(event, x, y, pointer, getButton());
                } else {
                    if (x - getTouchDownX() < 0) {
                        // The paper fades out with distance: 150 units left gives 1 - 150 / 300 =
                        // 0.5.
                        paper.getColor().a = 1 - Math.abs(x - getTouchDownX()) / 300;
                    }
                    LogManager.log("regClosed", x - getTouchDownX());
                    super.drag(event, x, y, pointer);
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Restores full opacity over 1 - a seconds, so from 0.5 it takes 0.5 seconds.
                // After a full swipe alpha is 0 and no action is added.
                if (paper.getColor().a > 0)
                    paper.addAction(Actions.alpha(1, 1 - paper.getColor().a));
                super.touchUp(event, x, y, pointer, button);
            }
        });
        addActor(regClosed);

        initKeyboard();
    }

    private void initKeyboard() {
        // The keyboard is added last, so it draws over the paper and the regions. The callback
        // passed with "246" plays a tick, hides the keyboard and completes the level.
        keyboard = new Keyboard("246", new Runnable() {
            @Override
            public void run() {
                AudioManager.getInstance().play("sfx/l_tick.ogg");
                keyboard.hide(null);
                success();
            }
        });
        // Starts hidden; only a tap on regKeyboard calls show.
        keyboard.setVisible(false);
        addActor(keyboard);
    }

    /**
     * Hides all three regions, so the paper can no longer be swiped and the keyboard cannot be
     * reopened, then shows the next-level actor at once, with no delay.
     */
    public void success() {
        AudioManager.getInstance().play("sfx/l_ghostFarLaugh01.ogg");
        regOpened.setVisible(false);
        regClosed.setVisible(false);
        regKeyboard.setVisible(false);
        nextLevel.setVisible(true);
    }
}
