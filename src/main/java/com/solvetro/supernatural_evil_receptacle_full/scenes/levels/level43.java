/*
 * Three-digit combination lock on the door: each of three Numeral actors shows one digit cut from
 * a strip texture. Each click advances a numeral to the next digit, wrapping from 9 to 0. Every
 * click calls checkSuccess, which opens the door once the digits read 3, 4, 5 from top to bottom.
 * Success also disables the numerals, and the door's runnable shows the NextLevel actor.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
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

public class level43 extends GameScene implements IGameScene
{
	{
		curLvl = 43;
		resources = new HashMap<ResourcesManager.ResourceType, Array<String>>()
		{
			{
				put(ResourcesManager.ResourceType.SOUND, new Array<>(new String[]{"sfx/l_pencilCheckMark.ogg"}));
			}
		};
	}

	//*------------------------------------------------------------------------------*

	private final int curLvl;
	private Door door;
	private NextLevel nextLevel;
	private boolean isSuccess;
	private Numeral[] arNumerals;

	//*------------------------------------------------------------------------------*

	@Override
	public void create()
	{
		isSuccess = false;
		getInventory().setLevelIndex(curLvl);
		addActor(new Background(curLvl, Background.EXT.JPG));

		nextLevel = new NextLevel(curLvl);
		nextLevel.setBounds(130f, 250f, 220f, 400f);
		addActor(nextLevel);

		door = new Door(curLvl);
		door.setPosition(115, 250);
		door.setRunnable(new Runnable()
		{
			@Override
			public void run() { nextLevel.setVisible(true); }
		});
		addActor(door);

		initNumerals();
	}

	//*------------------------------------------------------------------------------*

	private void initNumerals()
	{
		// The numerals are door children, so the stage positions at x 210 and y 409, 321 and 229
		// are converted to door-local ones; index 0 is the top numeral and all three start at 0.
		arNumerals = new Numeral[] { 	new Numeral(0, 210-door.getX(), 409-door.getY()),
										new Numeral(0, 210-door.getX(), 321-door.getY()),
										new Numeral(0, 210-door.getX(), 229-door.getY()) };
		for (Numeral n: arNumerals) door.addActor(n);
	}

	//*------------------------------------------------------------------------------*

	public boolean checkSuccess()
	{	
		// From the starting 0-0-0, the shortest solution is 3, 4 and 5 clicks on the top, middle
		// and bottom numerals; a numeral clicked past its digit needs ten more clicks to return.
		// The isSuccess test stops later calls from repeating success.
		if (!isSuccess && arNumerals[0].curNumber == 3 && arNumerals[1].curNumber == 4 && arNumerals[2].curNumber == 5) 
		{
			success();
			return true;
		}
		return false;
	}

	//*------------------------------------------------------------------------------*

	public void success()
	{
		isSuccess = true;
		LogManager.log("SUCCESS");
		for (Numeral n: arNumerals) n.setTouchable(Touchable.disabled);
		door.open();
	}

	//*------------------------------------------------------------------------------*

	private class Numeral extends Actor
	{
		private Texture imgTexture;
		private TextureRegion[][] textureRegions;
		public int curNumber;

		private Numeral(int curNumber, float x, float y)
		{
			this.curNumber = curNumber;
			setPosition(x, y);
			imgTexture = ResourcesManager.getInstance().getItem(curLvl, "numerals.png");
			// The height is fixed at 125 instead of coming from the texture, so each digit slice
			// is scaled to that height when drawn.
			setSize(imgTexture.getWidth(), 125);
			// the texture is a vertical strip of the digits 0-9
			textureRegions = new TextureRegion(imgTexture).split(imgTexture.getWidth(),imgTexture.getHeight()/10);

			addListener(getClickListener());
		}

		private ClickListener getClickListener()
		{
			ClickListener clickListener = new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y)
				{
					AudioManager.getInstance().play("sfx/l_pencilCheckMark.ogg");
					VibrateManager.getInstance().vibrate(100);
					numberUp();
					// Runs after every click on any numeral, so the lock opens on whichever click
					// completes 3-4-5.
					checkSuccess();
					super.clicked(event, x, y);
				}
			};
			return clickListener;
		}

		public void numberUp()
		{
			// Keeps curNumber between 0 and 9, the valid row range of textureRegions.
			if (curNumber < 9) curNumber++;
			else curNumber = 0;
		}




		@Override
		public void draw(Batch batch, float parentAlpha)
		{
			// Gives the batch colour the parent's alpha, so the digit follows its parent's
			// transparency.
			batch.getColor().a = parentAlpha;
			batch.draw(textureRegions[curNumber][0],
						getX(),
						getY(), 
						getOriginX(), 
						getOriginY(),
						getWidth(),
						getHeight(),
						getScaleX(),
						getScaleY(),
						getRotation());
			super.draw(batch, parentAlpha);
		}
	}
}
