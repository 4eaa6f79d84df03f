/*
 * Runs a one-stroke drawing puzzle. With the spider entity as the active inventory item, the
 * player presses on one of twelve points and drags across a fixed set of nineteen lines, and each
 * crossing of a connected pair turns that line from white to black. create builds the scene, and
 * DrawingOneTouch owns the points, the lines and the drag state its listeners share. checkFinish
 * calls success once every line is drawn, and success fades and hides the puzzle group before
 * making the door touchable; the door's runnable then shows the next-level actor. Crossing an
 * already drawn line clears all progress through reset.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleByAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.actions.TouchableAction;
import com.badlogic.gdx.scenes.scene2d.actions.VisibleAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Array;
import com.solvetro.supernatural_evil_receptacle_full.Game;
import com.solvetro.supernatural_evil_receptacle_full.entities.Background;
import com.solvetro.supernatural_evil_receptacle_full.entities.Door;
import com.solvetro.supernatural_evil_receptacle_full.entities.Entity;
import com.solvetro.supernatural_evil_receptacle_full.entities.NextLevel;
import com.solvetro.supernatural_evil_receptacle_full.managers.AudioManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.VibrateManager;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.GameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.IGameScene;

import java.util.HashMap;

/**
 * curLvl keys both the inventory level index and every ResourcesManager.getItem lookup in this
 * scene.
 */
public class level8 extends GameScene implements IGameScene
{
    private final int curLvl;
    /**
     * The active inventory cell's entity must equal this one before the puzzle reacts to a press.
     */
    private Entity spider;
    private Image dust;
    private DrawingOneTouch drawingOneTouch;
    private Group grGame;
    private NextLevel nextLevel;
    private Door door;

    public level8()
    {
        curLvl = 8;
        // resources is inherited from GameScene and lists the level's sounds by type; these three
        // paths are the ones DrawingOneTouch and checkFinish play.
        resources = new HashMap<ResourcesManager.ResourceType, Array<String>>()
        {{
            put(ResourcesManager.ResourceType.SOUND, new Array<>(new String[]
                {
                    "sfx/l_ghostFarLaugh01.ogg",
                    "sfx/l_spiderCarnivorous.ogg",
                    "sfx/l_spiderScuttle.ogg"
                }));
        }};
    }

    /**
     * Adds actors in draw order: background, door, next-level actor, the puzzle group with the
     * dust image under the drawing area, and the spider entity on top.
     */
    public void create() {
        getInventory().setLevelIndex(curLvl);
        addActor(new Background(curLvl));

        nextLevel = new NextLevel(curLvl);
        nextLevel.setPosition(125,280);
        nextLevel.setSize(220,450);

        door = new Door(curLvl);
        door.setPosition(118,279);
        // The door stays untouchable until success re-enables it, so it can't be used before the
        // figure is finished.
        door.setTouchable(Touchable.disabled);
        door.setSound("doorGratingMetalGate.ogg");
        door.setType(Door.Type.DEFAULT);
        // Opening the door makes nextLevel visible; it covers nearly the same area as the door
        // (125,280 against 118,279).
        door.setRunnable(new Runnable() {
            @Override
            public void run() {
                nextLevel.setVisible(true);
            }
        });
        addActor(door);

        addActor(nextLevel);
        // dust and the drawing area share grGame so that success can fade and hide both with one
        // action.
        grGame = new Group();

        dust = new Image((Texture) ResourcesManager.getInstance().getItem(curLvl, "dust.png"));
        dust.setHeight(600);
        dust.setPosition(40,200);
        grGame.addActor(dust);

        drawingOneTouch = new DrawingOneTouch();
        // Raised by 200 within grGame, like dust; all point coordinates and touch positions in
        // DrawingOneTouch are in its local space.
        drawingOneTouch.setY(200);
        grGame.addActor(drawingOneTouch);

        addActor(grGame);

        spider = new Entity(ResourcesManager.getInstance().getItem(curLvl, "currentPoint.png"));
        spider.setPosition(20,290);
        addActor(spider);

    }

    /**
     * The steps run in order. Input is switched off first, so no drag can start during the
     * 3-second fade to alpha 0. The group is hidden next, and only after that does the door become
     * touchable.
     */
    private void success(){
        TouchableAction ta1 = Actions.touchable(Touchable.disabled);
        AlphaAction aa1 = Actions.alpha(0,3);
        VisibleAction va = Actions.visible(false);
        RunnableAction ra = Actions.run(new Runnable() {
            @Override
            public void run() {
                door.setTouchable(Touchable.enabled);
            }
        });
        SequenceAction sa1 = Actions.sequence(ta1, aa1, va, ra);

        grGame.addAction(sa1);

    }

