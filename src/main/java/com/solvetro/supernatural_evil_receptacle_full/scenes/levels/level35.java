/*
 * Runs a find-the-objects scene with seven images placed over the background. Tapping one disables
 * its touch, scales it up and then down to nothing, and hides it. After each hide, checkSuccess
 * looks for any image still visible; once none is, success shows the next-level actor at once.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import com.badlogic.gdx.graphics.Texture;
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

//find stuff
public class level35 extends GameScene implements IGameScene {

    private final int curLvl = 35;

    /**
     * Each object's only state is whether it is visible, which checkSuccess reads directly.
     */
    private Array<Element> arElements;
    private boolean isSuccess;
    private NextLevel nextLevel;


    @Override
    public void create() {

        isSuccess = false;
        getInventory().setLevelIndex(curLvl);

        addActor(new Background(curLvl, Background.EXT.JPG));

        nextLevel = new NextLevel(curLvl);
        nextLevel.setBounds(180, 250, 220, 400);
        addActor(nextLevel);

        initElements();
    }

    private void initElements() {
        arElements = new Array<>();
        // File names load from this level's resources, and positions are the images' lower-left
        // corners.
        arElements.add(new Element("bat.png", 178, 680));
        arElements.add(new Element("cobweb.png", 0, 570));
        arElements.add(new Element("crack.png", 113, 450));
        arElements.add(new Element("ghost.png", 377, 355));
        arElements.add(new Element("ghostface.png", 134, 222));
        arElements.add(new Element("holl.png", 17, 391));
        arElements.add(new Element("ring.png", 30, 633));
        for (Element el : arElements) {
            addActor(el);
        }

    }

    public void checkSuccess() {
        if (!isSuccess) {

            for (Element el : arElements) {
                // An object is hidden only at the end of its click animation, so one that is still
                // shrinking counts as unfound.
                if (el.isVisible() == true) {
                    return;
                }
            }
            success();
        }
    }

    public void success() {
        isSuccess = true;
        LogManager.log("SUCCESS");
        // Shown immediately, with no delay or animation.
        nextLevel.setVisible(true);
    }


    /**
     * A tappable image that hides itself once found.
     */
    private class Element extends Image {

        private Element(String fileName, float x, float y) {
            super((Texture) ResourcesManager.getInstance().getItem(curLvl, fileName));
            setPosition(x, y);
            // A centre origin makes scaling grow and shrink around the middle.
            setOrigin(getWidth() / 2, getHeight() / 2);
            initClickListener();
        }

        private void initClickListener() {
            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Blocks repeat taps while the 0.6 s animation runs, so the sequence is added
                    // only once.
                    setTouchable(Touchable.disabled);
                    AudioManager.getInstance().play("sfx/pushToInventory.ogg");
                    VibrateManager.getInstance().vibrate(100);
                    // Grows to 3x in 0.3 s, shrinks to 0 in 0.3 s, then hides and rechecks.
                    addAction(Actions.sequence(
                            Actions.scaleTo(3, 3, 0.3f),
                            Actions.scaleTo(0, 0, 0.3f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    setVisible(false);
                                    // Called from the action's run, so the last object completes
                                    // the level 0.6 s after its tap.
                                    checkSuccess();
                                }
                            })
                    ));

                    super.clicked(event, x, y);
                }
            });
        }
    }
}
