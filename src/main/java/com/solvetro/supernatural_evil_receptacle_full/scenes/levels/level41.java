/*
 * Sequence puzzle: twelve clickable tiles must be pressed in the fixed order held in
 * arTrueSequence, while two cursor actors hint at each step by lighting the one whose route
 * matches arRouteSequence at the current index. Both arrays are indexed by the shared counter
 * curElement. Tile clicks advance it, and any wrong click resets it to zero and clears every
 * tile's lit state. The twelfth correct click calls checkSuccess, which locks the tiles and opens
 * the door, whose runnable then shows the NextLevel actor. create must run before any input,
 * because it builds the arrays that the listeners and draw methods read.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.solvetro.supernatural_evil_receptacle_full.entities.Background;
import com.solvetro.supernatural_evil_receptacle_full.entities.Door;
import com.solvetro.supernatural_evil_receptacle_full.entities.NextLevel;
import com.solvetro.supernatural_evil_receptacle_full.entities.Region;
import com.solvetro.supernatural_evil_receptacle_full.managers.AudioManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.LogManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.VibrateManager;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.GameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.IGameScene;

import java.util.HashMap;

public class level41 extends GameScene implements IGameScene
{
	{
		// Set in the instance initializer, so the level number and the sound list are in place
		// before create runs; the same number is passed to the background, door, next-level actor
		// and texture lookup.
		curLvl = 41;
		resources = new HashMap<ResourcesManager.ResourceType, Array<String>>()
		{
			{
				put(ResourcesManager.ResourceType.SOUND, new Array<>(new String[]{"sfx/l_tick.ogg",}));
			}
		};
	}

	//*------------------------------------------------------------------------------*

	private final int curLvl;
	private Door door;
	private NextLevel nextLevel;
	private boolean isSuccess;
	/**
	 * Index of the next expected entry in arTrueSequence; it runs from 0 to 12, and 12 is reached
	 * only on the click that completes the puzzle.
	 */
	private int curElement;
	private Array<Element> arElements;
	// element numbers in the order they must be clicked; route tells which cursor is lit at each step
	private int[] arTrueSequence, arRouteSequence;
	private Texture texture;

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

		curElement = 0;
		// Shared highlight image: lit tiles draw it as is, and the active cursor draws it tinted
		// red.
		texture = ResourcesManager.getInstance().getItem(curLvl, "elementSelect.png");
		// Worked step: at curElement 0 the expected tile is 0 and route[0] is 1, so the right
		// cursor is lit; after tiles 0 and 1, curElement is 2, the expected tile is 11 and
		// route[2] is 0, lighting the left cursor. Both arrays must keep the length of arElements,
		// since curElement indexes both.
		arTrueSequence = new int[] { 0, 1, 11, 8, 9, 7, 3, 2, 5, 4, 6, 10 };
		arRouteSequence = new int[] { 1, 1, 0, 0, 1, 0, 1, 0, 1, 0, 1, 1 };

		door = new Door(curLvl);
		door.setPosition(161, 264);
		door.setRunnable(new Runnable()
		{
			@Override
			public void run() { nextLevel.setVisible(true); }
		});
		addActor(door);

		initElements();
		initCursors();
	}

	//*------------------------------------------------------------------------------*

	private void initElements()
	{
		// The click handler compares each tile's number, not its array index, with arTrueSequence.
		// The coordinates form a ring of 120-pixel cells: a left column at x 0 from y 320 to 560,
		// a top row at y 680, a right column at x 360 from 560 down to 200, and a bottom row at y
		// 200 back to x 0.
		arElements = new Array<Element>(new Element[]
		{
			new Element(0, 0, 320, 120, 120),
			new Element(1, 0, 440, 120, 120),
			new Element(2, 0, 560, 120, 120),
			new Element(3, 120, 680, 120, 120),
			new Element(4, 240, 680, 120, 120),		
			new Element(5, 360, 560, 120, 120),
			new Element(6, 360, 440, 120, 120),
			new Element(7, 360, 320, 120, 120),
			new Element(8, 360, 200, 120, 120),
			new Element(9, 240, 200, 120, 120),
			new Element(10, 120, 200, 120, 120),
			new Element(11, 0, 200, 120, 120),
		});
		for (Element e: arElements) addActor(e);
	}

	//*------------------------------------------------------------------------------*

	private void initCursors()
	{
		// Route 0 is the left cursor and route 1 the right; arRouteSequence values are compared
		// against these ids.
		Cursor cursorL = new Cursor(0, 145, 430, 100, 100);
		Cursor cursorR = new Cursor(1, 245, 430, 100, 100);
		addActor(cursorL);
		addActor(cursorR);
	}

	//*------------------------------------------------------------------------------*

	public boolean checkSuccess()
	{	
		// The guard makes any second call a no-op that returns false, so success runs at most
		// once.
		if (!isSuccess) 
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
		// Disabling touch stops later clicks from reaching error and resetting curElement once the
		// door is opening.
		for (Element e: arElements) e.setTouchable(Touchable.disabled);
		door.open();
	}

	//*------------------------------------------------------------------------------*

	private void resetElements()
	{
		curElement = 0;
		for (Element e: arElements) e.isEnabled = false;
	}

	//*------------------------------------------------------------------------------*

	private class Element extends Region
	{
		public final int number;
		public boolean isEnabled;

		private Element(int number, float x, float y, float width, float height)
		{
			super(x, y, width, height);
			this.number = number;
			isEnabled = false;
			addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y)
				{
					// Clicking a tile that is already lit counts as a wrong move, just like a tile
					// out of order, so each tile can be used only once per attempt.
					if (!isEnabled)
					{
						if (number == arTrueSequence[curElement])
						{
							AudioManager.getInstance().play("sfx/l_tick.ogg");
							isEnabled = true;
							toNextElement();
						}
						else error();
					}
					else error();
					super.clicked(event, x, y);
				}
			});
		}

		private void toNextElement()
		{
			curElement++;
			// Comparing with arElements.size means a full run takes exactly twelve correct clicks
			// with no error between them.
			if (curElement == arElements.size) checkSuccess();
		}

		private void error()
		{
			AudioManager.getInstance().play("sfx/error.ogg");
			VibrateManager.getInstance().vibrate(100);
			// Any error restarts from the first tile. curElement returns to 0 and every lit tile
			// is cleared.
			resetElements();
			LogManager.log("ERROR");
		}

		@Override
		public void draw(Batch batch, float parentAlpha)
		{
			// The highlight is drawn before super.draw, so anything Region draws appears over it.
			if (isEnabled) batch.draw(level41.this.texture, getX(), getY(), getWidth(), getHeight());
			super.draw(batch, parentAlpha);
		}
	}

	//*------------------------------------------------------------------------------*

	private class Cursor extends Actor
	{
		private final int route;

		private Cursor(int route, float x, float y, float width, float height) 
		{ 
			this.route = route;
			setBounds(x, y, width, height); 
		}

		@Override
		public void draw(Batch batch, float parentAlpha)
		{
			// This test must come first. After the final click, curElement is 12, one past the end
			// of arRouteSequence, but success has already set isSuccess in that same click
			// handler, so the array is never read at that index.
			if (!isSuccess)
			{
				if (arRouteSequence[curElement] == route)
				{
					batch.setColor(1, 0, 0, 1);
					batch.draw(texture, getX(), getY(), getWidth(), getHeight());
				}
			}
			super.draw(batch, parentAlpha);
		}
	}
}