    /**
     * Holds the drag state shared by its listeners. startPoint is the point the rubber-band line
     * grows from. currentPointNumber is the index last entered and is skipped by the next hit
     * test. previousX/Y is the last position where a hit test ran.
     */
    public class DrawingOneTouch extends Group{

        Array<Point> arrPoint;
        public ShapeRenderer renderer = new ShapeRenderer();
        private Image imgCurrentLine;
        Image imgCurrentPoint;
        Vector2 v2;
        Vector2 v2Len;
        float previousX;
        float previousY;
        /**
         * True while a drag should move the marker; either touchDown sets it, and touch up or
         * finishing clears it.
         */
        boolean isCurrentImageIsTouched = false;
        Array<Line> arrLine;
        Point startPoint;
        Point finishPoint;
        int currentPointNumber;

        public DrawingOneTouch() {
            setPosition(0,0);
            // 480x600 holds every hit box: centres run 80–400 in x and 80–520 in y, plus 40 on
            // each side.
            setSize(480,600);
            setTouchable(Touchable.enabled);

            v2 = new Vector2(0,0);
            v2Len = new Vector2(0,0);

            //current Line
            imgCurrentLine = new Image((Texture) ResourcesManager.getInstance().getItem(curLvl, "line.png"));
            // A quarter of the texture height, with the rotation origin at the strip's vertical
            // middle, matching the Line images so the band lines up with them.
            imgCurrentLine.setHeight(imgCurrentLine.getHeight()/4);
            imgCurrentLine.setOriginY(imgCurrentLine.getHeight() / 2);
            imgCurrentLine.setColor(Color.DARK_GRAY);
            // Width 0 keeps the band invisible until a drag sets it to the finger distance.
            imgCurrentLine.setWidth(0);

            imgCurrentPoint = new Image((Texture) ResourcesManager.getInstance().getItem(curLvl, "currentPoint.png"));
            // Origin at the bottom-right corner until checkFinish moves it to the centre for the
            // final grow animation.
            imgCurrentPoint.setScale(1.5f);
            imgCurrentPoint.setOrigin(imgCurrentPoint.getWidth(),0);
            imgCurrentPoint.setVisible(false);

            // variables[0] holds the twelve point centres, an outer ring 0–5 and an inner ring
            // 6–11. variables[1] holds the nineteen lines as index pairs into that list. The outer
            // pairs 0–1 and 3–4 are not listed.
            float [][][] variables = new float[][][]{
                    {
                            {80,200},//0
                            {80,400},//1
                            {240,520},//2
                            {400,400},//3
                            {400,200},//4
                            {240,80},//5
                            {160,250},//6
                            {160,350},//7
                            {240,420},//8
                            {320,350},//9
                            {320,250},//10
                            {240,180} //11
                    },
                    {
                            {1,2}, //0
                            {2,3}, //1
                            {4,5}, //2
                            {5,0}, //3
                            {6,7},
                            {7,8},
                            {8,9},
                            {9,10},
                            {10,11},
                            {11,6},

                            {6,0},
                            {7,1},
                            {8,2},
                            {9,3},
                            {10,4},
                            {11,5},

                            {6,9},
                            {7,10},
                            {8,11}
                    }
            };

            arrPoint = new Array<>();
            int i;
            for (i = 0; i < variables[0].length; i++){
                Point point = new Point(variables[0][i][0], variables[0][i][1]);
                arrPoint.add(point);
                addActor(point);
            }
            arrLine = new Array<>();

            for (i = 0; i < variables[1].length; i++){
                // Indices are stored as floats in the shared array and cast back; each Line takes
                // its endpoints' centres at construction.
                Line line = new Line(arrPoint.get((int) variables[1][i][0]),
                        arrPoint.get((int) variables[1][i][1]));
                arrLine.add(line);
                addActor(line);
            }

            // Added after the lines so the band draws over them.
            addActor(imgCurrentLine);

            // A z-index past the child count moves each point to the end in turn, so all points
            // end up drawn above the lines and the band.
            for(i =0; i < arrPoint.size;i++){
                arrPoint.get(i).setZIndex(50);
            }

            imgCurrentPoint.setZIndex(51);
            // Added last, so the marker draws above everything in the group.
            addActor(imgCurrentPoint);

            // Touching the visible marker resumes a stroke after the finger was lifted, because
            // the group's own touchDown ignores presses while the marker is shown.
            imgCurrentPoint.addListener(new DragListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                    isCurrentImageIsTouched = true;
                    AudioManager.getInstance().play("sfx/l_spiderCarnivorous.ogg");

                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    isCurrentImageIsTouched = false;
                    super.touchUp(event, x, y, pointer, button);
                }
            });

