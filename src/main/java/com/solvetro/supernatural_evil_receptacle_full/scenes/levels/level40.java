/*
 * Runs a level with a paper item and a code keypad. With the paper item selected, a tap on the
 * large click region shows a draggable paper image, and a tap on the upper strip opens the
 * Keyboard. The callback given to the Keyboard hides it, retires the keypad region, freezes the
 * paper and shows the next-level actor. checkSuccess and success only set and log a one-shot flag.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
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
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.GameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.IGameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.levels.entities.Keyboard;

import java.util.HashMap;

public class level40 extends GameScene implements IGameScene {
    private final int curLvl = 40;
    private boolean isSuccess;
    private Keyboard keyboard;
    private Image paper;
    private Region regKeyboard;
    private Region regClick;
    private Entity paperInv;
    private NextLevel nextLevel;

    public level40() {
        super();
        this.resources = new HashMap<ResourcesManager.ResourceType, Array<String>>() {{
            put(ResourcesManager.ResourceType.SOUND, new Array<>(new String[]{"sfx/l_handlePaper3.ogg",
                    "sfx/l_clickButton1.ogg"}));
        }};

    }

    @Override
    public void create() {
        isSuccess = false;
        getInventory().setLevelIndex(curLvl);

        addActor(new Background(curLvl, Background.EXT.JPG));
        nextLevel = new NextLevel(curLvl);
        // Bounds set now, but the actor is added last in create, so it draws above the paper and
        // keyboard.
        nextLevel.setBounds(130, 250, 220, 400);

        // Covers 480 by 600 starting at y 200; it is hidden once the paper appears.
        regClick = new Region(0, 200, 480, 600);
        regClick.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // This check and hiding the region both keep the paper from being placed twice.
                if (!paper.isVisible())
                    if (getInventory().isActiveItemEquals(paperInv)) {
                        LogManager.log("setVisible");
                        AudioManager.getInstance().play("sfx/l_handlePaper3.ogg");
                        getInventory().getActiveCell().reset();
                        paper.setVisible(true);
                        regClick.setVisible(false);
                    }
                super.clicked(event, x, y);
            }
        });
        addActor(regClick);

        // Overlaps the top 100 of regClick; added later, so taps in that strip open the keyboard
        // instead of placing the paper.
        regKeyboard = new Region(100, 700, 300, 100);
        regKeyboard.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                keyboard.show();
                super.clicked(event, x, y);
            }
        });
        addActor(regKeyboard);

        paperInv = new Entity(ResourcesManager.getInstance().getItem(curLvl, "paperInv.png"));
        paperInv.setPosition(150, 220);
        addActor(paperInv);

        paper = new Image(((Texture) ResourcesManager.getInstance().getItem(curLvl, "paper.png")));
        paper.setPosition(-10, 200);
        paper.setVisible(false);
        paper.addListener(new DragListener() {
            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // x and y are in the paper's local coordinates, so moving by their offset from the
                // touch-down point keeps the grabbed spot under the finger: grabbed at (50, 50)
                // and dragged to (60, 45), the paper moves by (10, -5).
                paper.moveBy(x - getTouchDownX(), y - getTouchDownY());
                super.touchDragged(event, x, y, pointer);
            }
        });
        addActor(paper);

        // Built after both region listeners, which read keyboard only when tapped, so the field is
        // set by the time they run.
        keyboard = new Keyboard("713", new Runnable() {
            @Override
            public void run() {
                keyboard.hide(null);

                regKeyboard.setVisible(false);
                paper.setTouchable(Touchable.disabled);
                nextLevel.setVisible(true);
            }
        });
        // Starts hidden; the tap handler on regKeyboard shows it.
        keyboard.hide(null);
        addActor(keyboard);

        addActor(nextLevel);

    }

    public boolean checkSuccess() {
        // Returns true only on the first call.
        if (isSuccess)
            return false;
        success();
        return true;
    }

    public void success() {
        isSuccess = true;
        LogManager.log("SUCCESS");
    }
}
