/*
 * Runs a shaking-plate code puzzle: a plate image drifts with the device's accelerometer, clamped
 * to a box around its start point. A hotspot Region and a Keyboard are repositioned relative to
 * the plate each frame. While the level is unsolved and on screen, a digging sound and short
 * vibrations play, paced by a 0.1-second delay action. The Keyboard is built with the code "3452"
 * and a callback to checkSuccess. The first callback solves the level, stopping the sound, fading
 * out the plate and keyboard and revealing the exit, while hide stops the sound and freezes the
 * per-frame logic.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.solvetro.supernatural_evil_receptacle_full.entities.Background;
import com.solvetro.supernatural_evil_receptacle_full.entities.NextLevel;
import com.solvetro.supernatural_evil_receptacle_full.entities.Region;
import com.solvetro.supernatural_evil_receptacle_full.managers.LogManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.VibrateManager;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.GameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.IGameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.levels.entities.Keyboard;

import java.util.HashMap;

public class level48 extends GameScene implements IGameScene {
	private final int curLvl;
    private boolean isSuccess;

	private NextLevel nextLevel;
	private Keyboard keyboard;
//----------------------------------------//
	private Music soundDigging;
	
	private Plate plate;
	private Vector2 vGravity;
	private Region regKeyboard;
	
	private boolean isExited;
	
	public level48() {
		curLvl = 48;
		
		resources = new HashMap<ResourcesManager.ResourceType, Array<String>>() {{
			put(ResourcesManager.ResourceType.SOUND, new Array<String>(new String[]{
					"sfx/l_clickButton1.ogg",
			}));
		}};
	}
	
	@Override
	public void hide() {
		// Set before stopping the sound, so the draw loop no longer restarts it once the scene has
		// left the screen.
		isExited = true;
		soundDigging.stop();
		super.hide();
	}
	
	@Override 
	public void create() {
        isSuccess = false;
        
		getInventory().setLevelIndex(curLvl);
		addActor(new Background(curLvl, Background.EXT.JPG));
				
		nextLevel = new NextLevel(curLvl);
		nextLevel.setBounds(130, 350, 220, 400);
		addActor(nextLevel);
		
		isExited = false;
		// Reused every frame to hold the tilt reading instead of allocating a new vector.
		vGravity = new Vector2(0,0);
					
		initGame();
	}

	private void initGame() {	
		soundDigging = ResourcesManager.getInstance().get("mfx/l_digging.ogg");
		soundDigging.play();
		
		plate = new Plate();
		addActor(plate);
		
		// This starting position is replaced on the first unsolved frame by the offsets set in
		// draw.
		regKeyboard = new Region(plate.getX()+50,plate.getY()+200,100,100);
		regKeyboard.addListener(new ClickListener(){
		    @Override
		    public void clicked(InputEvent event, float x, float y) {
		    	keyboard.show();
		        
		        super.clicked(event, x, y);
		    }});
		addActor(regKeyboard);
		
		keyboard = new Keyboard("3452", new Runnable() {
			@Override
			public void run() {
				checkSuccess();				
			}
		});
		keyboard.hide(null);
		addActor(keyboard);
	}	
	
	@Override
	public void draw(Batch spriteBatch, float parentAlpha) {
		if (!isSuccess && !isExited) {
			
			// The delay action serves as a timer: while it is pending no new pulse starts. As a
			// result, the vibration and the sound-restart check happen about every 0.1 seconds
			// rather than every frame.
			if (this.getActions().size==0) {
				addAction(Actions.delay(0.1f));
				
	        	VibrateManager.getInstance().vibrate(10);
	        	
	        	if (!soundDigging.isPlaying())
	        		soundDigging.play();
	        }	
			
			// The accelerometer axes are negated so the plate moves opposite to the reported
			// acceleration.
			vGravity.set(-Gdx.input.getAccelerometerX(),-Gdx.input.getAccelerometerY());
			
			// Dividing by 10 scales the speed; for example, an X reading of 5 moves the plate 0.5
			// pixels left per frame.
			plate.moveBy(vGravity.x/10, vGravity.y/10);	
			// The hotspot and keyboard follow the plate here, before the plate clamps itself in
			// its own draw during super.draw.
			regKeyboard.setPosition(plate.getX()+198, plate.getY()+305);
			keyboard.setPosition(plate.getX()+105, plate.getY()-115);
		}
		super.draw(spriteBatch, parentAlpha);
	}

	public boolean checkSuccess() { 
        if (isSuccess) return false;

		success();
		return true;
	}
	
	public void success() {
        isSuccess = true;
		LogManager.log("SUCCESS");
		
		// Stopping the sound, together with isSuccess being set above, keeps draw from starting it
		// again.
		soundDigging.stop();
		
		plate.addAction(Actions.alpha(0,1));
		
		regKeyboard.setVisible(false);
		// Disabled before the fade so the keyboard cannot be used while it disappears.
		keyboard.setTouchable(Touchable.disabled);
		keyboard.addAction(Actions.alpha(0,1));
		
		// The exit appears once the one-second fades have finished.
		nextLevel.addAction(Actions.delay(1,Actions.show()));
	}
	
	private class Plate extends Image {
		private final Vector2 vPos;	
		private final float rangeX, rangeY;

		private Plate() {
			super((Texture) ResourcesManager.getInstance().getItem(curLvl, "plate.png"));
			
			// The maximum offset from the start position vPos on each axis.
			rangeX=70;
			rangeY=50;
			
			setTouchable(Touchable.disabled);

			vPos = new Vector2(0,200);
			setPosition(vPos.x,vPos.y);
			
			initLogic();
		}
		
		@Override
		public void draw(Batch spriteBatch, float parentAlpha) {
			// Clamps the position to within rangeX and rangeY of vPos before drawing; for example,
			// at x 75 with vPos.x 0 the plate snaps back to 70.
			if (getX()-vPos.x<-rangeX)
				setX(vPos.x-rangeX);
			else if (getX()-vPos.x>rangeX)
				setX(vPos.x+rangeX);
			
			if (getY()-vPos.y<-rangeY)
				setY(vPos.y-rangeY);
			else if (getY()-vPos.y>rangeY)
				setY(vPos.y+rangeY);

			super.draw(spriteBatch, parentAlpha);
		}

		private void initLogic() {

		}
	}	
}
