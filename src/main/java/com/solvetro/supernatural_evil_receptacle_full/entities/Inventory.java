/*
 * A bottom tool bar that lays out three item cells and a level counter in a Table over a
 * background image, and slides up or down with move actions. putEntity places an entity in the
 * first empty cell, scanning left, middle, then right. A click on a cell goes through deselectAll
 * before that cell is activated, so at most one cell is selected at a time. Callers read the
 * selection with getActiveCell or isActiveItemEquals, and reset clears every cell. The inner
 * Inform group holds and shows the level number.
 */
package com.solvetro.supernatural_evil_receptacle_full.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;

//item bar
// inheritance from Actor CELL
public class Inventory extends Group {

    private Image background;
    private Cell cellLeft;
    private Cell cellMiddle;
    private Cell cellRight;
    private Inform inform;
    private Table layout;

    public int getLevel() {
        return this.inform.getLevel();
    }

    public Inventory(){
        background = new Image(ResourcesManager.getInstance().<Texture>get("gfx/tool_bar.png"));
        // The group takes the background texture's size, and the Table is given the same size so
        // the cells spread across the whole bar.
        setSize(background.getWidth(), background.getHeight());
        addActor(background);
        cellLeft = new Cell();
        cellMiddle = new Cell();
        cellRight = new Cell();
        inform = new Inform();
        layout = new Table();
        layout.setSize(background.getWidth(), background.getHeight());
        // Padding puts 10 units at the bar's outer edges and 5 on each inner side, so neighbouring
        // items end up 10 apart.
        layout.add(cellLeft).pad(10,10,10,5);
        layout.add(cellMiddle).pad(10,5,10,5);
        layout.add(cellRight).pad(10,5,10,5);
        layout.add(inform).pad(10,5,10,10);
        addActor(layout);
    }

    public void setLevelIndex(int index) {
        this.inform.setLevel(index);
    }

    public void show(){
        MoveToAction moveToAction = new MoveToAction();
        // Slides the bar to y = 95 over 0.3 s with a circular ease, keeping x as it is at the time
        // of the call.
        moveToAction.setPosition(this.getX(), 95);
        moveToAction.setDuration(0.3f);
        moveToAction.setInterpolation(Interpolation.circle);
        addAction(moveToAction);
    }

    public void hide(){
        MoveToAction moveToAction = new MoveToAction();
        // Moves the bar down to y = -50 over 0.2 s with no interpolation set, so the motion is
        // linear.
        moveToAction.setPosition(this.getX(), -50);
        moveToAction.setDuration(0.2f);
        addAction(moveToAction);
    }

    /**
     * Returns the first empty cell in left, middle, right order, or null when every cell holds an
     * entity or is locked.
     */
    public Cell findFreeCell()
    {
        Cell freeCell = null;

        if (cellLeft.isEmpty())
            freeCell = cellLeft;
        else if(cellMiddle.isEmpty())
            freeCell = cellMiddle;
        else if(cellRight.isEmpty())
            freeCell = cellRight;

        return freeCell;
    }

    public void putEntity(Entity entity)
    {
        Cell freeCell = findFreeCell();

        // When the bar is full the entity is not stored anywhere and a log line is the only record
        // of it.
        if(freeCell == null)
            Gdx.app.log("Inventory", "There is no free cell");
        else
            freeCell.putEntity(entity);
    }

    public void reset()
    {
        cellLeft.reset();
        cellMiddle.reset();
        cellRight.reset();
    }

    public void deselectAll()
    {
        cellLeft.deselect();
        cellMiddle.deselect();
        cellRight.deselect();
    }

    public Cell getActiveCell()
    {
        // Checks the cells in left, middle, right order and returns the first active one, or null
        // when none is selected.
        return (cellLeft.isActive)? cellLeft : (cellMiddle.isActive)? cellMiddle : (cellRight.isActive)? cellRight : null;
    }

    public boolean isActiveItemEquals(Entity entity)
    {
        // False when no cell is selected; otherwise compares the selected cell's entity with the
        // argument via equals.
        return getActiveCell() != null && getActiveCell().getEntity().equals(entity);
    }

    //inner class CELL
    public class Cell extends Actor {


        /**
         * isActive marks the selected cell, and isLocked makes a cell without an entity count as
         * occupied, so findFreeCell skips it.
         */
        private boolean isActive = false;
        private boolean isLocked = false;
        private Entity entity = null;
        private TextureRegion[][] textures;


        public Cell(){
            // Splits cell.png into 100 by 100 tiles; draw uses [0][0] for the selected look and
            // [1][0] for the normal one, so the sheet must be at least two tiles tall.
            textures = new TextureRegion(ResourcesManager.getInstance().<Texture>get("gfx/cell.png")).split(100, 100);
            setSize(100, 100);
            addListener(new ClickListener(){

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    select();
                }
            });
        }

        public void lock(){
            isLocked = true;
        }

        public void unlock(){
            isLocked = false;
        }

        public void select(){

            // The previous state is read before deselectAll clears it, so clicking an already
            // selected cell leaves every cell deselected and works as a toggle.
            boolean isActive = this.isActive;
            deselectAll();

            // isEmpty runs after deselectAll has also cleared isLocked, so only a cell that holds
            // an entity can become active.
            if(!isEmpty() && !isActive) {
                this.isActive = true;
            }
        }

        public void deselect(){
            isActive = false;
            isLocked = false;
        }

        public boolean isEmpty(){
            // A locked cell counts as occupied even when it holds no entity.
            return entity == null && !isLocked;
        }

        public void reset(){
            deselect();
            entity = null;
        }

        public void putEntity(Entity entity){
            if(isEmpty()){
                this.entity = entity;
                this.isLocked = false;
            }
            else{
                Gdx.app.log("Inventory", "Trying to use already used cell");
            }
        }

        public Entity getEntity()
        {
            return entity;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {



            if(isActive) {
                batch.draw(textures[0][0], getX(), getY());
            }
            else {
                batch.draw(textures[1][0], getX(), getY());
            }



            if(entity !=null) {
                // Centres the entity in the 100 by 100 cell from its scaled size; for example, a
                // 40 wide entity at scale 1.5 is 60 wide and goes at x + 50 - 30 = x + 20.
                entity.setPosition(getX() + 50 - entity.getWidth() * entity.getScaleX() / 2,
                        getY() + 50 - entity.getHeight() * entity.getScaleY() / 2);
                entity.draw(batch, parentAlpha);
                // Sets the batch tint back to white after the entity is drawn.
                batch.setColor(Color.WHITE);
            }
        }
    }

    private class Inform extends Group{

        private Label label;
        private int level;

        public Inform(){
            setBounds(0,0,100,100);
            Label.LabelStyle style = new Label.LabelStyle();
            style.font = new BitmapFont(Gdx.files.internal("font/carbon40.fnt"), new TextureRegion(ResourcesManager.getInstance().<Texture>get("font/carbon40.png")), false);
            style.fontColor = Color.WHITE;
            label = new Label("00", style);
            // Centres the label on (50, 45) of the 100 by 100 box, using the size of the initial
            // "00" text.
            label.setPosition(50 - label.getWidth()/2 +getX(), 45 - label.getHeight()/2 +getY());
            addActor(label);
        }
        public void setLevel(int index){
            level = index;
            label.setText(""+index);
            // Pads to two digits, so 7 shows as "07" while 12 stays "12".
            if(index <=9){
                label.setText("0"+index);
            }
        }
        public int getLevel(){
            return level;
        }
    }
}
