/*
 * A clickable door built as a group around one image, whose open and close animations are scene2d
 * actions. Clicks reach open() through the listener from setType. open() and close() check the
 * locked, opened and closable flags and then hand off to setActions, which squeezes the door
 * horizontally, may slide it, plays the sound and queues the optional runnable after the
 * animation. The first setPosition call records the home position that a reversed door slides
 * from.
 */
package com.solvetro.supernatural_evil_receptacle_full.entities;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.supernatural_evil_receptacle_full.managers.AudioManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;

public class Door extends Group {

    public static enum Type {

        DEFAULT

    }

    private Image imgDoor;
    private boolean isOpened  = false;
    private boolean isLocked  = false;
    private boolean isReverse = false;
    private boolean isClosable = false;
    private Vector2 vPos;
    private EventListener listener;
    private String fileSound = "doorOpen.ogg";
    private Runnable runnable;

    public static enum EXT {

        PNG,
        JPG

    }

    /**
     * Example: level 3, part 2 loads "gfx/levels/items/level3/door2.png".
     */
    public Door(int currentLevel, int partOfDoor) {

        imgDoor = new Image((Texture) ResourcesManager.getInstance().get("gfx/levels/items/level" +
                                                               currentLevel + "/door" + partOfDoor +
                                                               ".png"));

        createDoor();

    }

    public Door(int currentLevel) {

        imgDoor = new Image((Texture) ResourcesManager.getInstance().get("gfx/levels/items/level" +
                                                               currentLevel + "/door.png"));

        createDoor();

    }

    public Door(int currentLevel, EXT ext) {

        String strDoor = "gfx/levels/items/level" + currentLevel + "/door" +
                         (ext == EXT.PNG ? ".png" : ".jpg");

        imgDoor = new Image((Texture) ResourcesManager.getInstance().get(strDoor));

        createDoor();

    }

    public Door(Texture texture) {

        imgDoor = new Image(texture);

        createDoor();

    }

    /**
     * The group takes the image's size, which setActions uses for the slide offset of a reversed
     * door.
     */
    public void createDoor() {

        addActor(imgDoor);

        setSize(imgDoor.getWidth(), imgDoor.getHeight());

    }

    /**
     * Does nothing while locked; an opened door closes again only when closable, and a closed door
     * opens.
     */
    public void open() {

        if (!isLocked) {

            if (isOpened) {

                if (isClosable) {

                    close(); // close established door

                }

            } else {

                setActions(true);

            }

        }

    }

    public void close() {

        if (isOpened && !isLocked) {

            setActions(false);

        }

    }

    /**
     * Running actions are cleared first, so a new open or close replaces one still in progress.
     * isOpened changes at once, not when the animation ends.
     */
    private void setActions(boolean isOpens) {

        if (getActions().size > 0) {

            getActions().clear();

        }
        isOpened = isOpens;

        ParallelAction action =
                parallel(scaleTo(isOpens ? 0.2f : 1, 1, 1));
        // The x scale shrinks to 0.2 about the left edge, so a reversed door also moves right by
        // 80% of its width to keep its right edge in place: width 100 from home x 0 ends at x 80
        // with drawn width 20, so the right edge is still at 100. vPos is set only by setPosition,
        // so a reversed door must be positioned before it moves.
        if (isReverse) {

            float x = vPos.x;
            action.addAction(moveTo(x + (isOpens ? getWidth() * 0.8f : 0),
                                    getY(),
                                    1));

        }

        SequenceAction sequenceAction = sequence(action);

        // The runnable runs once the scale and slide finish, after both opening and closing.
        if (runnable != null) {

            sequenceAction.addAction(run(runnable));

        }

        addAction(sequenceAction);

        playSound();

    }

    private void playSound() {

        // An empty file name turns the sound off.
        if (!fileSound.equals("")) {

            AudioManager.getInstance().play("sfx/" + fileSound);

        }

    }

    public void setReverse(boolean isReverse) {

        this.isReverse = isReverse;

    }

    public void setClosable(boolean isClosable) {

        this.isClosable = isClosable;

    }

    public void setType(Type type) {

        switch (type) {

            case DEFAULT:
                listener = new ClickListener() {

                    @Override
                    public void clicked(InputEvent event, float x, float y) {

                        open();

                        super.clicked(event, x, y);

                    }

                };

                break;

        }

        setListener(listener);

    }

    public void setRunnable(Runnable runnable) {

        this.runnable = runnable;

    }

    public void setSound(String fileName) {

        fileSound = fileName;

    }

    public void setListener(EventListener listener) {

        this.listener = listener;

        // A listener is added only while the group has none; otherwise the new one is only kept in
        // the field.
        if (getListeners().size == 0) { //if no listeners

            addListener(listener);

        }else{

            this.listener = listener;

        }

    }

    public boolean isOpened() {

        return isOpened;

    }

    public void lock() {

        isLocked = true;

    }

    public void unlock() {

        isLocked = false;

    }

    /**
     * Restores full opacity and visibility; the scale, position and opened state stay as they are.
     */
    public void reset() {

        setColor(1, 1, 1, 1);
        setVisible(true);

    }

    @Override
    public void setPosition(float x, float y) {

        if (vPos == null) {

            vPos = new Vector2(x, y);

        }

        super.setPosition(x, y);

    }

}
