/*
 * Rotation puzzle: dragging a valve attached to the door turns it by the change in the touch's
 * angle around the valve's centre. The running rotation must then pass through a list of target
 * angles in order. On every move the drag listener updates the rotation and calls valveRotate,
 * which checks it against trueSequence using curPos and prevPos and then advances, restarts or
 * ends the drag. Releasing the valve always spins it back to zero and, unless the puzzle is
 * solved, restarts the sequence. Success locks the valve and opens the door, whose runnable shows
 * the NextLevel actor.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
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

public class level42 extends GameScene implements IGameScene
{
	{
		curLvl = 42;
		resources = new HashMap<ResourcesManager.ResourceType, Array<String>>()
		{
			{
				put(ResourcesManager.ResourceType.SOUND, new Array<>(new String[]{"sfx/l_tick.ogg", "sfx/l_steelChainHardClicking.ogg",}));
			}
		};
	}

	//*------------------------------------------------------------------------------*

	private final int curLvl;
	private Door door;
	private NextLevel nextLevel;
	private boolean isSuccess;
	// target valve rotations in degrees; the sign gives the turning direction
	private float[] trueSequence;
	private Valve valve;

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
		door.setPosition(122, 238);
		door.setSound("doorHorrorGate.ogg");
		door.setRunnable(new Runnable()
		{
			@Override
			public void run() { nextLevel.setVisible(true); }
		});
		addActor(door);

		// The valve is a child of the door, so its stage target (132, 365) is turned into
		// door-local coordinates by subtracting the door's position; the door must be positioned
		// before this call.
		valve = new Valve("valve.png", 132-door.getX(), 365-door.getY());
		door.addActor(valve);

		trueSequence = new float[] { 370, -50, 270, -20, 490, -150 };
	}

	//*------------------------------------------------------------------------------*

	public boolean checkSuccess()
	{	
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
		valve.setTouchable(Touchable.disabled);
		door.open();
	}

	//*------------------------------------------------------------------------------*

	private class Valve extends Image
	{
		/**
		 * Width in degrees of each target window: a positive target T accepts rotations from T to
		 * T+40, and a negative one accepts T-40 to T.
		 */
		private float range;
		/**
		 * Index of the target now awaited; prevPos holds the target matched just before it and is
		 * used to detect overshoot.
		 */
		private int curPos;
		private int prevPos;

		//*------------------------------------------------------------------------------*

		private Valve(String fileName, float x, float y)
		{
			super((Texture)ResourcesManager.getInstance().getItem(curLvl, fileName));
			range = 40;
			setPosition(x, y);
			setOrigin(getWidth()/2, getHeight()/2);

			curPos = 0;
			prevPos = 0;

			addListener(new DragListener()
			{
				private Vector2 pos1;
				private Vector2 pos2;
				// Valve centre in stage coordinates, computed once when the listener is built from
				// the door position, the valve's local position and its origin; it does not follow
				// later moves of the door.
				private Vector2 center = new Vector2(door.getX() + getX() + getOriginX(),
													 door.getY() + getY() + getOriginY());
				private Vector2 tmpCenter = new Vector2(center.x, center.y);

				@Override
				public void dragStart(InputEvent event, float x, float y, int pointer)
				{
					AudioManager.getInstance().play("sfx/l_steelChainHardClicking.ogg");
					// Touch position taken as a vector from the centre, so angle() gives the
					// finger's direction around the valve.
					pos1 = new Vector2(event.getStageX(), event.getStageY()).sub(tmpCenter);
					super.dragStart(event, x, y, pointer);
				}

				@Override
				public void drag(InputEvent event, float x, float y, int pointer)
				{
					// Once the puzzle is solved, any further movement ends the drag instead of
					// turning the valve.
					if (isSuccess) super.touchUp(event, x, y, pointer, getButton());
					else
					{
						pos2 = new Vector2(event.getStageX(), event.getStageY()).sub(tmpCenter);
						// Vector2.angle returns degrees from 0 to 360, so this is the finger's
						// angular step since the last event; a counterclockwise move gives a
						// negative da and raises the rotation.
						float da = Math.abs(pos1.angle())-Math.abs(pos2.angle());
						// Drops the jump across the 0/360 seam: moving from 350 to 5 degrees gives
						// da 345, which is ignored, while pos1 is still updated so the next step
						// starts from the new angle.
						if (da > -100 && da < 100)
						{
							// The total turn is kept past 360 degrees, where rotateBy would wrap it, since the
							// targets go beyond a full turn.
							setRotation(getRotation() - da);
							// A false result means the two-turn limit or an overshoot was hit.
							// Ending the drag here makes DragListener run dragStop, which spins
							// the valve back to zero.
							if (!valveRotate())
							{
								super.touchUp(event, x, y, pointer, getButton());
								return;
							}
						} 
						pos1.set(pos2);
						super.drag(event, x, y, pointer);
					}
				}

				@Override
				public void dragStop(InputEvent event, float x, float y, int pointer)
				{
					// Always animates back to rotation 0 over half a second, so each drag starts
					// its count from zero.
					addAction(Actions.rotateTo(0, 0.5f));
					// Releasing before success restarts the sequence and plays the error sound.
					if (!isSuccess) resetPos();
					super.dragStop(event, x, y, pointer);
				}
			});
		}	

		//*------------------------------------------------------------------------------*

		private boolean valveRotate() 
		{ 
			// Beyond two full turns in either direction, the attempt is aborted, and dragStop then
			// resets it.
			if (Math.abs(getRotation()) > 720)  return false;
			else
			{
				// Positive targets are reached by turning up and negative ones by turning down. In
				// both branches, moving back past the far edge of the previous target's window
				// resets: while waiting for 270 after -50 was matched, going below -90 fails. The
				// first target has no such check because curPos is 0.
				if (trueSequence[curPos] >= 0)
				{
					// Example: with target 370 the window is 370 to 410. Reaching 372 advances
					// curPos to 1, whose target -50 then needs the valve turned back to between
					// -90 and -50.
					if (getRotation() >= trueSequence[curPos] && getRotation() <= trueSequence[curPos]+range) 
					{
						toNextPos();
					}
					else if (curPos > 0 && getRotation() < trueSequence[prevPos]-range) 
					{
						resetPos();
						return false;
					}
				}
				else
				{
					if (getRotation() <= trueSequence[curPos] && getRotation() >= trueSequence[curPos]-range) 
					{
						toNextPos();
					}
					else if (curPos > 0 && getRotation() > trueSequence[prevPos]+range)
					{
						resetPos();
						return false;
					}
				}
				// Success fires as soon as curPos reaches the last index, which happens right
				// after the 490 window is matched. So passing 370, -50, 270, -20 and 490 in that
				// order solves the puzzle.
				if (curPos == trueSequence.length-1) { checkSuccess(); }
			}
			return true;
		}

		//*------------------------------------------------------------------------------*

		private void resetPos()
		{
			// Also reached on every release before success, so letting go early always sounds the
			// error.
			AudioManager.getInstance().play("sfx/error.ogg");
			curPos = 0;
			prevPos = 0;
			LogManager.log("ERROR-");
		}

		private void toNextPos()
		{
			AudioManager.getInstance().play("sfx/l_tick.ogg");
			VibrateManager.getInstance().vibrate(100);
			prevPos = curPos;
			curPos++;
			// The log tag carries the new index with the sign of its target: after the first match
			// it reads "curPos-1", because the next target is -50.
			LogManager.log("curPos" + ((trueSequence[curPos] >= 0)?(curPos):(-curPos)), curPos);
		}
	}
}
