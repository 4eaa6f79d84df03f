/*
 * Rotation puzzle: a 4x4 picture is split into sixteen tiles, each starting at a preset number of
 * quarter turns, and each click turns a tile another 90 degrees. A tile is right when its turn
 * counter is back to 0. checkSuccess runs after every click until all sixteen counters are 0.
 * success locks input, pulses the grid and shrinks it away along with the frame, then reveals the
 * next-level area after 2 seconds.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.solvetro.supernatural_evil_receptacle_full.entities.Background;
import com.solvetro.supernatural_evil_receptacle_full.entities.NextLevel;
import com.solvetro.supernatural_evil_receptacle_full.managers.AudioManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.VibrateManager;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.GameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.IGameScene;

import java.util.HashMap;

public class level25 extends GameScene implements IGameScene {
    private final int  curLvl=25;
    private NextLevel nextLevel;
    private Group grFragments;
    /**
     * These are the starting quarter turns for tiles 0 to 15. A tile that starts at r needs
     * (4-r)%4 clicks: a 2 needs two clicks (2 to 3 to 0), and a 0 needs none.
     */
    private int[] startRotating = {2,3,1,0,2,3,3,1,0,2,0,3,1,0,2,3};
    private Image frame;

    public level25(){
        resources = new HashMap<ResourcesManager.ResourceType, Array<String>>(){{
            put(ResourcesManager.ResourceType.SOUND, new Array<>(new String[]{
                    "sfx/l_steelChainHardClicking.ogg",
                    "sfx/l_horrorEffect8.ogg"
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

        initFragments();

        // The frame is added after the fragments so it is drawn over them, and it is not touchable
        // so clicks reach the tiles beneath.
        frame = new Image((Texture) ResourcesManager.getInstance().getItem(curLvl, "frame.png"));
        frame.setPosition(-18,222);
        frame.setScale(1.15f);
        frame.setTouchable(Touchable.disabled);
        addActor(frame);

    }

    private void initFragments() {
        grFragments = new Group();
        for (int i=0; i<16; i++){
            Fragment tmpFragment = new Fragment(i);
            tmpFragment.startRotate(startRotating[i]);
            grFragments.addActor(tmpFragment);
        }
        grFragments.setPosition(62,305);
        grFragments.setScale(1.2f);
        addActor(grFragments);
        // 356 is four tiles of 89; putting the origin at the center keeps the group's scaling
        // centered.
        grFragments.setSize(356,356);
        grFragments.setOrigin(178,178);
    }

    public void checkSuccess(){
        // Every child of grFragments is a Fragment, so the converted array covers all sixteen
        // tiles.
        for (Fragment fragment: grFragments.getChildren().toArray(Fragment.class)){
            if (fragment.rotating != 0) return;
        }
        success();
    }

    public void success(){
        AudioManager.getInstance().play("sfx/l_horrorEffect8.ogg");
        grFragments.setTouchable(Touchable.disabled);
        // After a 1-second pause the grid swells to 1.3 over half a second, then shrinks to
        // nothing while fading out over 1 second.
        grFragments.addAction(Actions.sequence(
                Actions.delay(1),
                Actions.scaleTo(1.3f,1.3f,0.5f),
                Actions.parallel(
                        Actions.scaleTo(0,0, 1),
                        Actions.alpha(0,1)
                )
        ));
        frame.addAction(Actions.sequence(
                Actions.alpha(0,1)
        ));

        nextLevel.addAction(Actions.delay(2,Actions.show()));
    }

    private class Fragment extends Image{
        private float fSize = 89;
        public int rotating; // 0, 1, 2, 3

        private Fragment(int number) {
            super((Texture) ResourcesManager.getInstance().getItem(curLvl, "p"+number+".jpg"));
            // The column is number%4 and the row counts down from the top: tile 6 sits at
            // x=2*89=178, y=(3-1)*89=178. Tile 0 is top left and tile 15 is bottom right.
            setPosition((number % 4) * fSize, (3 - number / 4) * fSize);
            // The centered origin makes each rotation turn the tile in place.
            setOrigin(getWidth()/2,getHeight()/2);
            rotating = 0;

            initClickListener();
        }

        private void initClickListener(){
            addListener(new ClickListener(){
                public void clicked(InputEvent event, float x, float y) {
                    AudioManager.getInstance().play("sfx/l_steelChainHardClicking.ogg");
                    VibrateManager.getInstance().vibrate(100);
                    rotate90();
                    checkSuccess();
                    super.clicked(event, x, y);
                }
            });
        }

        private void rotate90(){
            // Clicks during the half-second turn are ignored, so the counter never runs ahead of
            // the visible rotation.
            if (getActions().size<=0){
                rotating++;
                // The counter stays within 0 to 3, and four clicks bring it back to 0.
                if (rotating==4) rotating = 0;

                addAction(Actions.rotateBy(90,0.5f));
            }
        }
        public void startRotate(int rotating){
            this.rotating = rotating;
            // Applies the start angle instantly and matches the counter to it, so rotate90
            // continues from there.
            setRotation(rotating*90);
        }
    }
}
