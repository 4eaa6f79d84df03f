/*
 * Builds a gate held by four sliding bars. Tilting one way slides the two left bars open and the
 * two right bars closed; tilting the other way does the reverse. Each tilt callback moves each bar
 * at most one 3-pixel step, then calls verifyFinish, which opens the door once all four report
 * open. A bar under the player's finger ignores Open and Close, so the player must hold one pair
 * in place while tilting to open the other. The door's runnable shows the next-level actor.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.solvetro.supernatural_evil_receptacle_full.entities.Background;
import com.solvetro.supernatural_evil_receptacle_full.entities.Door;
import com.solvetro.supernatural_evil_receptacle_full.entities.NextLevel;
import com.solvetro.supernatural_evil_receptacle_full.entities.Tilt;
import com.solvetro.supernatural_evil_receptacle_full.managers.AudioManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.GameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.IGameScene;

public class level6 extends GameScene implements IGameScene{
	
	private final int curLvl = 6;
	
    private NextLevel nextLevel;
	
	private Image imgWall;
    private Lock imgKey1, imgKey2, imgKey3, imgKey4;
    private Door door;
	private Music soundMove;
    
	@Override
    public void create() {

        // Fetched once and replayed through soundPlay on every step a bar moves.
        soundMove = ResourcesManager.getInstance().<Music>get("mfx/l_moving.ogg");
        
        getInventory().setLevelIndex(curLvl);
        addActor(new Background(curLvl));
        
        nextLevel = new NextLevel(curLvl);
        nextLevel.setPosition(125, 280);
        nextLevel.setSize(220, 415);
        
        door = new Door(curLvl);
        door.setPosition(121, 274);
        door.setSound("doorGratingMetalGate.ogg");
        door.setRunnable(new Runnable() {
			
			@Override
			public void run() {
		        nextLevel.setVisible(true);
			}
		});
        
        addActor(door);
        
    	// Left bars sit at x=58 and right bars at x=277; isLeft decides which way Open slides each
    	// one.
    	imgKey1 = new Lock(58, 558, true);
    	addActor(imgKey1.imgLock);
    	
    	imgKey2 = new Lock(58, 365, true);
    	addActor(imgKey2.imgLock);
    	
    	imgKey3 = new Lock(277, 558, false);
    	addActor(imgKey3.imgLock);
    	
    	imgKey4 = new Lock(277, 365, false);
    	addActor(imgKey4.imgLock);
    	
    	imgWall = new Image(ResourcesManager.getInstance().<Texture>getItem(curLvl, "wall.png"));
    	imgWall.setPosition(44, 363);
    	// The wall is drawn over the bars, and touch is disabled so drags still reach the bars
    	// beneath.
    	imgWall.setTouchable(Touchable.disabled);
    	addActor(imgWall);
    	
        Tilt tilt = new Tilt(new float[]{-5}, new Runnable(){
        	@Override
        	public void run(){
        		// Only the runnable's effect is fixed here: left bars step open and right bars
        		// step closed, and tilt2 does the mirror image.
        		imgKey1.Open();
        		imgKey2.Open();
        		imgKey3.Close();
        		imgKey4.Close();
	        	verifyFinish();
	        }	
        }, -1, 0);
        
        Tilt tilt2 = new Tilt(new float[]{5}, new Runnable(){
        	@Override
        	public void run(){
        		imgKey1.Close();
        		imgKey2.Close();
        		imgKey3.Open();
        		imgKey4.Open();
	        	verifyFinish();
	        }	
        }, -1, 0);


        addActor(tilt);
        addActor(tilt2);
        // Added last, so the next-level actor is drawn above everything else.
        addActor(nextLevel);
        
    }
    
    private void verifyFinish() {
    	
    	// The visibility test stops open() from being called again once the door's runnable has
    	// shown nextLevel.
    	if(imgKey1.isOpen && imgKey2.isOpen && imgKey3.isOpen && imgKey4.isOpen && !nextLevel.isVisible())    		
    		door.open();
    	
    }
    
    private void soundPlay(){
    	AudioManager.getInstance().playMusic(soundMove);
    }


    /**
     * The Lock's own position is the closed spot and never changes; only imgLock slides, and only
     * imgLock is added to the stage.
     */
    class Lock extends Actor {
    	float speed = 3.0f;
    	Image imgLock;
    	boolean isLeft;
    	public boolean isOpen;
    	/**
    	 * Set by touchDown and cleared by touchUp on the bar image.
    	 */
    	public boolean isImgLockTouched = false;
    	
    	Lock(float x, float y, boolean isLeft){
    		this.isLeft = isLeft;
    		this.setPosition(x, y);
    		imgLock = new Image(ResourcesManager.getInstance().<Texture>getItem(curLvl, "lock2.png"));
    		imgLock.setPosition(x, y);
    		this.isOpen = false;
    		setTouchable(Touchable.enabled);
    		imgLock.setTouchable(Touchable.enabled);
    		imgLock.addListener(new DragListener(){
    			public boolean touchDown (InputEvent event,  float x,  float y, int pointer, int button) {
    				isImgLockTouched = true;
    				return super.touchDown(event, x, y, pointer, button);
    			}
    			public void touchUp (InputEvent event,  float x,  float y,  int pointer,  int button) {
    				isImgLockTouched = false;
    				super.touchUp(event, x, y, pointer, button);
    			}
    		});
    		
    	}
    	
    	@Override
    	public void draw(Batch batch, float parentAlpha) {
    		super.draw(batch, parentAlpha);

    		imgLock.draw(batch, parentAlpha);
    	}
    	public void Open(){
    		// A held bar neither moves nor changes isOpen.
    		if(!isImgLockTouched){
        		if(isLeft){
        			// A left bar slides until x <= home - (width - 30). For a 130 px wide image
        			// starting at 58, the limit is -42, reached in 34 steps. isOpen turns true
        			// only on the next call that finds it at the limit.
        			if(imgLock.getX() > (getX() - (imgLock.getWidth() - 30))){
        				soundPlay();
        				imgLock.setX(imgLock.getX() - speed);
        				isOpen = false;
        			}else
        				isOpen = true;
        		}else{
        			// The mirror rule for right bars: they slide until x >= home + (width - 30).
        			if(imgLock.getX() < (getX() + (imgLock.getWidth() - 30))){
        				soundPlay();
        				imgLock.setX(imgLock.getX() + speed);
        				isOpen = false;
        			}else
        				isOpen = true;
        		}
    		}
    	}
    	
    	public void Close(){
    		if(!isImgLockTouched){
        		if(isLeft){
        			// Close steps back toward home and marks the bar shut while it moves.
        			// Positions change in steps of 3 from home, so the bar returns exactly to its
        			// home x.
        			if(imgLock.getX() < getX()){
        				soundPlay();
        				imgLock.setX(imgLock.getX() + speed);
        				isOpen = false;
        			}
        		}else{

        			if(imgLock.getX() > getX()){
        				soundPlay();
        				imgLock.setX(imgLock.getX() - speed);
        				isOpen = false;
        			}
        		}
    		}
    	}
    }
}
