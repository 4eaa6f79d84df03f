/*
 * Builds a puzzle room where the door opens only after a chain of steps. Tapping the whole mirror
 * breaks it. A tilt callback then turns the broken mirror into the mirrorPlaceWrong entity. Using
 * that entity as the active inventory item on the floor region places the mirror, swaps the bat
 * for its ray and fades the bats. The listeners and the tilt callback pass state only through
 * image visibility and alpha, so each step checks what the step before left behind. The door's
 * runnable finally shows the next-level actor.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.solvetro.supernatural_evil_receptacle_full.entities.Background;
import com.solvetro.supernatural_evil_receptacle_full.entities.Door;
import com.solvetro.supernatural_evil_receptacle_full.entities.Entity;
import com.solvetro.supernatural_evil_receptacle_full.entities.NextLevel;
import com.solvetro.supernatural_evil_receptacle_full.entities.Region;
import com.solvetro.supernatural_evil_receptacle_full.entities.Tilt;
import com.solvetro.supernatural_evil_receptacle_full.managers.AudioManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.VibrateManager;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.GameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.IGameScene;

import java.util.HashMap;

public class level5 extends GameScene implements IGameScene{
	
	private final int curLvl = 5;
	
    private NextLevel nextLevel;
    
    private Door door;
    private Image bat, rayMirror, ray, mirrorBroken, mirrorWhole, batRay, mirrorPlace, batsOnDoor;
    private Region mirrorRegion;
    private Tilt tilt;
    private Entity mirrorPlaceWrong;
    
    public level5(){
    	// Declares the sound clips this level uses, keyed by resource type, in the resources map
    	// inherited from GameScene; each of the three is played later in create().
    	resources = new HashMap<ResourcesManager.ResourceType, Array<String>>(){{
    		put(ResourcesManager.ResourceType.SOUND, new Array<String>(new String[]{"sfx/l_breakingGlass.ogg", "sfx/l_pigeonsTakingOff.ogg", "sfx/l_breakingBottle.ogg"}));
    	}}; 
    }
    
	@Override
    public void create() {

    	getInventory().setLevelIndex(curLvl);
        addActor(new Background(curLvl));
        nextLevel = new NextLevel(curLvl);
        nextLevel.setPosition(140,280);
        nextLevel.setSize(220, 415);
        // nextLevel is added before the door, so the door is drawn over it; the door's runnable is
        // what makes it visible.
        addActor(nextLevel);      
        

        door = new Door(curLvl);
        door.setPosition(134,267);
        door.setRunnable(new Runnable() {
			
			@Override
			public void run() {
		        nextLevel.setVisible(true);
			}
		}); 
        door.setListener(new ClickListener(){        	
            public void clicked(InputEvent event, float x, float y) {            	
                    // The door reacts only after the bat ray has faded out. batRay's alpha starts
                    // at the default 1 and reaches 0 only when the 5-second AlphaAction, started
                    // when the mirror is placed, ends, so taps before then do nothing.
                    if(batRay.getColor().a == 0)
                    	door.open();
            		super.clicked(event, x, y);
            }
         });
        
        addActor(door);
        
        bat = new Image(ResourcesManager.getInstance().<Texture>getItem(curLvl, "bat.png"));
        bat.setPosition(164,535);
        addActor(bat);        
        
        batRay = new Image(ResourcesManager.getInstance().<Texture>getItem(curLvl, "batRay.png"));
        batRay.setPosition(167,538);
        batRay.setVisible(false);
        addActor(batRay);  
        
        batsOnDoor = new Image(ResourcesManager.getInstance().<Texture>getItem(curLvl, "batsOnDoor.png"));
        batsOnDoor.setPosition(26,670);
        // Touch is disabled so taps pass through the bat overlay to actors drawn beneath it.
        batsOnDoor.setTouchable(Touchable.disabled);
        addActor(batsOnDoor);    
    
        mirrorWhole = new Image(ResourcesManager.getInstance().<Texture>getItem(curLvl, "mirrorWhole.png"));
        mirrorWhole.setPosition(391,477);
        // First step: a tap swaps the whole mirror for the broken one at the same spot (391, 477),
        // with a sound and a vibration.
        mirrorWhole.addListener(new ClickListener(){        	
            public void clicked(InputEvent event, float x, float y) {            	
            		AudioManager.getInstance().play("sfx/l_breakingGlass.ogg");
            		VibrateManager.getInstance().vibrate(100);
            		mirrorBroken.setVisible(true);
            		mirrorWhole.setVisible(false);
            		super.clicked(event, x, y);
            }
         });        
        addActor(mirrorWhole);
        
        mirrorBroken = new Image(ResourcesManager.getInstance().<Texture>getItem(curLvl, "mirrorBroken.png"));
        mirrorBroken.setPosition(391,477);
        mirrorBroken.setVisible(false);
        // Added hidden; its visibility is the flag the tilt callback checks to know the mirror was
        // broken.
        addActor(mirrorBroken);      
        
        mirrorPlaceWrong = new Entity(ResourcesManager.getInstance().<Texture>getItem(curLvl, "mirrorPlace.png"));
        mirrorPlaceWrong.setPosition(370, 215);
        // Hidden until the tilt step; the region listener compares the active inventory entity
        // against this exact object.
        mirrorPlaceWrong.setVisible(false);        
        addActor(mirrorPlaceWrong);
        
        mirrorRegion = new Region(30, 210, 140, 60);
        mirrorRegion.addListener(new ClickListener(){        	
            public void clicked(InputEvent event, float x, float y) {            	
                    // The null check must come first, since getEntity() on a missing cell would
                    // throw; any other active item is ignored.
                    if(getInventory().getActiveCell() != null 
                    		   && getInventory().getActiveCell().getEntity().equals(mirrorPlaceWrong)){
                    	
                    	AudioManager.getInstance().play("sfx/l_pigeonsTakingOff.ogg");
                        mirrorPlace.setVisible(true);
                        rayMirror.setVisible(true);
                        bat.setVisible(false);
                        // mirrorPlace and rayMirror are assigned later in create(), which works
                        // because clicks are handled only after create() has returned.
                        batRay.setVisible(true);
                        
                        AlphaAction alphaAction = new AlphaAction();
                        alphaAction.setActor(batRay);
                        alphaAction.setAlpha(0f);
                        alphaAction.setDuration(5f);
                        
                        batRay.addAction(alphaAction);
                        
                        AlphaAction a1 = new AlphaAction();
                        a1.setAlpha(0f);
                        a1.setDuration(5f);
                        
                        ScaleToAction s1 = new ScaleToAction();
                        s1.setScale(2);
                        s1.setDuration(5f);
                        
                        // The origin is moved to the centre so the 2x scale grows around the
                        // middle rather than the bottom-left corner.
                        batsOnDoor.setOrigin(batsOnDoor.getWidth()/2, batsOnDoor.getHeight()/2);
                        // The fade and the scale both last 5 seconds and are added together, so
                        // they run side by side.
                        batsOnDoor.addAction(a1);
                        batsOnDoor.addAction(s1);
                        
                        // Hiding the region stops further clicks, so this step runs once; the
                        // active cell is then reset after its item has been used.
                        mirrorRegion.setVisible(false);
                        getInventory().getActiveCell().reset();
                    }
            }
         });        
        addActor(mirrorRegion);       
        
        mirrorPlace = new Image(ResourcesManager.getInstance().<Texture>getItem(curLvl, "mirrorPlace.png"));
        mirrorPlace.setPosition(23,215);
        mirrorPlace.setVisible(false);
        addActor(mirrorPlace);
        
        ray = new Image(ResourcesManager.getInstance().<Texture>getItem(curLvl, "ray.png"));
        ray.setPosition(0,200);
        // Touch is disabled on both ray images so they never block taps on actors under them.
        ray.setTouchable(Touchable.disabled);
        addActor(ray);        
             
        rayMirror = new Image(ResourcesManager.getInstance().<Texture>getItem(curLvl, "rayMirror.png"));
        rayMirror.setPosition(53,200);
        rayMirror.setTouchable(Touchable.disabled);
        rayMirror.setVisible(false);
        addActor(rayMirror);      
        
        // Second step: the callback acts only while the broken mirror is showing, then reveals
        // mirrorPlaceWrong and takes the tilt off the scene.
        tilt = new Tilt(new float[]{-3, 3, -3, 3, -3, 3}, new Runnable(){
        	@Override
        	public void run(){
        		if(mirrorBroken.isVisible()){
        			AudioManager.getInstance().play("sfx/l_breakingBottle.ogg");
        			VibrateManager.getInstance().vibrate(100);
        			mirrorBroken.setVisible(false);
        			mirrorPlaceWrong.setVisible(true);
        			// The runnable can read the field tilt because it is assigned here, before the
        			// actor is added and can fire.
        			tilt.remove();
        		}
        	}
        }, 10, -1);
        addActor(tilt);
        
    }   
    
}
