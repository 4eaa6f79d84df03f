/*
 * Runs a numbering puzzle with eight Numeral actors, all starting at 0, placed at fixed spots and
 * sharing a callback that calls checkSuccess. The level is solved when the numeral at array index
 * i holds i+1. On success the numerals shrink away, a hidden exit image spins and fades in, and
 * then the next-level exit is revealed. initGame runs before the exit image and the next-level
 * actor are added, so both draw above the numerals.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.solvetro.supernatural_evil_receptacle_full.entities.Background;
import com.solvetro.supernatural_evil_receptacle_full.entities.NextLevel;
import com.solvetro.supernatural_evil_receptacle_full.managers.AudioManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.LogManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.GameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.IGameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.levels.entities.Numeral;

import java.util.HashMap;

public class level49 extends GameScene implements IGameScene {
	private final int curLvl;
    private boolean isSuccess;

	private NextLevel nextLevel;
	private Image imgExit;
	
	private Numeral[] arNumerals;
	private int[] arTrue;
	
	public level49() {
		curLvl = 49;
		
		resources = new HashMap<ResourcesManager.ResourceType, Array<String>>() {{
			put(ResourcesManager.ResourceType.SOUND, new Array<String>(new String[]{
					"sfx/l_horrorEffect8.ogg",
					"sfx/l_tick.ogg",
					"sfx/l_pencilCheckMark.ogg"
			}));
		}};

	}
	
	@Override 
	public void create() {
        isSuccess = false;
        
		getInventory().setLevelIndex(curLvl);
		addActor(new Background(curLvl, Background.EXT.JPG));
		
		initGame();		
		
		imgExit = new Image((Texture) ResourcesManager.getInstance().getItem(curLvl, "exit.png"));
		imgExit.setPosition(0, 200);
		imgExit.setTouchable(Touchable.disabled);
		// Starts fully transparent and untouchable, so it stays invisible and cannot intercept
		// taps meant for the numerals beneath it.
		imgExit.getColor().a=0;
		addActor(imgExit);
		
		nextLevel = new NextLevel(curLvl);
		nextLevel.setBounds(130, 350, 220, 400);
		addActor(nextLevel);
	}	
	
	private void initGame() {		
		Texture numeralsTexture = ResourcesManager.getInstance().get("gfx/elements/numeralsRed.png");
		// One callback is shared by all numerals, so any numeral's callback runs the same full
		// check.
		Runnable r = new Runnable() {
			
			@Override
			public void run() {
				checkSuccess();
			}
		};
		
		// Index i expects the value i+1, so the numeral placed at (155, 260) must read 1 and the
		// one at (320, 225) must read 8.
		arTrue = new int[] {1,2,3,4,5,6,7,8};
		
		arNumerals = new Numeral[] {
				new Numeral(0,numeralsTexture,"sfx/l_pencilCheckMark.ogg",r),
				new Numeral(0,numeralsTexture,"sfx/l_pencilCheckMark.ogg",r),
				new Numeral(0,numeralsTexture,"sfx/l_pencilCheckMark.ogg",r),
				new Numeral(0,numeralsTexture,"sfx/l_pencilCheckMark.ogg",r),
				new Numeral(0,numeralsTexture,"sfx/l_pencilCheckMark.ogg",r),
				new Numeral(0,numeralsTexture,"sfx/l_pencilCheckMark.ogg",r),
				new Numeral(0,numeralsTexture,"sfx/l_pencilCheckMark.ogg",r),
				new Numeral(0,numeralsTexture,"sfx/l_pencilCheckMark.ogg",r)
		};
		
		arNumerals[0].setPosition(155, 260);
		arNumerals[1].setPosition(20, 220);
		arNumerals[2].setPosition(190, 590);
		arNumerals[3].setPosition(225, 365);
		arNumerals[4].setPosition(30, 575);
		arNumerals[5].setPosition(90, 400);
		arNumerals[6].setPosition(330, 480);
		arNumerals[7].setPosition(320, 225);
		
		for (Numeral numeral : arNumerals )
			addActor(numeral);		
	}

	public boolean checkSuccess() { 
        // Returns false once solved, so later callbacks cannot run success again.
        if (isSuccess) return false;
        
		// Checks every numeral in order, and the first mismatch ends the check.
		for (int i = 0; i<arNumerals.length; i++)
			if ( arNumerals[i].curNumber != arTrue[i] )  return false;
		
		success();
		return true;
	}
	
	public void success() {
        isSuccess = true;
		LogManager.log("SUCCESS");
		
		AudioManager.getInstance().play("sfx/l_horrorEffect8.ogg");
		
		for (Numeral numeral : arNumerals ) {
			// Disabled first so the numerals cannot be changed while they shrink to nothing over
			// one second.
			numeral.setTouchable(Touchable.disabled);
			numeral.addAction(Actions.scaleTo(0, 0, 1));
		}
		
		// Sets the pivot for the rotation before the image starts turning.
		imgExit.setOrigin(260, 330);
		// Fades in over four seconds while spinning 3240 degrees, which is nine full turns, in
		// three seconds, so the spin ends before the image is fully opaque.
		imgExit.addAction(Actions.parallel(Actions.alpha(1, 4),Actions.rotateBy(360*9, 3)));
		
		// The exit appears after three seconds, as the spin ends.
		nextLevel.addAction(Actions.delay(3,Actions.show()));
	}
}