            addListener(new DragListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                    // The first point whose box contains the press wins. (120,220) lies in both
                    // point 0's box and point 6's box, so point 0 is chosen.
                    if(getInventory().getActiveCell()!= null &&
                            getInventory().getActiveCell().getEntity().equals(spider) &&
                            !imgCurrentPoint.isVisible()) {
                        previousX = x;
                        previousY = y;

                        for (int i = 0; i < arrPoint.size; i++) {
                            if (arrPoint.get(i).pointIsInput(x, y)) {
                                AudioManager.getInstance().play("sfx/l_spiderCarnivorous.ogg");
                                VibrateManager.getInstance().vibrate(50);
                                startPoint = arrPoint.get(i);
                                currentPointNumber = i;
                                imgCurrentLine.setPosition(startPoint.getCenterX(), startPoint.getCenterY());
                                imgCurrentPoint.setPosition(x - imgCurrentPoint.getWidth() / 2, y - imgCurrentPoint.getHeight() / 2);
                                isCurrentImageIsTouched = true;
                                imgCurrentLine.setVisible(true);
                                imgCurrentPoint.setVisible(true);
                                break;
                            }
                        }
                    }

                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    // startPoint stays null until a press lands on a point; until then the band
                    // isn't updated and v2Len keeps its last value.
                    if (isCurrentImageIsTouched) {
                        if (startPoint != null) {
                            imgCurrentPoint.setPosition(x - imgCurrentPoint.getWidth() / 2, y - imgCurrentPoint.getHeight() / 2);

                            // v2 runs from the start point's centre to the marker's centre. For a
                            // start at (80,200) and the finger at (80,400) it is (0,200), so the
                            // band is rotated 90 degrees and is 200 wide.
                            v2.set(imgCurrentPoint.getX() + imgCurrentPoint.getWidth() / 2 - startPoint.getCenterX(),
                                    imgCurrentPoint.getY() + imgCurrentPoint.getHeight() / 2 - startPoint.getCenterY());

                            imgCurrentLine.setPosition(startPoint.getCenterX(), startPoint.getCenterY() - imgCurrentLine.getHeight() / 2);
                            imgCurrentLine.setRotation(v2.angle());
                            imgCurrentLine.setWidth(v2.len());

                            imgCurrentLine.layout();

                            // Distance moved since the last hit test; it throttles the test below.
                            v2Len.set(previousX - x, previousY - y);
                        }

                        // Hit tests run only after at least 20 units of movement. Moving from
                        // (100,100) to (112,116) is exactly 20 and triggers one, and that position
                        // becomes the new reference.
                        if (v2Len.len() >= 20) {
                            previousX = x;
                            previousY = y;
                            for (int i = 0; i < arrPoint.size; i++) {
                                // The point last entered is skipped, so staying inside its box
                                // doesn't count again. Entering a point that no line joins to
                                // startPoint updates currentPointNumber and finishPoint but leaves
                                // startPoint, so the band keeps growing from the old point.
                                if (!arrPoint.get(i).equals(arrPoint.get(currentPointNumber)) && arrPoint.get(i).pointIsInput(x, y)) {

                                    currentPointNumber = i;
                                    finishPoint = arrPoint.get(i);
                                    AudioManager.getInstance().play("sfx/l_spiderScuttle.ogg");
                                    VibrateManager.getInstance().vibrate(50);
                                    // A temporary Line used only for lookup. Line.equals ignores
                                    // direction, so going from 3 to 2 matches the stored pair
                                    // {2,3}.
                                    Line l = new Line(startPoint, finishPoint);

                                    for (int j = 0; j < arrLine.size; j++) {
                                        if (arrLine.get(j).equals(l)) {

                                            // An undrawn line turns black. A line that is already
                                            // drawn has been crossed twice, which clears every
                                            // line and hides the marker and band, while the drag
                                            // flag stays set.
                                            if (!arrLine.get(j).isDrawn()) {
                                                arrLine.get(j).setDrawn(true);
                                            } else {
                                                reset();
                                            }

                                            // The reached point becomes the new start either way,
                                            // and checkFinish runs after every matched line.
                                            startPoint = arrPoint.get(i);
                                            checkFinish();
                                            break;
                                        }
                                    }

                                    break;
                                }
                            }
                        }

                        super.touchDragged(event, x, y, pointer);
                    }
                }
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // isReset stays true only when no drawn line differs from the actor hit at the
                    // release point. With nothing drawn, release always resets; otherwise progress
                    // is kept, and the visible marker must be touched to continue.
                    boolean isReset = true;

