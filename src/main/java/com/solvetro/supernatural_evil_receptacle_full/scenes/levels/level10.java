/*
 * In the tenth level a witch grows every frame, and the player must collect three items and apply
 * each one to her before she grows too large. draw drives the growth through sizeDivider. The
 * witch's click listener consumes the active item, and checkFinish counts the hits, stopping the
 * growth once all three are used. If time runs out a cry plays, clicks stop and the level rebuilds
 * itself. A crow sound loops throughout.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.solvetro.supernatural_evil_receptacle_full.entities.Background;
import com.solvetro.supernatural_evil_receptacle_full.entities.Entity;
import com.solvetro.supernatural_evil_receptacle_full.entities.NextLevel;
import com.solvetro.supernatural_evil_receptacle_full.managers.AudioManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.VibrateManager;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.GameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.IGameScene;

import java.util.HashMap;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class level10 extends GameScene implements IGameScene {
    private final int curLvl = 10;
    private Image imgGhost;

    private Entity cross;
    private Entity book;
    private Entity bottle;

    private NextLevel nextLevel;
    private RepeatAction randomSound;

    private boolean isSuccess;

    /**
     * Counts the items still to be applied to the witch; it starts at 3, and reaching 0 wins the
     * level.
     */
    private int applicableElements;
    private float iGhostWidth;
    private float iGhostHeight;
    /**
     * The witch is drawn at her natural size divided by this value, so as it shrinks she grows.
     */
    private float sizeDivider;
    private boolean gameOver;

    public level10() {
        resources = new HashMap<ResourcesManager.ResourceType, Array<String>>() {
            {
                put(ResourcesManager.ResourceType.SOUND, new Array<String>(new String[] {
                        "sfx/l_witchGroan.ogg",
                        "sfx/l_ghostScream.ogg",
                        "sfx/l_cry.ogg",
                        "sfx/l_crow1.ogg" }));
            }
        };
    }

    /**
     * Sets all state again because create runs on every show and on the timeout rebuild in draw.
     */
    public void create() {
        applicableElements = 3;
        sizeDivider = 4;
        gameOver = false;
        isSuccess = false;
        getInventory().setLevelIndex(curLvl);
        addActor(new Background(curLvl));

        nextLevel = new NextLevel(curLvl);
        nextLevel.setPosition(130, 220);
        nextLevel.setSize(220, 300);

        // The field keeps later create calls on the same instance from adding a second crow loop.
        if(randomSound == null) getRandomSound();

        cross = new Entity(ResourcesManager.getInstance().getItem(curLvl, "cross.png"), new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                cross.pushToInventory();
            }
        });
        cross.setPosition(30, 410);
        addActor(cross);

        book = new Entity(ResourcesManager.getInstance().getItem(curLvl, "book.png"), new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                book.pushToInventory();
            }
        });
        book.setPosition(75, 218);
        addActor(book);

        bottle = new Entity(ResourcesManager.getInstance().getItem(curLvl, "bottle.png"), new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                bottle.pushToInventory();
            }
        });
        bottle.setPosition(360, 342);
        addActor(bottle);

        imgGhost = new Image((Texture) ResourcesManager.getInstance().getItem(curLvl, "witch.png"));
        imgGhost.setPosition(240, 479);
        iGhostHeight = imgGhost.getHeight();
        iGhostWidth = imgGhost.getWidth();
        imgGhost.setSize(iGhostWidth/sizeDivider, iGhostHeight/sizeDivider);
        imgGhost.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(!gameOver) {
                    // The three items are checked one after another; each match clears the active
                    // cell and counts one hit through checkFinish. Clicks are ignored once the cry
                    // has played.
                    if ((getInventory().getActiveCell() != null) && (getInventory().getActiveCell().getEntity().equals(bottle))) {
                        getInventory().getActiveCell().reset();
                        checkFinish();
                    }
                    if ((getInventory().getActiveCell() != null) && (getInventory().getActiveCell().getEntity().equals(book))) {
                        getInventory().getActiveCell().reset();
                        checkFinish();
                    }
                    if ((getInventory().getActiveCell() != null) && (getInventory().getActiveCell().getEntity().equals(cross))) {
                        getInventory().getActiveCell().reset();
                        checkFinish();
                    }
                    super.clicked(event, x, y);
                }
            }
        });
        addActor(imgGhost);
        addActor(nextLevel);
    }

    private void getRandomSound() {
        // In one cycle the code waits 2 s and plays a caw, waits 0.5 s and plays another, then
        // waits 4 s, so the crow calls twice every 6.5 s.
        DelayAction da1 = delay(2, run(getRunnableSound()));
        DelayAction da2 = delay(0.5f, run(getRunnableSound()));
        DelayAction da4 = delay(4);

        randomSound = forever(sequence(da1, da2, da4));
        addAction(randomSound);
    }

    private Runnable getRunnableSound() {
        // тут будем проигрывать звуки ворон
        Runnable r = new Runnable() {
            @Override
            public void run() {
                AudioManager.getInstance().play("sfx/l_crow1.ogg");
            }
        };
        return r;
    }

    private void addAnimationOnGhost() {
        // Fades to half opacity over 0.3 s and back over 0.1 s, giving a short flinch on each hit.
        AlphaAction aa1 = alpha(0.5f, 0.3f);
        AlphaAction aa2 = alpha(1, 0.1f);
        SequenceAction sa = sequence(aa1, aa2);
        imgGhost.addAction(sa);
    }

    /**
     * Each hit flashes the witch, plays a groan and vibrates for 100 ms. On the third hit,
     * isSuccess stops the growth in draw, the witch fades over 1 s and is hidden, and nextLevel is
     * made visible after a 1 s delay.
     */
    public void checkFinish() {
        addAnimationOnGhost();
        AudioManager.getInstance().play("sfx/l_witchGroan.ogg");
        VibrateManager.getInstance().vibrate(100);
        applicableElements--;
        if(applicableElements == 0) {
            isSuccess = true;
            AudioManager.getInstance().play("sfx/l_ghostScream.ogg");
            SequenceAction sa = sequence(alpha(0, 1), visible(false));
            imgGhost.addAction(sa);
            DelayAction da = delay(1, visible(true));
            nextLevel.addAction(da);
        }
    }

    /**
     * Called only from draw, right before clearChildren and create. create sets the counters and
     * sizeDivider again, so the effects that last are the cleared inventory and the items taken
     * back from it.
     */
    private void reset() {
        getInventory().reset();
        applicableElements = 3;
        sizeDivider = 5;
        gameOver = false;
        imgGhost.setPosition(240, 479);
        book.getFromInventory();
        cross.getFromInventory();
        bottle.getFromInventory();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if(!isSuccess) {
            if (sizeDivider > 1) {
                sizeDivider -= 0.005f;
                imgGhost.setSize(iGhostWidth / sizeDivider, iGhostHeight / sizeDivider);
                imgGhost.layout();
                imgGhost.setX(240 - (imgGhost.getWidth() / 2));
                imgGhost.setY(imgGhost.getY() - 0.09f);
            } else if (sizeDivider > 0.5) {
                sizeDivider -= 0.05f;
                imgGhost.setSize(iGhostWidth / sizeDivider, iGhostHeight / sizeDivider);
                imgGhost.layout();
                imgGhost.setX(240 - (imgGhost.getWidth() / 2));
                imgGhost.setY(imgGhost.getY() - 15);
            } else if (sizeDivider > 0.2) {
                if(!gameOver) {
                    AudioManager.getInstance().play("sfx/l_cry.ogg");
                    gameOver = true;
                }
                sizeDivider -= 0.003f;
            } else {
                // Below 0.2 the level is rebuilt: its actors are removed and create runs again,
                // which restarts the growth at 4.
                reset();
                clearChildren();
                create();
            }
        }
        super.draw(batch, parentAlpha);
    }
}
