/*
 * Runs a bishop-swap puzzle on a 5-by-4 board. Clicking the chessboard area fades in a scaled
 * board group. Two inventory items, used on the board, reveal the second black and second white
 * bishop. Once both are shown, isStartedGame lets the pieces be dragged. On each drop, hitRegion
 * finds the field under the piece and asks that field's isTranslateChessman whether the diagonal
 * move is legal. It then snaps the piece there or back, and checkSuccess calls success once the
 * blacks and whites have swapped rows.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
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

import java.util.HashMap;
import java.util.Iterator;

public class level17 extends GameScene implements IGameScene {
    private final int curLvl = 17;
    private Image chessboard, spiderWeb;
    private Entity elephantBlackPlace, elephantWhitePlace;
    private Chessman elephantWhite1, elephantWhite2, elephantBlack1, elephantBlack2;
    private Group grChessboard, grRegion;
    private Region regionChessboard;
    private NextLevel nextLevel;
    /**
     * isStartedGame gates dragging: each piece's touchDown refuses the touch while it is false,
     * and only the board click listener sets it to true.
     */
    private boolean isSuccess, isStartedGame;

    /**
     * A piece's side decides which array isTranslateChessman treats as the opponents and which as
     * its own pieces.
     */
    private enum TYPE {
        WHITE,
        BLACK
    }

    /**
     * Both pieces of each side, including the two that start hidden, so hidden pieces still count
     * when a move is checked.
     */
    private Array<Chessman> arElWhite, arElBlack;

    public level17() {
        // Lists the wood-hit and error sounds that hitRegion and the board click listener play
        // under the SOUND type of the inherited resources map.
        resources = new HashMap<ResourcesManager.ResourceType, Array<String>>() {
            {
                put(ResourcesManager.ResourceType.SOUND, new Array<String>(new String[]{
                        "sfx/l_woodHit.ogg",
                        "sfx/l_error2.ogg"
                }));
            }
        };
    }

    @Override
    public void create() {
        // Both flags are reset on every create, so a rebuilt scene starts locked and unsolved.
        isSuccess = false;
        isStartedGame = false;
        getInventory().setLevelIndex(curLvl);
        Background background = new Background(curLvl, Background.EXT.JPG);
        addActor(background);

        nextLevel = new NextLevel(curLvl);
        nextLevel.setPosition(130, 250);
        nextLevel.setSize(220, 400);
        addActor(nextLevel);

        elephantBlackPlace = new Entity(ResourcesManager.getInstance().getItem(curLvl, "elephantBlackPlace.png"));
        elephantBlackPlace.setPosition(364, 200);
        elephantBlackPlace.getColor().a = 0.7f;
        addActor(elephantBlackPlace);

        elephantWhitePlace = new Entity(ResourcesManager.getInstance().getItem(curLvl, "elephantWhitePlace.png"));
        elephantWhitePlace.setPosition(10, 656);
        elephantWhitePlace.getColor().a = 0.7f;
        addActor(elephantWhitePlace);

        spiderWeb = new Image(((Texture) ResourcesManager.getInstance().getItem(curLvl, "spiderWeb.png")));
        // Touch is disabled so clicks on the web fall through to whatever lies beneath it.
        spiderWeb.setTouchable(Touchable.disabled);
        spiderWeb.setPosition(0, 600);
        addActor(spiderWeb);

        regionChessboard = new Region(130, 400, 220, 160);
        regionChessboard.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // show() must run before the fade, because the board group starts hidden with
                // alpha 0 and a hidden actor is not drawn.
                grChessboard.addAction(Actions.sequence(
                        Actions.show(),
                        Actions.alpha(1, 0.5f)
                ));
                super.clicked(event, x, y);
            }
        });
        addActor(regionChessboard);

        grChessboard = new Group();
        chessboard = new Image(((Texture) ResourcesManager.getInstance().getItem(curLvl, "chessboard.jpg")));
        chessboard.setPosition(0, 200);
        grChessboard.addActor(chessboard);

        grRegion = new Group();
        grRegion.setTouchable(Touchable.disabled);
        // Builds 20 fields of 120 by 120 in board-local coordinates, row i upward from y 200 and
        // column j rightward, with index i*4+j. For example, field 18 is row 4, column 2, at x 240
        // and y 680. Children are added in index order, which moveToField(int) relies on.
        float regWidth = 120f, regHeight = 120f;
        for (int i = 0; i < 5; i++)
            for (int j = 0; j < 4; j++) {
                ChessField chessField = new ChessField(regWidth * j, 200 + i * regHeight, regWidth, regHeight);
                chessField.setFieldI(i * 4 + j);
                grRegion.addActor(chessField);
            }
        grChessboard.addActor(grRegion);

        // Each piece needs both calls: moveToField animates the image onto the field, while
        // setCurRegion records the logical field used by the move checks. Blacks start on top-row
        // fields 16 and 18, whites on bottom-row fields 0 and 2.
        elephantBlack1 = new Chessman(ResourcesManager.getInstance().getItem(curLvl, "elephantBlack.png"));
        elephantBlack1.moveToField(16);
        elephantBlack1.setCurRegion(16);
        elephantBlack1.setType(TYPE.BLACK);
        grChessboard.addActor(elephantBlack1);

        elephantBlack2 = new Chessman(ResourcesManager.getInstance().getItem(curLvl, "elephantBlack.png"));
        elephantBlack2.moveToField(18);
        elephantBlack2.setCurRegion(18);
        elephantBlack2.setType(TYPE.BLACK);
        grChessboard.addActor(elephantBlack2);

        elephantWhite1 = new Chessman(ResourcesManager.getInstance().getItem(curLvl, "elephantWhite.png"));
        elephantWhite1.moveToField(0);
        elephantWhite1.setCurRegion(0);
        elephantWhite1.setType(TYPE.WHITE);
        grChessboard.addActor(elephantWhite1);

        elephantWhite2 = new Chessman(ResourcesManager.getInstance().getItem(curLvl, "elephantWhite.png"));
        elephantWhite2.moveToField(2);
        elephantWhite2.setCurRegion(2);
        elephantWhite2.setType(TYPE.WHITE);
        grChessboard.addActor(elephantWhite2);

        arElWhite = new Array<Chessman>(new Chessman[]{elephantWhite1, elephantWhite2});
        arElBlack = new Array<Chessman>(new Chessman[]{elephantBlack1, elephantBlack2});

        // The board is drawn at 0.8 scale. Its pieces and fields share its local coordinates, so
        // hitRegion compares them without any conversion.
        grChessboard.scaleBy(-0.2f);
        grChessboard.setPosition(48, 60);
        grChessboard.setVisible(false);
        grChessboard.getColor().a = 0;

        // These two pieces stay invisible until their placeholder item is used on the board. Their
        // logical fields 18 and 2 are already set.
        elephantBlack2.setVisible(false);
        elephantWhite2.setVisible(false);

        grChessboard.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (getInventory().isActiveItemEquals(elephantBlackPlace)) {
                    AudioManager.getInstance().play("sfx/l_woodHit.ogg");
                    // Resets the active inventory cell after the item is placed, then reveals the
                    // matching piece.
                    getInventory().getActiveCell().reset();
                    elephantBlack2.setVisible(true);
                }
                if (getInventory().isActiveItemEquals(elephantWhitePlace)) {
                    AudioManager.getInstance().play("sfx/l_woodHit.ogg");
                    getInventory().getActiveCell().reset();
                    elephantWhite2.setVisible(true);
                }
                // Once both extra pieces are visible the game starts, and all board listeners are
                // cleared, so later board clicks no longer react to inventory items.
                if (elephantBlack2.isVisible() && elephantWhite2.isVisible()) {
                    isStartedGame = true;
                    grChessboard.getListeners().clear();
                } else
                    super.clicked(event, x, y);
            }
        });

        addActor(grChessboard);
    }

    /**
     * Finds the field under a dropped piece. A legal move plays the hit sound, updates the logical
     * field, animates there and checks for the win. An illegal move plays the error sound and
     * returns the piece to its recorded field.
     */
    private void hitRegion(Chessman chessman) {
        for (ChessField chessField : grRegion.getChildren().toArray(ChessField.class)) {
            // The probe point is the piece's horizontal centre, one third of its height above its
            // bottom edge.
            if (chessField.contains(chessman.getX() + chessman.getWidth() / 2, chessman.getY() + chessman.getHeight() / 3)) {
                // Logs the target field's row_column and the piece's current row_column.
                LogManager.log(chessField.getFieldIndex()[0] + "_" + chessField.getFieldIndex()[1], chessman.getCurPos()[0] + "_" + chessman.getCurPos()[1]);
                if (chessField.isTranslateChessman(chessman)) {
                    AudioManager.getInstance().play("sfx/l_woodHit.ogg");
                    chessman.setCurRegion(chessField.getFieldI());
                    chessman.moveToField(chessField);
                    checkSuccess();
                } else {
                    AudioManager.getInstance().play("sfx/l_error2.ogg");
                    chessman.moveToField(chessman.getCurRegion());
                }
                // Only the first field containing the probe point is used.
                return;
            }
        }
        // A drop outside every field also snaps the piece back to its recorded field.
        chessman.moveToField(chessman.getCurRegion());
    }

    /**
     * Wins when both blacks sit on fields 0 or 2 and both whites on 16 or 18. The own-piece check
     * in isTranslateChessman keeps two pieces of a side off one field, so this means the rows are
     * fully swapped.
     */
    public void checkSuccess() {
        LogManager.log(elephantBlack1.getCurRegion() + "_" + elephantBlack2.getCurRegion() + "||_||" + elephantWhite1.getCurRegion() + "_" + elephantWhite2.getCurRegion());
        if ((elephantBlack1.getCurRegion() == 0 || elephantBlack1.getCurRegion() == 2) &&
                (elephantBlack2.getCurRegion() == 0 || elephantBlack2.getCurRegion() == 2) &&
                (elephantWhite1.getCurRegion() == 16 || elephantWhite1.getCurRegion() == 18) &&
                (elephantWhite2.getCurRegion() == 16 || elephantWhite2.getCurRegion() == 18)) {
            success();
        }
    }

    /**
     * The chessboard region is hidden so the board cannot be reopened. The board fades out over
     * one second and is hidden, and only then is nextLevel made visible.
     */
    public void success() {
        isSuccess = true;
        regionChessboard.setVisible(false);
        grChessboard.addAction(Actions.sequence(
                Actions.alpha(0, 1),
                Actions.hide(),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        nextLevel.setVisible(true);
                    }
                })
        ));
    }

    /**
     * Back closes the open board with a half-second fade first, and falls through to the inherited
     * back only when the board is not shown.
     */
    @Override
    public void back() {
        if (grChessboard.isVisible()) {
            grChessboard.addAction(Actions.sequence(
                    Actions.alpha(0, 0.5f),
                    Actions.hide()
            ));
        } else
            super.back();
    }

    /**
     * A draggable bishop image that keeps its logical field index apart from its drawn position,
     * since the image only moves to a field through an animation.
     */
    private class Chessman extends Image {
        private int curRegion;
        public int[] curPos;
        private TYPE type;

        private Chessman(Texture texture) {
            super(texture);

            addListener(getDragListener());
        }

        private DragListener getDragListener() {
            DragListener dragListener = new DragListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Returning false refuses the touch, so no drag or touch-up events reach this
                    // listener before the game has started.
                    if (!isStartedGame) return false;
                    // Raises the piece above its siblings in the board group while it is dragged.
                    Chessman.this.setZIndex(Integer.MAX_VALUE);
                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    // x and y are local to the piece, which moves with the drag, so moving by the
                    // offset from the touch-down point keeps the grabbed spot under the finger.
                    Chessman.this.moveBy(x - getTouchDownX(), y - getTouchDownY());
                    super.touchDragged(event, x, y, pointer);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // The board group holds six children, so index 99 also places the dropped
                    // piece after all its siblings.
                    Chessman.this.setZIndex(99);
                    hitRegion(Chessman.this);
                    super.touchUp(event, x, y, pointer, button);
                }
            };
            return dragListener;
        }

        public void moveToField(ChessField chessField) {
            // Animates over 0.3 seconds to 10 left of and 15 below the field's corner.
            addAction(Actions.moveTo(chessField.getX() - 10, chessField.getY() - 15, 0.3f));
        }

        public void moveToField(int indexChessField) {
            // Valid only because grRegion's children were added in field-index order, so child n
            // is field n.
            moveToField(((ChessField) grRegion.getChildren().get(indexChessField)));
        }

        public int getCurRegion() {
            return curRegion;
        }

        public void setCurRegion(int curRegion) {
            this.curRegion = curRegion;
            // Derives row and column from the index: for example, 18 gives row 4, column 2.
            setCurPos(curRegion / 4, curRegion % 4);
        }

        public int[] getCurPos() {
            return curPos;
        }

        public void setCurPos(int i, int j) {
            this.curPos = new int[]{i, j};
        }

        public TYPE getType() {
            return type;
        }

        public void setType(TYPE type) {
            this.type = type;
        }
    }

    /**
     * One square of the board, keeping both its flat index and its row and column for the diagonal
     * test.
     */
    private class ChessField extends Region {
        private int[] fieldIndex;
        private int fieldI;

        private ChessField(float x, float y, float width, float height) {
            super(x, y, width, height);
        }

        /**
         * A move is legal only if the target is on the piece's diagonal, no opposing piece has the
         * target on its own diagonal, and no other piece of the same side stands on it. For
         * example, white from 0 to 5, at row 1 column 1: the blacks at row 4 columns 0 and 2 both
         * give 3 versus 1, so the move passes unless the other white sits on 5. An opponent
         * standing on the target is at distance zero, so the attack check rejects it too.
         */
        public boolean isTranslateChessman(Chessman chessman) {
            if (isTrueTranslate(chessman)) {
                Array<Chessman> arChessmanInverse, arChessman;
                if (chessman.getType() == TYPE.WHITE) {
                    arChessmanInverse = arElBlack;
                    arChessman = arElWhite;
                } else {
                    arChessmanInverse = arElWhite;
                    arChessman = arElBlack;
                }
                // the field must not be reachable by an opposing piece
                for (Chessman chessmanInverse : arChessmanInverse) {
                    if (isTrueTranslate(chessmanInverse)) return false;
                }
                // the field must not be occupied by another own piece
                for (Chessman chessmanT : arChessman) {
                    // Skips the moving piece itself, so dropping a piece back on its own field is
                    // not blocked by this check.
                    if (chessman.equals(chessmanT)) continue;
                    if (chessmanT.getCurRegion() == ChessField.this.getFieldI()) return false;
                }
                return true;
            }
            return false;
        }

        public boolean isTrueTranslate(Chessman chessman) {
            // Equal row and column distances mean the same diagonal, and zero-zero, the piece's
            // own field, also counts. Pieces standing between the two fields are not considered.
            return (Math.abs(ChessField.this.getFieldIndex()[0] - chessman.getCurPos()[0]) == Math.abs(ChessField.this.getFieldIndex()[1] - chessman.getCurPos()[1]));
        }

        public int[] getFieldIndex() {
            return fieldIndex;
        }

        public void setFieldIndex(int i, int j) {
            this.fieldIndex = new int[]{i, j};
        }

        public int getFieldI() {
            return fieldI;
        }

        public void setFieldI(int fieldI) {
            this.fieldI = fieldI;
            // Keeps the row and column in step with the flat index, using the same 4-column layout
            // as Chessman.setCurRegion.
            setFieldIndex(fieldI / 4, fieldI % 4);
        }
    }
}
