/*
 * Color-order puzzle: eight tiles in two columns of four start with random colors, and each click
 * steps a tile to the next of eight colors, wrapping at the end. checkSuccess runs after each
 * click and passes when every tile shows the color whose index equals its own. Two doors act as a
 * pair: opening one closes the other if it is open. At success both doors open for good, and the
 * next-level area appears after a second.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.solvetro.supernatural_evil_receptacle_full.entities.Background;
import com.solvetro.supernatural_evil_receptacle_full.entities.Door;
import com.solvetro.supernatural_evil_receptacle_full.entities.NextLevel;
import com.solvetro.supernatural_evil_receptacle_full.managers.AudioManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.LogManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.VibrateManager;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.GameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.IGameScene;

import java.util.HashMap;

public class level24 extends GameScene implements IGameScene {
    private final int  curLvl=24;
    private Door door1;
    private Door door2;
    private NextLevel nextLevel;
    private Group grColorRegions;
    private Array<ColorRegion> arColorRegions;
    private Array<Color> arColors;
    private Array<Vector2> arVPos;

    public level24(){
        resources = new HashMap<ResourcesManager.ResourceType, Array<String>>(){{
            put(ResourcesManager.ResourceType.SOUND, new Array<>(new String[]{
                    "sfx/l_spiderScuttle.ogg"
            }));
        }};
    }

    @Override
    public void create() {
        getInventory().setLevelIndex(curLvl);
        addActor(new Background(curLvl, Background.EXT.JPG));

        nextLevel = new NextLevel(curLvl);
        nextLevel.setBounds(130, 250, 220, 400);
        addActor(nextLevel);

        door1 = new Door(curLvl,1);
        door1.setPosition(156,270);
        door1.setClosable(true);
        // Clicking door1 opens it and closes door2 if door2 is open; door2's listener does the
        // same the other way round.
        door1.setListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y) {
                door1.open();
                if (door2.isOpened()) door2.close();
                super.clicked(event, x, y);
            }
        });
        addActor(door1);

        door2 = new Door(curLvl,2);
        door2.setPosition(245,270);
        door2.setReverse(true);
        door2.setClosable(true);
        door2.setListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y) {
                door2.open();
                if (door1.isOpened()) door1.close();
                super.clicked(event, x, y);
            }
        });
        addActor(door2);

        // ColorRegion constructors read arColors and arVPos, so both lists must be filled before
        // the regions are built.
        initColors();
        initPositions();
        initColorRegions();
    }

    public void checkSuccess(){
        for (int i=0; i<arColorRegions.size; i++){
            // Region i must show color index i; the first mismatch ends the check.
            if (arColorRegions.get(i).curColor != i) return;
        }
        success();
    }

    public void success(){
        // Touch is disabled and the doors are made non-closable before they open, so later clicks
        // cannot change the solved state.
        grColorRegions.setTouchable(Touchable.disabled);
        door1.setTouchable(Touchable.disabled);
        door2.setTouchable(Touchable.disabled);

        door1.setClosable(false);
        door2.setClosable(false);

        door1.open();
        door2.open();

        nextLevel.addAction(Actions.delay(1,Actions.show()));
    }

    private void initColorRegions() {
        arColorRegions = new Array<ColorRegion>();
        // Region i is built with color i at position i, so each tile's target is the color it is
        // built with.
        for(int i=0; i<8; i++) arColorRegions.add(new ColorRegion(i));

        grColorRegions = new Group();
        for (ColorRegion colorRegion: arColorRegions){
            // Rounding Math.random()*7 gives 0 to 7 and replaces the built-in color; for example
            // 0.93*7=6.51 rounds to 7. The end values 0 and 7 come up half as often as the rest.
            colorRegion.setCurColor(Math.round((float)Math.random()*7));
            grColorRegions.addActor(colorRegion);
        }
        addActor(grColorRegions);
    }

    private void initColors() {
        arColors = new Array<Color>();
        // A color's index in this list is the target for the tile with the same index.
        arColors.add(new Color(188f/255, 184f/255, 215f/255,1));
        arColors.add(new Color(245f/255, 200f/255, 187f/255,1));
        arColors.add(new Color(244f/255, 237f/255, 198f/255,1));
        arColors.add(new Color(222f/255, 236f/255, 202f/255,1));
        arColors.add(new Color(255f/255, 145f/255, 211f/255,1));
        arColors.add(new Color(255f/255, 88f/255, 192f/255,1));
        arColors.add(new Color(255f/255, 118f/255, 87f/255,1));
        arColors.add(new Color(255f/255, 140f/255, 50f/255,1));
    }

    private void initPositions() {
        arVPos = new Array<Vector2>();
        // Indices 0 to 3 are the left column from top to bottom, and 4 to 7 are the right column.
        arVPos.add(new Vector2(14,601));
        arVPos.add(new Vector2(15,492));
        arVPos.add(new Vector2(15,373));
        arVPos.add(new Vector2(15,260));

        arVPos.add(new Vector2(357,601));
        arVPos.add(new Vector2(356,491));
        arVPos.add(new Vector2(356,372));
        arVPos.add(new Vector2(357,261));

    }
    private class ColorRegion extends Image {
        public int curColor;
        private ColorRegion(int number) {
            super((Texture) ResourcesManager.getInstance().getItem(curLvl, "pointWhite.jpg"));
            setColor(arColors.get(number));
            // The white texture is tinted by the actor color, so the color set here decides what
            // the tile shows.
            setSize(105,85);
            setPosition(arVPos.get(number).x,arVPos.get(number).y);

            curColor = number;

            addListener(new ClickListener(){
                public void clicked(InputEvent event, float x, float y) {
                    AudioManager.getInstance().play("sfx/l_spiderScuttle.ogg");
                    VibrateManager.getInstance().vibrate(100);
                    nextColor();
                    // nextColor updates curColor at once while the tint animates, so the check
                    // sees the new index immediately.
                    checkSuccess();
                    super.clicked(event, x, y);
                }
            });
        }

        private void nextColor() {
            curColor++;
            // Wraps after the last color, so 7 goes to 0.
            if (curColor > arColors.size - 1) curColor = 0;

            LogManager.log("curColor", curColor);

            addAction(Actions.color(arColors.get(curColor), 0.2f));
        }

        public void setCurColor(int curColor){
            this.curColor = curColor;
            // Sets the tint directly, with no animation, for the initial shuffle.
            setColor(arColors.get(curColor));
        }
    }
}
