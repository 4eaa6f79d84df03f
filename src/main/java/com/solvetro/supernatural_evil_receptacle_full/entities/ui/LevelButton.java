/*
 * Draws one 86x86 level-selection door in a scene2d stage and turns a tap on it into a scene
 * change. The status field picks which frame of the door sheet is drawn. update() derives that
 * status from the level count and the last opened door stored in preferences. The click listener
 * changes scene only when the status is OPENED, and it toggles the pressed flag so that draw()
 * shows the pressed frame while a touch is held.
 */
package com.solvetro.supernatural_evil_receptacle_full.entities.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.supernatural_evil_receptacle_full.managers.PreferencesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.SceneManager;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.LevelList;

public class LevelButton  extends Actor {

    private Status status ;
    private int index;
    /**
     * Rows of the door image cut into 85x86 cells. draw() uses row 0 for a normal opened door, 1
     * for a pressed one, 2 for closed and 3 for missing, always in column 0.
     */
    private TextureRegion[][] textures ;
    /**
     * Set on touch down and cleared on touch up by the listener; it is read only when an opened
     * door is drawn.
     */
    private boolean isPressed;
    private BitmapFont font;
    /**
     * Label shown on an opened door, built once in the constructor from the index.
     */
    private String indexText;

    public enum Status {
        OPENED, CLOSED, MISSING
    }

    public LevelButton(Status defaultStatus, int defaultIndex) {
        super();
        setSize(86,86);
        setColor(1f, 1f, 1f, 1f);
        font = new BitmapFont(Gdx.files.internal("font/carbon40.fnt"), new TextureRegion(ResourcesManager.getInstance().getCached("font/carbon40.png")), false);

        // split returns a grid indexed [row][column], so each row of the sheet becomes one state
        // frame.
        textures = new TextureRegion(ResourcesManager.getInstance().getCached("gfx/door.png")).split(85, 86);
        status = defaultStatus;
        index = defaultIndex;
        addListener(new ClickListener() {

            // Local coordinates stored on touch down and touch up and compared in clicked() to
            // tell a tap from a drag.
            Vector2 touchStart = new Vector2();
            Vector2 touchFinish = new Vector2();
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                touchStart.set(x, y);
                isPressed=true;
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                touchFinish.set(x, y);
                isPressed=false;
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // epsilonEquals with 10 accepts the release if each axis moved by at most 10
                // units. For example, down at (40,40) and up at (48,35) still counts as a tap.
                if (touchStart.epsilonEquals(touchFinish, 10)) {
                    if (getStatus()==Status.OPENED){
                        // The zero-based index is passed straight to the level lookup, so button 0
                        // opens the first level.
                        SceneManager.getInstance().changeScene(LevelList.getLevelClassById(index));
                    }
                }
                super.clicked(event, x, y);
            }
        });
        isPressed=false;
        indexText=(index+1)+"";
        // Indexes 0 to 8 get a leading zero: index 4 gives "05", while index 9 gives "10".
        if (index<=8) indexText="0"+(index+1);
    }

    public void update() {
        // Indexes at or past the level count become MISSING whatever the saved progress. Below it,
        // an index up to the stored last door is OPENED. For example, with 20 levels and a last
        // door of 3, indexes 0 to 3 are opened, 4 to 19 closed and 20 and up missing.
        if (index < LevelList.getLevelsCount()) {
            if (index <= PreferencesManager.getInstance().getLastOpenedDoor()) {
                status = Status.OPENED;
            } else {
                status = Status.CLOSED;
            }
        }else{
            status=Status.MISSING;
        }
    }
    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void draw (Batch batch, float parentAlpha) {
        // Tinting with parentAlpha makes the door fade along with its parent.
        batch.setColor(1f,1f,1f,parentAlpha);
        switch (status){
            case OPENED:
                if (isPressed){
                    batch.draw(textures[1][0], this.getX(), this.getY());
                }else {
                    batch.draw(textures[0][0], this.getX(), this.getY());
                }
                // Keeps the font's RGB and replaces only its alpha, so the label fades with the
                // door.
                font.setColor(font.getColor().r, font.getColor().g, font.getColor().b, parentAlpha);
                // Labels for index 99 and above are drawn 10 units further left than shorter ones.
                if (index<99){
                    font.draw(batch, indexText, this.getX() + 20, this.getY() + 57);
                }else{
                    font.draw(batch, indexText, this.getX() + 10, this.getY() + 57);
                }
                break;
            case CLOSED:
                batch.draw(textures[2][0], this.getX(), this.getY());
                break;
            case MISSING:
                batch.draw(textures[3][0], this.getX(), this.getY());
                break;

        }
    }
}
