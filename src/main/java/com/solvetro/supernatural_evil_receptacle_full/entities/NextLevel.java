/*
 * A hidden clickable area that plays a tune and starts a trace effect when it is made visible. A
 * click stores targetIndex as the last opened door and switches to the matching level scene, or to
 * the levels list scene for indices from Game.LEVEL_COUNT upward. Size changes pass through
 * setSize so the effect stays placed against the area's middle and, in debug builds, a cyan Region
 * outlines it.
 */
package com.solvetro.supernatural_evil_receptacle_full.entities;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.supernatural_evil_receptacle_full.Game;
import com.solvetro.supernatural_evil_receptacle_full.managers.AudioManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.PreferencesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.SceneManager;
import com.solvetro.supernatural_evil_receptacle_full.scenes.LevelsListScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.LevelList;
import com.solvetro.supernatural_evil_receptacle_full.scenes.levels.entities.effects.EffTraces;
import com.solvetro.supernatural_evil_receptacle_full.scenes.levels.entities.effects.Effect;

public class NextLevel extends Group {

    private Class nextLevel;
    private Effect effect;
    private Region region;
    private int targetIndex;


    public NextLevel(int targetIndex){
        this.targetIndex = targetIndex;

        if(Game.DEBUG){
            region = new Region(0, 0, 0, 0);
            region.setColor(Color.CYAN);
            addActor(region);
        }

        // The target scene class is chosen once, at construction.
        if(targetIndex < Game.LEVEL_COUNT) {
            nextLevel = LevelList.getLevelClassById(targetIndex);
        }
        else{
            nextLevel = LevelsListScene.class;
        }

        effect = new EffTraces();
        addActor(effect);

        addListener(new ClickListener(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
               goNext();
            }
        });

        // Starts hidden without playing the tune, because the override below only reacts to a
        // change from hidden to visible.
        setVisible(false);
    }

    @Override
    public void setVisible(boolean visible) {
        // Plays the tune and activates the effect only on a change from hidden to visible, so
        // repeated setVisible(true) calls do not replay them.
        if(!isVisible() && visible)
        {
            AudioManager.getInstance().play("sfx/classicHorrorTuneV2.ogg");
            effect.activate();
        }
        super.setVisible(visible);
    }

    @Override
    public void setSize(float width, float height) {

        // region exists only in debug builds, so it is touched only under the same flag.
        if(Game.DEBUG)
            region.setSize(width, height);

        // Puts the effect's right edge on the area's middle; for example, width 200 and effect
        // width 60 put it at x = 40.
        effect.setPosition(width/2 - effect.getWidth(), 0);
        super.setSize(width, height);
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        // Actor.setBounds writes the size fields directly without calling setSize, so the effect
        // and the debug region are updated here first.
        setSize(width, height);
        super.setBounds(x, y, width, height);
    }

    public void goNext()
    {
        // The door index is saved before the scene changes, and the effect is detached afterwards.
        PreferencesManager.getInstance().setLastOpenedDoor(targetIndex);
        SceneManager.getInstance().changeScene(nextLevel);
        effect.remove();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Resets the batch tint to opaque white after the children have drawn.
        batch.setColor(1,1,1,1);
    }
}
