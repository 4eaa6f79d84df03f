/*
 * Runs a keypad scene: tapping a hotspot shows a Keyboard, and when the Keyboard runs its callback
 * the scene removes it, plays door sounds, fades in the open-safe picture and reveals the
 * next-level exit. After create(), the only code that changes the scene is that callback.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.solvetro.supernatural_evil_receptacle_full.entities.Background;
import com.solvetro.supernatural_evil_receptacle_full.entities.NextLevel;
import com.solvetro.supernatural_evil_receptacle_full.entities.Region;
import com.solvetro.supernatural_evil_receptacle_full.managers.AudioManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.LogManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.GameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.IGameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.levels.entities.Keyboard;

import java.util.HashMap;

public class level14 extends GameScene implements IGameScene {

	private final int curLvl = 14;
	private Region regKeyboard;
	private Keyboard keyboard;
	private Image backgroundFinish;
	private NextLevel nextLevel;

	public level14() {

		// Sound files the scene asks the resource loader for; the finish callback plays the
		// elevator-door one.
		this.resources = new HashMap<ResourcesManager.ResourceType, Array<String>>()
		{
		    {
		        put(ResourcesManager.ResourceType.SOUND, new Array<String>(new String[]
		        		{ 
		        		"sfx/l_doorElevatorOpening.ogg",
		        		"sfx/l_clickButton1.ogg"
		        		}
		        	));
		    }
		};
	}


	@Override
	public void create() {
		getInventory().setLevelIndex(curLvl);
		addActor(new Background(curLvl, Background.EXT.JPG));
		// Alpha 0 keeps the picture invisible until the finish callback fades it in.
		backgroundFinish = new Image((Texture)ResourcesManager.getInstance().getItem(curLvl, "safeOpen.jpg"));
		backgroundFinish.setPosition(0,200);
		backgroundFinish.setColor(1,1,1,0);
		addActor(backgroundFinish);
		
		nextLevel = new NextLevel(curLvl);
		nextLevel.setPosition(230, 360);
		nextLevel.setSize(200, 200);
		addActor(nextLevel);
		
		regKeyboard = new Region(180,640,160,60);
		// The listener reads the keyboard field only when a click arrives, and create() assigns
		// that field further down.
		regKeyboard.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				keyboard.show();
				super.clicked(event, x, y);
			}
		});
		addActor(regKeyboard);
		
		// The Keyboard gets the string "8" and a callback that runs the finish steps below.
		keyboard = new Keyboard("8", new Runnable() {
			@Override
			public void run() {
				keyboard.remove();
				AudioManager.getInstance().play("sfx/l_doorElevatorOpening.ogg");
				// This sound waits 3 seconds on the scene, while the fade and exit reveal run on
				// their own actors.
				addAction(Actions.delay(3f, Actions.run(new Runnable() {						
					@Override
					public void run() {
						AudioManager.getInstance().play("sfx/doorHorrorGate.ogg");						
					}
				})));
				// Both last 5 seconds, so the exit appears as the picture reaches full opacity.
				backgroundFinish.addAction(Actions.alpha(1,5));
   			    nextLevel.addAction(Actions.delay(5f, Actions.show()));
				LogManager.log("TruePassword");
			}
		});
		keyboard.setVisible(false);
		addActor(keyboard);
		
	}

	public void success() {
	}
}
