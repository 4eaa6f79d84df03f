/*
 * Runs a two-stage puzzle: the player uses either stone on the window's two hidden broken panes to
 * let light in, then turns a dial through a fixed six-position code. Each pane that breaks shows
 * its light and thins the dark overlay, and the dial listener refuses touches until both lights
 * are visible. Every released drag snaps the dial to a multiple of 60 degrees and feeds that
 * position to checkSuccess. checkSuccess tracks progress through arKeySuccess and calls success on
 * the sixth correct stop in a row. success shrinks the window group to nothing over 3 s and then
 * shows nextLevel, placed behind it.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Array;
import com.solvetro.supernatural_evil_receptacle_full.entities.Background;
import com.solvetro.supernatural_evil_receptacle_full.entities.Door;
import com.solvetro.supernatural_evil_receptacle_full.entities.Entity;
import com.solvetro.supernatural_evil_receptacle_full.entities.NextLevel;
import com.solvetro.supernatural_evil_receptacle_full.entities.Region;
import com.solvetro.supernatural_evil_receptacle_full.managers.AudioManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.LogManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager.ResourceType;
import com.solvetro.supernatural_evil_receptacle_full.managers.VibrateManager;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.GameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.IGameScene;

import java.util.HashMap;

public class level13 extends GameScene implements IGameScene {

    private final int curLvl = 13;
    private Image light1, light3;
    private Group grWindow;
    private Image windowBrokenP3;
    private Image windowBrokenP1;
    private Image dark;
    private Image round;
    private Image window;
    private Entity stone1;
    private Entity stone3;
    private NextLevel nextLevel;
    private Image pointer;
    /**
     * Expected dial positions in 60-degree units; indexAngle counts how many have been matched in
     * order so far.
     */
    private int[] arKeySuccess;
    /**
     * Last snapped dial position, from 0 to 5.
     */
    private int curAngle;
    private int indexAngle;
    private boolean isSuccess;
    private Door door;

    public level13() {
        // Sound effects this level plays by path through AudioManager.play.
        resources = new HashMap<ResourceType, Array<String>>(){{
            put(ResourceType.SOUND, new Array<String>(new String[]{
                    "sfx/l_glassBreak.ogg",
                    "sfx/l_horrorEffect8.ogg",
                    "sfx/l_tick.ogg",
                    "sfx/l_woodHit.ogg",
            }));
        }};
}

    @Override
    public void create() {
        // sequence of dial positions (in 60 degree steps) that solves the level
        arKeySuccess = new int[]{2,4,3,1,5,0};
        indexAngle = 0;

        isSuccess = false;

        getInventory().setLevelIndex(curLvl);

        addActor(new Background(curLvl,Background.EXT.JPG));

        // Added before grWindow so the window covers it until success scales the window away.
        nextLevel = new NextLevel(curLvl);
        nextLevel.setPosition(140,490);
        nextLevel.setSize(210,250);

        light1 = new Image((Texture)ResourcesManager.getInstance().getItem(curLvl,"light1.png"));
        light1.setTouchable(Touchable.disabled);
        light1.setVisible(false);
        light1.setPosition(132,401);

        light3 = new Image((Texture)ResourcesManager.getInstance().getItem(curLvl,"light3.png"));
        light3.setTouchable(Touchable.disabled);
        light3.setVisible(false);
        light3.setPosition(0,289);

        grWindow = new Group();
        addActor(nextLevel);

        window = new Image((Texture) ResourcesManager.getInstance().getItem(curLvl, "window.png"));
        window.setPosition(91, 445);
        window.setOrigin(window.getWidth()/2,window.getHeight()/2);
        grWindow.addActor(window);

        windowBrokenP1 = new Image((Texture) ResourcesManager.getInstance().getItem(curLvl, "windowBrokenP1.png"));
        // Broken panes start fully transparent but still take clicks, so the player can hit them
        // before they show.
        windowBrokenP1.setColor(1,1,1,0);
        windowBrokenP1.setPosition(135,670);
        windowBrokenP1.addListener(getWindowClickListener(windowBrokenP1,light1));
        grWindow.addActor(windowBrokenP1);

        windowBrokenP3 = new Image((Texture) ResourcesManager.getInstance().getItem(curLvl, "windowBrokenP3.png"));
        windowBrokenP3.setColor(1,1,1,0);
        windowBrokenP3.setPosition(135,579);
        windowBrokenP3.addListener(getWindowClickListener(windowBrokenP3,light3));
        grWindow.addActor(windowBrokenP3);

        // The origin is the window's centre, given in parent coordinates because the group stays
        // at (0, 0), so the scaleTo in success shrinks the window toward its middle.
        grWindow.setOrigin(window.getX()+window.getWidth()/2, window.getY()+window.getHeight()/2);
        addActor(grWindow);

        round = new Image((Texture) ResourcesManager.getInstance().getItem(curLvl, "round.png"));
        round.setPosition(109, 200);
        round.setOrigin(round.getWidth()/2, round.getHeight()/2);
        round.addListener(new DragListener(){
            private Vector2 pos2,pos1;
            // Dial centre in stage coordinates, fixed when the listener is built; round is only
            // rotated, never moved, so this stays valid.
            Vector2 center = new Vector2(round.getX()+round.getOriginX(),round.getY()+round.getOriginY());
            Vector2 tmpCenter = new Vector2(center.x,center.y);
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning false rejects the touch, so no drag or dragStop follows until both
                // panes are broken.
                if (light1.isVisible() && light3.isVisible()) {
                    AudioManager.getInstance().play("sfx/l_woodHit.ogg");
                    pos1 = new Vector2( event.getStageX(),event.getStageY()).sub(tmpCenter);
                    return super.touchDown(event, x, y, pointer, button);
                } else {
                    return false;
                }
            }

            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                pos2 = new Vector2( event.getStageX(),event.getStageY()).sub(tmpCenter);
                // Vector2.angle gives degrees from 0 to 360, so da is the change in pointer angle
                // about the centre. E.g. a move from 10 to 20 degrees gives da = -10 and turns the
                // dial +10, following the finger.
                float da = Math.abs(pos1.angle()) - Math.abs(pos2.angle());
                // A jump of 100 degrees or more, such as crossing the 0/360 line from 350 to 5, is
                // skipped instead of spinning the dial backwards.
                if(da>-100 && da<100){
                    round.rotateBy(-da);
                    // Keeps the rotation within 0 to 360, so the rounding in dragStop yields 0 to
                    // 6.
                    if(Math.abs(round.getRotation())>360){
                        round.setRotation(0);
                    } else if(round.getRotation()<0){
                        round.setRotation(360);
                    }
                }
                pos1.set(pos2);
                super.drag(event, x, y, pointer);
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                // Rounds to the nearest 60-degree step; e.g. a rotation of 200 gives 3.33, which
                // rounds to 3, and the dial snaps to 180.
                final int angle = Math.round(round.getRotation()/60);
                round.addAction(Actions.sequence(
                        Actions.rotateTo(angle * 60, 0.2f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                AudioManager.getInstance().play("sfx/l_tick.ogg");
                                VibrateManager.getInstance().vibrate(50);
                            }
                        })
                ));

                // Position 6 is 360 degrees, the same as 0. curAngle is set at once, so the check
                // does not wait for the snap animation.
                curAngle = angle;
                if(curAngle==6) curAngle = 0;

                // Every release is one entry, even when the dial ends where it started.
                checkSuccess();

                super.dragStop(event, x, y, pointer);
            }
        });
        addActor(round);

        pointer = new Image((Texture) ResourcesManager.getInstance().getItem(curLvl, "pointer.png"));
        pointer.setTouchable(Touchable.disabled);
        pointer.setPosition(16, 377);
        addActor(pointer);

        stone1 = new Entity(ResourcesManager.getInstance().getItem(curLvl, "stone.png"));
        stone1.setPosition(380, 453);
        addActor(stone1);

        // Fixed 75 x 75 click area for stone1, hidden after the first pickup.
        final Region regStone1 = new Region(360, 440, 75, 75);
        regStone1.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(!stone1.isInInventory())
                    stone1.pushToInventory();
                regStone1.setVisible(false);
                super.clicked(event, x, y);
            }
        });
        addActor(regStone1);

        stone3 = new Entity(ResourcesManager.getInstance().getItem(curLvl, "stone.png"));
        // Centre origin so the 0.8 scale and the 137-degree turn happen around the stone's middle.
        stone3.setOrigin(stone3.getWidth() / 2, stone3.getHeight() / 2);
        stone3.setPosition(80, 460);
        stone3.setScale(0.8f);
        stone3.setRotation(137);
        addActor(stone3);

        final Region regStone3 = new Region(60, 440, 75, 75);
        regStone3.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(!stone3.isInInventory())
                    stone3.pushToInventory();
                regStone3.setVisible(false);
                super.clicked(event, x, y);
            }
        });
        addActor(regStone3);

        // Lights and dark are added last so they draw over everything; all three ignore touch,
        // letting clicks reach the panes and the dial.
        addActor(light1);
        addActor(light3);

        dark = new Image((Texture)ResourcesManager.getInstance().getItem(curLvl,"dark.png"));
        dark.setTouchable(Touchable.disabled);
        dark.setPosition(0,200);
        addActor(dark);

    }

    private ClickListener getWindowClickListener(final Image windowBrokenPart, final Image light) {
        ClickListener clickListener = new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Each pane breaks only once, while its light is still hidden, and either stone
                // works; the stone's cell is reset afterwards.
                if(!light.isVisible() && getInventory().getActiveCell()!=null && (getInventory().getActiveCell().getEntity().equals(stone1) || getInventory().getActiveCell().getEntity().equals(stone3))){
                    breakWindow(windowBrokenPart,light);
                    getInventory().getActiveCell().reset();
                }
                super.clicked(event, x, y);
            }
        };
        return clickListener;
    }

    private void breakWindow(Image windowBrokenPart, Image light) {
        int countLight = 0;
        AudioManager.getInstance().play("sfx/l_glassBreak.ogg");
        VibrateManager.getInstance().vibrate(100);
        windowBrokenPart.setColor(1,1,1,1);
        light.setVisible(true);
        // Lights are counted after showing the new one: one lit pane sets dark to 0.8 alpha, and
        // two clear it completely.
        if(light1.isVisible()) countLight++;
        if(light3.isVisible()) countLight++;

        float darkAlpha;
        if(countLight==0){
            darkAlpha = 1;
        } else if(countLight==1){
            darkAlpha = 0.8f;
        } else {
            darkAlpha = 0;
        }
        dark.setColor(1,1,1,darkAlpha);
    }

    public void checkSuccess() {
        // Once solved, further releases change nothing.
        if(!isSuccess) {
            if(arKeySuccess[indexAngle]==curAngle){
                indexAngle++;
                // The sixth match completes the code: positions 2, 4, 3, 1, 5, 0 are 120, 240,
                // 180, 60, 300 and 0 degrees.
                if(indexAngle==arKeySuccess.length)
                    success();
            } else {
                // A wrong stop restarts from the first entry without being compared to it. E.g.
                // stopping on 2 by mistake leaves progress at 0, and another stop on 2 is still
                // needed.
                indexAngle = 0;
            }
        }
    }

    public void success() {
        isSuccess = true;
        // Locks the dial so no more drags reach checkSuccess.
        round.setTouchable(Touchable.disabled);
        AudioManager.getInstance().play("sfx/l_horrorEffect8.ogg");
        // Scales around grWindow's origin over 3 s, then reveals nextLevel behind it.
        grWindow.addAction(Actions.sequence(
                Actions.scaleTo(0,0,3),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        nextLevel.setVisible(true);
                    }
                })));

        LogManager.log("SUCCESS");
    }

}
