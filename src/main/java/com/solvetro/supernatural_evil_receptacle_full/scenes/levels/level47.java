/*
 * Runs a code-entry puzzle: tapping a hotspot Region opens a Keyboard built with the code "4438"
 * and a callback that calls checkSuccess. checkSuccess applies no condition beyond its one-time
 * guard. The first time the Keyboard runs the callback, the level is solved, the hotspot and
 * keyboard are hidden, and the next-level exit becomes visible at once.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.solvetro.supernatural_evil_receptacle_full.entities.Background;
import com.solvetro.supernatural_evil_receptacle_full.entities.NextLevel;
import com.solvetro.supernatural_evil_receptacle_full.entities.Region;
import com.solvetro.supernatural_evil_receptacle_full.managers.LogManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.GameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.IGameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.levels.entities.Keyboard;

import java.util.HashMap;

public class level47 extends GameScene implements IGameScene {
	private final int curLvl;
    private boolean isSuccess;

	private NextLevel nextLevel;
	private Keyboard keyboard;
	
	private Region regKeyboard;
	
	public level47() {
	    
		curLvl = 47;
		
		resources = new HashMap<ResourcesManager.ResourceType, Array<String>>() {{
			put(ResourcesManager.ResourceType.SOUND, new Array<String>(new String[]{
					"sfx/l_clickButton1.ogg"
			}));
		}};
	}
	
	@Override 
	public void create() {
        isSuccess = false;
        
		getInventory().setLevelIndex(curLvl);
		addActor(new Background(curLvl, Background.EXT.JPG));
				
		nextLevel = new NextLevel(curLvl);
		nextLevel.setBounds(130, 250, 220, 400);
		addActor(nextLevel);
					
		initGame();
	}

	private void initGame() {
		regKeyboard = new Region(0,200,200,150);
		regKeyboard.addListener(new ClickListener(){
		    @Override
		    public void clicked(InputEvent event, float x, float y) {
		    	// keyboard is assigned after this listener is attached, but the field is read only
		    	// when a tap happens, by which time initGame has finished.
		    	keyboard.show();
		        
		        super.clicked(event, x, y);
		    }});
		addActor(regKeyboard);
		
		keyboard = new Keyboard("4438", new Runnable() {
				@Override
				public void run() {
					checkSuccess();				
				}
			});
		// Starts hidden, so it appears only after the hotspot is tapped.
		keyboard.hide(null);
		addActor(keyboard);
	}	

	public boolean checkSuccess() { 
        // Stops a repeated callback from running success a second time.
        if (isSuccess) return false;
        
		success();
		return true;
	}
	
	public void success() {
        isSuccess = true;
		LogManager.log("SUCCESS");
		
		// Hiding the hotspot and keyboard ends all input for the puzzle, and the exit is shown
		// with no delay.
		regKeyboard.setVisible(false);
		keyboard.hide(null);
		
		nextLevel.setVisible(true);
	}
}
