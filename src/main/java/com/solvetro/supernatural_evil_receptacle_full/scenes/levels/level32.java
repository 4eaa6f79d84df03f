/*
 * Runs a tick-the-boxes puzzle with six tap areas. Each tap toggles that area's checkmark and adds
 * or removes the area's number in a shared sequence list. After each tap, checkSuccess compares
 * the list with the order 0 to 5: a full but wrong list plays an error sound, and a correct one
 * starts success. success hides the areas, fires a particle and sound at each area's centre in
 * turn, and later reveals the next-level actor.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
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
import com.solvetro.supernatural_evil_receptacle_full.scenes.levels.entities.Particle;

import java.util.HashMap;

//Checkmarks

public class level32 extends GameScene implements IGameScene {

    private final int curLvl = 32;

    /**
     * Numbers of the ticked areas in the order they were ticked. An unticked number is removed
     * wherever it sits, so later entries shift down.
     */
    private Array<Integer> arCurSequence;
    private Element[] arElements;
    private Particle particle;
    private NextLevel nextLevel;
    /**
     * Latches once the puzzle is solved, so further taps cannot start success again.
     */
    private boolean isSuccess;

    private Vector2[] arVPos;

    private Vector2[] arVSize;


    public level32() {
        resources = new HashMap<ResourcesManager.ResourceType, Array<String>>() {{
            put(ResourcesManager.ResourceType.SOUND, new Array<String>(
                    new String[]{
                            "sfx/l_pencilCheckMark.ogg",
                            "sfx/l_pushToInventory2.ogg"
                    }
            ));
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

        initElements();

        arCurSequence = new Array<>();

        particle = new Particle("scintillaBig");
        addActor(particle);
    }

    private void initElements() {

        // Each Element gets its bounds as min and max corners plus its place in the required
        // order. The array index equals that number, which success relies on when it walks
        // arElements by index.
        arElements = new Element[]{
                new Element(120, 200, 260, 390, 0),
                new Element(110, 660, 370, 800, 1),
                new Element(290, 370, 480, 570, 2),

                new Element(250, 560, 430, 670, 3),
                new Element(110, 450, 280, 580, 4),
                new Element(20, 340, 120, 460, 5),
        };
        for (Element el : arElements) {
            addActor(el);
        }

    }

    public void checkSuccess() {
        if (!isSuccess) {
            LogManager.log("arCur.size", arCurSequence.size);
            // There are six areas and each can appear at most once, so the size reaches 6 only
            // when all are ticked.
            if (arCurSequence.size >= 6) {

                int i;
                for (i = 0; i < 6; i++) {
                    // The stored Integer is unboxed, so this is a numeric compare. For example,
                    // ticking 0,1,2,4,3,5 fails at index 3, where 4 sits. The list is left as is,
                    // so the player must untick to correct it.
                    if (arCurSequence.get(i) != i) {
                        AudioManager.getInstance().play("sfx/error.ogg");
                        return;
                    }
                }
                success();
            }
        }
    }

    public void success() {
        isSuccess = true;
        LogManager.log("SUCCESS");

        // The one-slot array gives the anonymous Runnable a counter it can advance across its six
        // runs.
        final int[] i = {0};

        for (Element el : arElements) el.setVisible(false);

        // Six runs 0.3 s apart step i[0] from 0 to 5, so the bursts end at 1.8 s, before the
        // next-level actor appears at 3 s.
        addAction(Actions.repeat(6,
                        Actions.delay(0.3f, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // The hidden Elements keep their bounds, so their centres still
                                // give the burst positions. For example, element 0 spans 120–260
                                // by 200–390, giving a centre of (190, 295).
                                particle.setPosition(
                                        arElements[i[0]].getX() + arElements[i[0]].getWidth() / 2,
                                        arElements[i[0]].getY() + arElements[i[0]].getHeight() / 2
                                );
                                particle.start();
                                AudioManager.getInstance().play("sfx/l_pushToInventory2.ogg");
                                i[0]++;
                            }
                        })))
        );

        nextLevel.addAction(Actions.delay(3f, Actions.show()));
    }

    /**
     * A tap area that holds a checkmark image, which starts hidden.
     */
    private class Element extends Group {

        public final int number;
        private Region region;
        private Image mark;

        private Element(float xMin, float yMin, float xMax, float yMax, int number) {
            this.number = number;

            setPosition(xMin, yMin);
            setSize(xMax - xMin, yMax - yMin);

            // Region is built at the Element's own origin with the Element's full size.
            region = new Region(0, 0, xMax - xMin, yMax - yMin);
            addActor(region);

            mark = new Image((Texture) ResourcesManager.getInstance().getItem(curLvl,"mark.png"));
            mark.setPosition(
                    region.getWidth()/2-mark.getWidth()/2,
                    region.getHeight()/region.getWidth()/2
            );
            mark.setVisible(false);
            addActor(mark);

            initClickListener();
        }

        private void initClickListener() {
            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    AudioManager.getInstance().play("sfx/l_pencilCheckMark.ogg");
                    VibrateManager.getInstance().vibrate(100);
                    // mark runs before checkSuccess so the tap just made is counted.
                    mark();
                    checkSuccess();
                    LogManager.log("number", number);

                    super.clicked(event, x, y);
                }
            });

        }

        /**
         * Toggles the mark and keeps arCurSequence in step with it. removeValue compares by
         * identity, and it finds the boxed number because autoboxed values 0 to 5 come from the
         * Integer cache.
         */
        private void mark() {
            if (!mark.isVisible()) {
                arCurSequence.add(number);
                mark.setVisible(true);
            } else {
                mark.setVisible(false);
                arCurSequence.removeValue(number, true);
            }
        }
    }

}
