/*
 * Runs a water-pouring puzzle with containers of 5, 4 and 8 units. Tapping the left and right
 * water regions fills the 5 and the 8 to the brim. Dragging either of them onto the well empties
 * it, and dropping it on another container pours as much as fits. The 4 container never moves and
 * only accepts a pour from a container holding exactly 4; that pour calls success, which fades the
 * containers and reveals the next level. Each container's amount lives in a public field that the
 * tap handlers, push and draw all read and write.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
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
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager.ResourceType;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.GameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.IGameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.levels.entities.Numeral;

import java.util.HashMap;

public class level27 extends GameScene implements IGameScene {

    private final int curLvl = 27;
    private NextLevel nextLevel;
    /**
     * c4 is the fixed target, while c5 and c8 can be dragged. arContainers holds all three in the
     * order c5, c4, c8, which is the order touchUp searches for a drop target.
     */
    private Container c5, c4, c8;
    private Array<Container> arContainers;

    private Texture numeralsTexture;
    private Region regWell, regWaterLeft, regWaterRight;

    /**
     * Set to false in create and to true in success.
     */
    private boolean isSuccess;

    public level27() {
        resources = new HashMap<ResourceType, Array<String>>() {{
            put(ResourceType.SOUND, new Array<String>(new String[]{
                    "sfx/l_splash.ogg",
            }));
        }};
    }

    @Override
    public void create() {
        isSuccess = false;
        getInventory().setLevelIndex(curLvl);
        addActor(new Background(curLvl, Background.EXT.JPG));

        // Loaded before the containers are built, because each Container constructor passes it to
        // its Numeral.
        numeralsTexture = ResourcesManager.getInstance().get("gfx/elements/numeralsRed.png");

        nextLevel = new NextLevel(curLvl);
        nextLevel.setBounds(150, 450, 300, 400);
        addActor(nextLevel);

        float y = 211;
        c5 = new Container(5, 0, y);
        addActor(c5);
        c4 = new Container(4, 157, y + 7);
        // Marks the fixed target. Its touchDown refuses drags, and push treats it as the goal
        // instead of pouring water into it.
        c4.isTranslate = false;
        addActor(c4);
        c8 = new Container(8, 295, y + 8);
        addActor(c8);
        arContainers = new Array<Container>();
        arContainers.add(c5);
        arContainers.add(c4);
        arContainers.add(c8);

        // Dropping a container where this region lies empties the container. The left water region
        // overlaps it and is added after it, so the water region lies on top where the two meet.
        regWell = new Region(0, 450, 200, 300);
        addActor(regWell);

        regWaterLeft = new Region(0, 450, 100, 100);
        regWaterLeft.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Refills only when the container is not already full, so a repeated tap plays no
                // splash.
                if (c5.amount != c5.volume) {
                    AudioManager.getInstance().play("sfx/l_splash.ogg");
                    c5.amount = c5.volume;
                }
                super.clicked(event, x, y);
            }
        });
        addActor(regWaterLeft);

        regWaterRight = new Region(380, 450, 100, 100);
        regWaterRight.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (c8.amount != c8.volume) {
                    AudioManager.getInstance().play("sfx/l_splash.ogg");
                    c8.amount = c8.volume;
                }
                super.clicked(event, x, y);
            }
        });
        addActor(regWaterRight);
    }

    /**
     * Hides the water and well regions and disables every container, so no taps, drags or pours
     * can happen during the three second fade. The next-level actor appears when the fade ends.
     */
    public void success() {
        isSuccess = true;

        regWaterLeft.setVisible(false);
        regWaterRight.setVisible(false);
        regWell.setVisible(false);
        for (Container container : arContainers) {
            container.setTouchable(Touchable.disabled);
            container.addAction(Actions.alpha(0, 3));
        }

        nextLevel.addAction(Actions.delay(3, Actions.show()));
    }

    /**
     * A container actor made of its image, a hit region the size of the image and a numeral that
     * shows its amount. It also keeps a home position that it slides back to after each drag.
     */
    private class Container extends Group {

        private Vector2 vPos;
        private Region region;
        private Image img;
        private Texture water;
        public int volume;
        public int amount;
        public boolean isTranslate = true;
        private Numeral numeral;
        private float wHeight = 17;

        private Container(final int volume, float x, float y) {
            this.volume = volume;
            this.vPos = new Vector2(x, y);
            setPosition(x, y);

            // Every container starts empty. The 4 container's amount stays 0, because push never
            // pours into it.
            amount = 0;
            img = new Image((Texture) ResourcesManager.getInstance().getItem(curLvl, "container" + volume + ".png"));
            addActor(img);
            water = ResourcesManager.getInstance().getItem(curLvl, "water.png");
            region = new Region(0, 0, img.getWidth(), img.getHeight());
            addActor(region);

            numeral = new Numeral(0, numeralsTexture, "sfx/l_pencilCheckMark.ogg", null);
            numeral.setTouchable(Touchable.disabled);
            numeral.setPosition(img.getWidth() - 110, 20);
            addActor(numeral);
            // The fixed container always displays 4. The value is set once here, because draw
            // skips updating it.
            if (volume == 4) {
                numeral.curNumber = 4;
                numeral.setPosition(img.getWidth() - 110, 0);
            }
            initClickListener();
        }

        private void initClickListener() {

            addListener(new ClickListener() {

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // The container is raised above the others while touched, even if the drag is
                    // then refused.
                    setZIndex(100);
                    // Returning false also refuses a new drag while the slide home is still
                    // running, so touchUp and its pour logic do not run for that touch.
                    if (!isTranslate || getActions().size != 0) return false; // fixed target container
                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    // x and y are local to this container, which moves with the finger. Moving by
                    // the offset from the touch-down point keeps the grabbed spot under the
                    // finger.
                    moveBy(x - getTouchDownX(), y - getTouchDownY());
                    super.touchDragged(event, x, y, pointer);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // The do-while(false) lets break end the drop handling early: a drop on the
                    // well empties the container and skips the pour search. getX() + x turns the
                    // local drop point into the parent's coordinates, which the regions and the
                    // containers test.
                    do {

                        if (regWell.contains(getX() + x, getY() + y)) {
                            if (amount != 0) {
                                AudioManager.getInstance().play("sfx/l_splash.ogg");
                                amount = 0;
                            }
                            break;
                        }
                        // pour into the first other container under the drop point that can take water
                        for (Container container : arContainers)
                            if (container.contains(getX() + x, getY() + y)
                                    && !container.equals(Container.this) && amount != 0 && container.amount != container.volume) {
                                push(container);
                                break;
                            }
                    } while (false);
                    // Slides back home at 700 units per second along the longer axis. A drop 350
                    // units right and 140 units up returns in 350 / 700 = 0.5 seconds.
                    addAction(Actions.moveTo(vPos.x, vPos.y, Math.max(Math.abs(vPos.x - getX()), Math.abs(vPos.y - getY())) / 700f));
                    setZIndex(99);

                    super.touchUp(event, x, y, pointer, button);
                }
            });
        }

        /**
         * Moves water from this container into toContainer. When toContainer is the fixed one, it
         * only tests for the winning amount and moves no water.
         */
        private void push(Container toContainer) {

            // A local flag, separate from the scene's field. success is called only after the
            // logging below.
            boolean isSuccess = false;
            if (!toContainer.isTranslate) // fixed target container
            {
                if (amount == 4) {
                    AudioManager.getInstance().play("sfx/l_splash.ogg");
                    isSuccess = true;
                } else
                    AudioManager.getInstance().play("sfx/error.ogg");
            }

            LogManager.log(volume + "pushed", arContainers.get(0).volume + " " + arContainers.get(1).volume + " " + arContainers.get(2).volume);
            LogManager.log(volume + "pushed", arContainers.get(0).amount + " " + arContainers.get(1).amount + " " + arContainers.get(2).amount);
            if (toContainer.isTranslate) {
                AudioManager.getInstance().play("sfx/l_splash.ogg");
                // Pours the lesser of the target's free space and this container's amount.
                // Example: the 8 holding 8 is dropped on the 5 holding 2, which pours min(3, 8) =
                // 3 and leaves both holding 5.
                int pushedAmount = toContainer.volume - toContainer.amount;
                if (pushedAmount > amount)
                    pushedAmount = amount;
                amount -= pushedAmount;
                toContainer.amount += pushedAmount;
            }
            LogManager.log(volume + "pushed", arContainers.get(0).amount + " " + arContainers.get(1).amount + " " + arContainers.get(2).amount);
            LogManager.log("--------- -------------");
            if (isSuccess) success();
        }

        /**
         * Takes a point in the parent's coordinates and shifts it into this container's local
         * space, where region covers the image from (0, 0).
         */
        private boolean contains(float x, float y) {
            return region.contains(x - getX(), y - getY());
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
            // The numeral is refreshed from amount after each draw, so a change shows on the next
            // frame. The fixed container keeps its 4.
            if (volume != 4) numeral.curNumber = amount;
        }
    }
}
