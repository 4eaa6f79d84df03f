/*
 * Builds a light-the-torches puzzle level: six torches, a shade over the scene, a door and a
 * next-level exit. Clicking a torch toggles the burning state of the torches linked to it. After
 * each click, a listener on the torch group recounts the lit torches, dims or brightens the shade
 * to match, and opens the door once all six burn. The door's callback then shows the next-level
 * exit.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.solvetro.supernatural_evil_receptacle_full.entities.Background;
import com.solvetro.supernatural_evil_receptacle_full.entities.Door;
import com.solvetro.supernatural_evil_receptacle_full.entities.NextLevel;
import com.solvetro.supernatural_evil_receptacle_full.managers.AudioManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.VibrateManager;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.GameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.IGameScene;

import java.util.HashMap;

public class level7 extends GameScene implements IGameScene{

    private final int curLvl = 7;
    /**
     * Must equal the number of torches added in create, since checkSuccess requires exactly this
     * many lit and setShade divides by it.
     */
    private final int torchCount = 6;
    private float lighting =0;
    private Image shade;

    private Array<Torch> torches;
    private Group grTorches;

    private NextLevel nextLevel;
    private Door door;

    public level7(){
        // Lists the burst sound that every torch click plays.
        resources = new HashMap<ResourcesManager.ResourceType,Array<String>>(){{
            put(ResourcesManager.ResourceType.SOUND,new Array<>(new String[]{"sfx/l_fireballBursting.ogg"}));
        }};
    }

    @Override
    public void create() {
        getInventory().setLevelIndex(curLvl);


        addActor(new Background(curLvl));

        nextLevel = new NextLevel(curLvl);
        nextLevel.setPosition(160, 275);
        nextLevel.setSize(190, 390);

        // Door
        door = new Door(curLvl);
        door.setPosition(159, 273);
        // Runs when the door is opened and reveals the exit that success() later checks.
        door.setRunnable(new Runnable() {
            @Override
            public void run() {
                nextLevel.setVisible(true);
            }
        });
        addActor(door);

        torches = new Array<>();
        torches.add(new Torch(25,520,Type.WHITE));
        torches.add(new Torch(80,440,Type.BLACK));
        torches.add(new Torch(20,300,Type.WHITE));
        torches.add(new Torch(420,520,Type.WHITE));
        torches.add(new Torch(370,450,Type.BLACK));
        torches.add(new Torch(430,300,Type.WHITE));

        // A click flips only the listed torches, never the clicked one; for example, clicking
        // torch 1 toggles torches 0, 2 and 4.
        torches.get(0).setLinkedTouch(torches.get(2),torches.get(4));
        torches.get(1).setLinkedTouch(torches.get(0),torches.get(2),torches.get(4));
        torches.get(2).setLinkedTouch(torches.get(0),torches.get(4));
        torches.get(3).setLinkedTouch(torches.get(1),torches.get(5));
        torches.get(4).setLinkedTouch(torches.get(1),torches.get(3), torches.get(5));
        torches.get(5).setLinkedTouch(torches.get(1),torches.get(3));

        // Start with torches 0, 2 and 5 lit, so three of six burn and the first setShade gives an
        // alpha of 0.35.
        torches.get(0).setBurn(true);
        torches.get(2).setBurn(true);
        torches.get(5).setBurn(true);
        grTorches = new Group();
        for(Torch torch:torches )
            grTorches.addActor(torch);

        // The group gets the click after the torch's own listener has bubbled up, so checkSuccess
        // sees the already toggled states.
        grTorches.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent e, float x, float y) {
                if(checkSuccess()) {
                    // Disabling the group stops further clicks from unlighting the torches after
                    // the puzzle is solved.
                    grTorches.setTouchable(Touchable.disabled);
                    success();
                }
                super.clicked(e, x, y);
            }
        });

        addActor(grTorches);
        // Added after the torches, so the exit draws above them.
        addActor(nextLevel);
        shade = new  Image((Texture)ResourcesManager.getInstance().getItem(curLvl,"shade.png"));
        shade.setTouchable(Touchable.disabled);
        shade.setY(200);
        shade.setScale(120);
        addActor(shade);
        // Must run after both the torches and the shade exist, because setShade reads the first
        // and writes the second.
        setShade();
    }
    private boolean checkSuccess(){
        // Refreshes the shade on every click, whether or not the puzzle is solved.
        setShade();
        int nBurn = 0;
        for(Torch t:torches)
        {
            if(t.isBurn) nBurn++;
        }
        // Success needs all torches lit; any count below torchCount returns false.
        if(nBurn!=torchCount) return false;
        return true;
    }
    private void success(){
        // Skips opening again once the exit is already showing.
        if(!nextLevel.isVisible())
            door.open();
    }

    public enum Type{
        WHITE,BLACK
    }


    private class Torch extends Group{

        private Image imgTorch;
        private ParticleEffect pFire;
        private Array<Torch> linkedTouch;

        private boolean isBurn = false;

        private Torch(float x,float y, Type type){
            setPosition(x,y);
            if(type == Type.BLACK )
                imgTorch = new Image((Texture)ResourcesManager.getInstance().getItem(curLvl,"torchBlack.png"));
            else if (type == Type.WHITE)
                imgTorch = new Image((Texture)ResourcesManager.getInstance().getItem(curLvl,"torchWhite.png"));
            addActor(imgTorch);

            pFire = new ParticleEffect();
            pFire.load(Gdx.files.internal("particles/fire.p"), Gdx.files.internal("gfx"));
            // Places the flame 23 units right of and 110 units above the torch's position, which
            // is fixed here and not updated if the torch moves.
            pFire.setPosition(getX() + 23,getY() + 110);



            addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent e, float x, float y) {
                    AudioManager.getInstance().play("sfx/l_fireballBursting.ogg");
                    VibrateManager.getInstance().vibrate(100);
                    // Stays null when setLinkedTouch was never called, so a click then toggles
                    // nothing.
                    if(linkedTouch!=null)
                    {
                        for(Torch t:linkedTouch){
                            t.invertBurn();
                        }
                    }
                    Gdx.app.log("siBurn", String.valueOf(isBurn));
                    super.clicked(e, x, y);
                }
            });

        }


        public void setLinkedTouch(Torch ...torches)
        {
            linkedTouch = new Array<>(torches);
        }
        public void invertBurn(){
            isBurn = !isBurn;
        }
        public void setBurn(boolean isBurn){
            this.isBurn = isBurn;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
            // The effect is only advanced and drawn while lit, after the torch image, so the flame
            // sits on top and freezes while unlit.
            if(isBurn)
                pFire.draw(batch,Gdx.graphics.getDeltaTime());
        }
    }

    private void setShade(){
        float i = 0;
        for(Torch t : torches)
            if(t.isBurn)
                i++;
        // Alpha falls linearly with lit torches: 0 lit gives 0.7, 3 lit gives 0.35, and all 6 lit
        // give 0.
        shade.getColor().a = (1 - i /torchCount) * 0.7f;
        Gdx.app.log(lighting +"    _   i",String.valueOf(i));
    }

}