                    for (Line line: arrLine) {
                        if(hit(x,y,true) != line && line.isDrawn){
                            isReset = false;
                            Gdx.app.log("touchUp","");
                            break;
                        }
                    }

                    isCurrentImageIsTouched = false;
                    if(isReset) {
                        reset();
                    }
                    super.touchUp(event, x, y, pointer, button);
                }
            });
        }

        /**
         * Finishes only when the count of drawn lines equals all nineteen; any fewer does nothing.
         */
        public void checkFinish(){
            int iLine = 0;
            for(int i =0; i < arrLine.size;i++){
                if(arrLine.get(i).isDrawn()){
                    iLine++;
                }

            }
            if (iLine == arrLine.size){
                // The band is removed, the marker stops taking input and moves to (240,300), then
                // grows by 10 in scale over 3 seconds (1.5 to 11.5). Meanwhile success fades the
                // group that contains it.
                imgCurrentLine.remove();
                isCurrentImageIsTouched = false;
                imgCurrentPoint.setOrigin(imgCurrentPoint.getWidth() / 2, imgCurrentPoint.getHeight() / 2);
                imgCurrentPoint.setTouchable(Touchable.disabled);
                imgCurrentPoint.setPosition(getWidth()/2,getHeight()/2);
                ScaleByAction scaleToAction = Actions.scaleBy(10,10,3);
                imgCurrentPoint.addAction(scaleToAction);
                success();

                AudioManager.getInstance().play("sfx/l_ghostFarLaugh01.ogg");
            }
        }
        /**
         * Clears every line's drawn state and hides the marker and band, so the next press on the
         * group can start a fresh stroke; startPoint and currentPointNumber keep their values.
         */
        public void reset(){
            for(int i =0; i < arrLine.size; i++){
                arrLine.get(i).setDrawn(false);
            }

            imgCurrentPoint.setVisible(false);
            imgCurrentLine.setVisible(false);
            imgCurrentLine.setWidth(0);
            imgCurrentLine.layout();
            v2.set(0, 0);
            v2Len.set(0, 0);
        }

        /**
         * One edge of the figure, shown as a white strip while undrawn and a black strip once
         * drawn; it draws its images directly with the batch it is given.
         */
        public class Line  extends Actor {

            private Image imgL1;
            private Image imgL2;
            private Image imgL3;

            private boolean isDrawn = false;
            private boolean isDrawnOnce = false;
            private float x1;
            private float y1;
            private float x2;
            private float y2;
            private Point point1;
            private Point point2;
            private Vector2 vector2;

            private int type;

            public Line(Point p1, Point p2){
                imgL1 = new Image((Texture) ResourcesManager.getInstance().getItem(curLvl, "line.png"));
                imgL2 = new Image((Texture) ResourcesManager.getInstance().getItem(curLvl, "line.png"));

                x1 = p1.getCenterX();
                // The texture height is quartered below, so subtracting an eighth of the original
                // height centres the thin strip on the point. The origin at the strip's middle
                // makes it pivot around the first point's centre.
                y1 = p1.getCenterY() - imgL1.getHeight()/8;

                x2 = p2.getCenterX();
                y2 = p2.getCenterY() - imgL1.getHeight()/8;

                point1 = p1;
                point2 = p2;

                // The vector's length and angle become the strip's width and rotation. Point 1
                // (80,400) to point 2 (240,520) gives (160,120): 200 long at about 36.87 degrees.
                vector2 = new Vector2(x2-x1, y2-y1);

                imgL1.setPosition(x1, y1);
                imgL1.setWidth(vector2.len());
                imgL1.setHeight(imgL1.getHeight()/4);
                imgL1.setOriginY(imgL1.getHeight() / 2);
                imgL1.setColor(Color.WHITE);
                imgL1.setRotation(vector2.angle());

                imgL2.setPosition(x1, y1);
                imgL2.setWidth(vector2.len());
                imgL2.setHeight(imgL2.getHeight()/4);
                imgL2.setOriginY(imgL2.getHeight() / 2);
                imgL2.setColor(Color.BLACK);
                imgL2.setRotation(vector2.angle());

                // type is set to 1 here, so draw and setDrawn take the two-state path.
                type = 1;

            }

            @Override
            public void draw(Batch batch, float parentAlpha) {
                super.draw(batch, parentAlpha);

                if(type == 1) {
                    if (isDrawn) {
                        imgL2.draw(batch, parentAlpha);
                    } else {
                        imgL1.draw(batch, parentAlpha);
                    }
                }else{
                    if (isDrawn){
                        imgL2.draw(batch, parentAlpha);
                    } else if(isDrawnOnce){
                        imgL1.draw(batch, parentAlpha);
                    } else {
                        imgL3.draw(batch, parentAlpha);
                    }
                }
            }

            public Point getPoint1() {
                return point1;
            }

            public Point getPoint2() {
                return point2;
            }

            public boolean isDrawn() {
                return isDrawn;
            }

            /**
             * With type 1, true marks the line drawn; false clears both flags.
             */
            public void setDrawn(boolean drawn) {
                if(drawn){
                    if (type == 1) {
                        isDrawn = drawn;
                    } else if(isDrawnOnce){
                        isDrawn = true;
                    } else{
                        isDrawnOnce = true;
                    }

                }else{
                    isDrawn = false;
                    isDrawnOnce = false;
                }
            }

            /**
             * Equal when the endpoints match in either order, by Point's coordinate equality,
             * which lets a Line built during a stroke find the stored one.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;

                Line line = (Line) o;

                return point1.equals(line.point1) && point2.equals(line.point2) ||
                        point1.equals(line.point2) && point2.equals(line.point1);
            }

            @Override
            public int hashCode() {
                int result = point1.hashCode();
                result = 31 * result + point2.hashCode();
                return result;
            }
        }

        /**
         * A node of the figure whose hit box is an 80x80 square centred on (pointX, pointY) in
         * DrawingOneTouch's coordinates; hit tests and drawing use these fields, not the Actor
         * position.
         */
        public class Point extends Actor {

            private Image imgPoint;

            float pointX;
            float pointY;
            float size;

            public ShapeRenderer renderer;

            public Point(float x, float y){
                pointX = x;
                pointY = y;
                size = 80;
                if(Game.DEBUG) {
                    renderer = new ShapeRenderer();
                }

                imgPoint = new Image((Texture) ResourcesManager.getInstance().getItem(curLvl, "point.png"));

                // Centres the point image on the stored coordinates, which getCenterX/Y return
                // unchanged.
                imgPoint.setPosition(getCenterX()-imgPoint.getWidth()/2, getCenterY() - imgPoint.getHeight()/2);
            }


            /**
             * Inclusive square test. For point 0 at (80,200) it accepts x from 40 to 120 and y
             * from 160 to 240, so neighbouring boxes can share an edge.
             */
            public boolean pointIsInput(float x, float y){

                return (x>=pointX-size/2 && x<=pointX+size/2)
                        && (y>=pointY-size/2 && y<=pointY+size/2);

            }

            public float getCenterX(){
                return pointX;
            }

            public float getCenterY(){
                return pointY;
            }

            @Override
            public void draw(Batch batch, float parentAlpha) {
                super.draw(batch, parentAlpha);

                imgPoint.draw(batch, parentAlpha);

                // The batch is ended before the ShapeRenderer draws the red hit-box outline and
                // begun again after, because a SpriteBatch and a ShapeRenderer can't draw at the
                // same time. Copying the batch matrices keeps the outline in the image's space.
                if (Game.DEBUG) {
                    batch.end();
                    renderer.begin(ShapeRenderer.ShapeType.Line);
                    renderer.setColor(Color.RED);
                    renderer.setProjectionMatrix(batch.getProjectionMatrix());
                    renderer.setTransformMatrix(batch.getTransformMatrix());
                    renderer.line(pointX-size/2,pointY-size/2,pointX+size/2,pointY-size/2);
                    renderer.line(pointX-size/2,pointY-size/2,pointX-size/2,pointY+size/2);

                    renderer.line(pointX+size/2,pointY-size/2,pointX+size/2,pointY+size/2);
                    renderer.line(pointX-size/2,pointY+size/2,pointX+size/2,pointY+size/2);
                    renderer.end();
                    batch.begin();
                }
            }

            /**
             * Equality is by centre coordinates only, so two Point objects at the same place
             * compare equal.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;

                Point point = (Point) o;

                return point.getCenterX() == this.getCenterX() && point.getCenterY() == this.getCenterY();
            }

            @Override
            public int hashCode() {
                // +0.0f and -0.0f are equal under == in equals, so both hash to 0 here, which
                // keeps hashCode consistent with equals.
                int result = (pointX != +0.0f ? Float.floatToIntBits(pointX) : 0);
                result = 31 * result + (pointY != +0.0f ? Float.floatToIntBits(pointY) : 0);
                return result;
            }
        }
    }
}
