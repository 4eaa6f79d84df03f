/*
 * Runs a stacking puzzle. Seven pieces of growing width start spread over three towers, and the
 * player drags the top piece of one tower to another, where it may land only on an empty tower or
 * on a wider piece. GroupGame builds the towers and pieces; each Tower keeps its own stack array
 * and a drag listener that pops the top piece on press and, on release, pushes it on the target
 * tower or back on its source. After each landing animation, checkSuccess looks for a tower
 * holding all seven pieces and, on the first find, hides the game and opens the exit.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Array;
import com.solvetro.supernatural_evil_receptacle_full.Game;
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

public class level45 extends GameScene implements IGameScene {

    private final int curLvl = 45;
    /**
     * These defaults are overwritten in create before initGame, so towers are 170×400 and pieces
     * 50 high; Tower and Element read the sizes when they are built, so the assignments must come
     * first.
     */
    private float towerWidth = 150;
    private float towerHeight = 300;
    private float elWidth, elHeight;
    private NextLevel nextLevel;
    private boolean isSuccess;
    private Image imgExit;
    private GroupGame grGame;

    public level45() {
        resources = new HashMap<ResourcesManager.ResourceType, Array<String>>() {
            {
                put(ResourcesManager.ResourceType.SOUND, new Array<>(
                        new String[]{"sfx/l_woodHit.ogg"}));
            }
        };
    }

    @Override
    public void create() {
        isSuccess = false;
        getInventory().setLevelIndex(curLvl);
        addActor(new Background(curLvl, Background.EXT.JPG));

        imgExit = new Image(
                (Texture) ResourcesManager.getInstance().getItem(curLvl, "exit.jpg"));
        imgExit.setPosition(0, 200);
        imgExit.setTouchable(Touchable.disabled);
        // The exit picture starts transparent and is faded in by success.
        imgExit.getColor().a = 0;
        addActor(imgExit);

        nextLevel = new NextLevel(curLvl);
        nextLevel.setBounds(130, 320, 220, 400);
        addActor(nextLevel);

        towerWidth = 170;
        towerHeight = 400;
        elWidth = 100;
        elHeight = 50;

        initGame();
    }

    private void initGame() {
        grGame = new GroupGame();
        addActor(grGame);
    }

    /**
     * Seven pieces in one tower means every piece is there, since each piece sits in exactly one
     * stack. Returns true and calls success only once, guarded by isSuccess.
     */
    public boolean checkSuccess() {
        boolean result = false;
        if (!isSuccess) {
            for (Tower tower : grGame.arTowers) {
                if (tower.arElements.size == 7) {
                    success();
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Hides the whole tower group, plays the door sound, fades in the exit over 0.8 s and reveals
     * the next-level control after 1 s.
     */
    public void success() {
        isSuccess = true;
        LogManager.log("SUCCESS");
        grGame.setVisible(false);
        AudioManager.getInstance().play("sfx/doorOpen.ogg");
        imgExit.addAction(Actions.alpha(1f, 0.8f));
        nextLevel.addAction(Actions.delay(1, Actions.show()));
    }

    /**
     * A tower whose arElements holds its pieces bottom first, so peek and pop give the top piece
     * and a piece's index sets its height.
     */
    private class Tower extends Region {

        public Array<Element> arElements;

        private Tower(float x, float y) {
            super(x, y, towerWidth, towerHeight);
            if (Game.DEBUG) {
                setColor(Color.BLUE);
            }
            arElements = new Array<Element>();
            initClickListener();
        }

        private void initClickListener() {
            addListener(new DragListener() {

                // State for one drag: the piece in hand, the place to slide it back to, and the
                // last pointer point in tower coordinates.
                Element curElement;
                Actor touchUpTower;
                Vector2 vDrag = new Vector2();
                Vector2 vStartPos = new Vector2();

                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                                         int pointer, int button) {
                    // Pieces are not touchable, so drags land on the tower and always take its top
                    // piece. A press the base listener refuses (a second finger, another button)
                    // takes nothing.
                    if (arElements.size > 0 && super.touchDown(event, x, y, pointer, button)) {
                        // A piece still sliding from an earlier drop or return has actions;
                        // cancel() drops this press so it cannot be grabbed mid-slide.
                        curElement = arElements.peek();
                        if (curElement.getActions().size > 0) {
                            cancel();
                            return false;
                        }
                        vStartPos.set(curElement.getX(), curElement.getY());
                        // Adding getX()/getY() turns tower-local touch coordinates into the
                        // group's coordinates that pieces use, centring the piece on the finger
                        // with its bottom at the touch. Example: tower at x 148, local x 85 and a
                        // 68-wide piece give x 148 + 85 - 34 = 199.
                        curElement.setPosition(getX() + x - curElement.getWidth()
                                / 2, getY() + y);
                        vDrag.set(x, y);
                        // The held piece is out of every stack until touchUp pushes it onto the
                        // target or back onto this tower.
                        arElements.pop();
                        return true;
                    } else {
                        return false;
                    }
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y,
                                         int pointer) {
                    // Moves the piece by the change since the last event, so the offset set on
                    // press is kept.
                    curElement.moveBy(x - vDrag.x, y - vDrag.y);
                    vDrag.set(x, y);
                    super.touchDragged(event, x, y, pointer);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y,
                                    int pointer, int button) {
                    boolean isToTranslated = false;
                    // Hit-tests the release point in group coordinates, touchable actors only;
                    // pieces are untouchable, so a piece is never the hit. Dropping on the source
                    // tower is allowed and simply restacks the piece.
                    touchUpTower = grGame.hit(getX() + x, getY() + y, true);
                    LogManager.log("tUp", getX() + x + "-" + (getY() + y));
                    if ((touchUpTower != null) && (touchUpTower instanceof Tower)
                            && (curElement.getActions().size == 0)) {
                        isToTranslated = true;
                        // A drop is refused when the target's top piece has a smaller number:
                        // piece 5 onto a tower topped by 3 is refused, onto one topped by 7
                        // accepted.
                        if ((((Tower) touchUpTower).arElements.size > 0)
                                && (curElement.number > ((Tower) touchUpTower).arElements
                                .peek().number)) {
                            isToTranslated = false;
                        }
                    }
                    if (isToTranslated) {
                        // The slot is taken before the add, because getPosElement uses the current
                        // stack size as the height index. The piece is pushed on the target at
                        // once, so later drags and the win check see it while it still slides.
                        Vector2 vPos = ((Tower) touchUpTower)
                                .getPosElement(curElement);
                        curElement.addAction(
                                Actions.sequence(Actions.moveTo(vPos.x, vPos.y, 0.3f),
                                        Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                AudioManager.getInstance()
                                                        .play("sfx/l_woodHit.ogg");
                                                VibrateManager.getInstance().vibrate(100);
                                                checkSuccess();
                                            }
                                        })));
                        ((Tower) touchUpTower).arElements.add(curElement);
                    } else {
                        // On refusal, pending actions are dropped, the piece slides back over 0.3
                        // s to where it was pressed and is pushed back on its source tower; the
                        // slide keeps it ungrabbable until it settles.
                        AudioManager.getInstance().play("sfx/error.ogg");
                        curElement.getActions().clear();
                        curElement.addAction(
                                Actions.moveTo(vStartPos.x, vStartPos.y, 0.3f));
                        arElements.add(curElement);
                    }
                    super.touchUp(event, x, y, pointer, button);
                }
            });
        }

        /**
         * Places a piece instantly at the next free slot and pushes it; used for the starting
         * stacks, so pieces must be passed bottom first.
         */
        public void setElement(Element element) {
            Vector2 vPos = getPosElement(element);
            element.setPosition(vPos.x, vPos.y);
            arElements.add(element);
        }

        /**
         * The x term reduces to getX() + (towerWidth - width) / 2, centring the piece; y is
         * elHeight times the stack size. Example: a 68-wide piece on an empty tower at (148, 220)
         * goes to (199, 220); with two pieces below, y is 320.
         */
        public Vector2 getPosElement(Element element) {
            Vector2 vPos = new Vector2(getX() + (towerWidth - element.getWidth()
                    - (towerWidth - element.getWidth()) / 2),
                    getY() + elHeight * arElements.size);
            return vPos;
        }
    }

    /**
     * Towers and pieces are siblings in one group, so piece positions and tower hits share its
     * coordinates; pieces are added after towers and draw over them.
     */
    private class GroupGame extends Group {

        public Array<Tower> arTowers = new Array<Tower>(
                new Tower[]{new Tower(-48, 220), new Tower(148, 220),
                        new Tower(355, 220)});
        private Array<Element> arElements;

        private GroupGame() {
            for (Tower tower : arTowers) {
                addActor(tower);
            }
            arElements = new Array<Element>(
                    new Element[]{new Element(1), new Element(2),
                            new Element(3), new Element(4), new Element(5),
                            new Element(6), new Element(7)});
            for (Element element : arElements) {
                addActor(element);
            }
            startGame();
        }

        /**
         * Tower 0 gets pieces 7 and 6, tower 1 pieces 5 and 4, tower 2 pieces 3, 2 and 1, each
         * stack starting legal with wider pieces below.
         */
        private void startGame() {
            arTowers.get(0).setElement(arElements.get(6));
            arTowers.get(0).setElement(arElements.get(5));
            arTowers.get(1).setElement(arElements.get(4));
            arTowers.get(1).setElement(arElements.get(3));
            arTowers.get(2).setElement(arElements.get(2));
            arTowers.get(2).setElement(arElements.get(1));
            arTowers.get(2).setElement(arElements.get(0));
        }
    }

    private class Element extends Region {

        private Texture texture;
        private int number;

        private Element(int number) {
            // Width grows linearly from 30% to 100% of the tower width: with towerWidth 170, piece
            // 1 is 51 + 119/7 = 68 and piece 7 is 51 + 119 = 170.
            super(0, 0, towerWidth * 0.3f + ((towerWidth * 0.7f) * (number / 7f)),
                    elHeight);
            this.number = number;
            // Untouchable so presses and hit tests reach the tower behind the piece.
            setTouchable(Touchable.disabled);
            texture = ResourcesManager.getInstance().getItem(curLvl, "part.png");
            if (Game.DEBUG) {
                setColor(Color.GREEN);
            }
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // Draws the texture stretched to the piece size with an opaque white tint, ignoring
            // parentAlpha, before the base draw.
            batch.setColor(1, 1, 1, 1);
            batch.draw(texture, getX(), getY(), getWidth(), getHeight());
            super.draw(batch, parentAlpha);
        }
    }
}
