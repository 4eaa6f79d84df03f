/*
 * Runs a tilt puzzle: thirteen arrows, each facing one of four directions, fly 1000 units when
 * tapped while the accelerometer reads close to that direction's target. An arrow may fire only if
 * the last arrow fired faced another way. Firing two of the same direction in a row plays an error
 * and resets every arrow. prevRotatePos is the state all arrows share to enforce this alternation.
 * Once every arrow has fired, checkSuccess calls success, which opens the door; the door's
 * runnable then shows the next-level area.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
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

/**
 * 37 level
 * need accelerometer
 */
public class level37 extends GameScene implements IGameScene {
	private final int curLvl = 37;
	private NextLevel nextLevel;
	private Door door;

	private boolean isSuccess;
	private Arrow[] arArrows;
	/**
	 * Direction of the last arrow fired. It is -1 at the start and after a reset, so any first
	 * arrow may fire.
	 */
	private int prevRotatePos;

	public level37() {
		resources = new HashMap<ResourcesManager.ResourceType, Array<String>>() {{
			put(ResourcesManager.ResourceType.SOUND, new Array<String>(new String[] {
					"sfx/l_skid.ogg"
			}));
		}};
	}

	//----------------------------------------------------------------------------------------------------------- level
	@Override
	public void create() {
		isSuccess = false;
		getInventory().setLevelIndex(curLvl);
		addActor(new Background(curLvl, Background.EXT.JPG));

		nextLevel = new NextLevel(curLvl);
		nextLevel.setBounds(130, 260, 220, 420);
		addActor(nextLevel);

		door = new Door(curLvl);
		door.setPosition(136, 261);
		// Makes the next-level area visible when the Door runs it.
		door.setRunnable(
				new Runnable() {
					@Override
					public void run() {
						nextLevel.setVisible(true);
					}
				}
		);
		addActor(door);

		initArrows();
	}

	private void initArrows() {
		arArrows = new Arrow[] {
				new Arrow(0, 100, 200),
				new Arrow(0, 180, 200),
				new Arrow(0, 260, 200),
				new Arrow(1, 40, 450),
				new Arrow(1, 40, 400),
				new Arrow(1, 40, 350),
				new Arrow(1, 40, 500),
				new Arrow(1, 40, 550),
				new Arrow(2, 150, 650),
				new Arrow(2, 230, 650),
				new Arrow(3, 370, 370),
				new Arrow(3, 370, 450),
				new Arrow(3, 370, 530),
		};
		for (Arrow arrow : arArrows) {
			addActor(arrow);
		}
		prevRotatePos = -1;
	}

	public void checkSuccess() {
		if (isSuccess) return;

		// Fired means launched since the last reset, not that the flight has finished.
		for (Arrow arrow : arArrows) {
			if (!arrow.isFired) return;
		}
		success();
	}

	public void success() {
		isSuccess = true;
		LogManager.log("SUCCESS");
		door.open();
	}

	//------------------------------------------------------------------------------------------------------- elements
	private class Arrow extends Group {
		/**
		 * Allowed distance from the target reading on each accelerometer axis. Both axes must lie
		 * strictly inside this range.
		 */
		private final float accRange = 3;

		public final int rotatePos;
		public boolean isFired;

		private Image img, imgOn, imgOff;
		private Vector2 vMove;
		private Vector2 vAccPos, vStartPos;

		private Arrow(int pos, float x, float y) {
			rotatePos = pos;
			isFired = false;
			setPosition(x, y);

			img = new Image((Texture) ResourcesManager.getInstance().getItem(curLvl, "arrow.png"));
			img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
			// Direction 0 keeps the image unrotated, and each step turns it a further 90 degrees
			// clockwise.
			img.setRotation(rotatePos * -90);
			addActor(img);

			vStartPos = new Vector2(x, y);
			vMove = new Vector2();
			vAccPos = new Vector2();

			// Each direction pairs a flight vector with a matching accelerometer target. For
			// example, direction 1 flies +1000 in x and needs x near 10 and y near 0.
			if (rotatePos == 0) {
				vMove.set(0, 1000);
				vAccPos.set(0, 10);
			} else if (rotatePos == 1) {
				vMove.set(1000, 0);
				vAccPos.set(10, 0);
			} else if (rotatePos == 2) {
				vMove.set(0, -1000);
				vAccPos.set(0, -10);
			} else if (rotatePos == 3) {
				vMove.set(-1000, 0);
				vAccPos.set(-10, 0);
			}

			addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Draws this arrow above its siblings.
					Arrow.this.setZIndex(100);

					// Fires only when no move is running and the device tilt matches this arrow's
					// target.
					if (getActions().size == 0 && checkPosition()) {
						arrowFire();
					}

					LogManager.log("GetAccX", Gdx.input.getAccelerometerX());
					LogManager.log("GetAccY", Gdx.input.getAccelerometerY());
					LogManager.log("---------------------------");

					super.clicked(event, x, y);
				}
			});
		}

		private void arrowFire() {
			// Firing the same direction as the previous shot fails the whole attempt.
			if (prevRotatePos != rotatePos) {
				AudioManager.getInstance().play("sfx/l_skid.ogg");
				VibrateManager.getInstance().vibrate(100);
				prevRotatePos = rotatePos;
				isFired = true;
				addAction(Actions.moveBy(vMove.x, vMove.y, 1));
				checkSuccess();
			} else {
				AudioManager.getInstance().play("sfx/error.ogg");
				for (Arrow arrow : arArrows) {
					arrow.reset();
				}
				prevRotatePos = -1;
			}
		}

		private boolean checkPosition() {
			float x = Gdx.input.getAccelerometerX();
			float y = Gdx.input.getAccelerometerY();

			// For direction 0 the target is (0, 10), so x must lie in (-3, 3) and y in (7, 13).
			return x < vAccPos.x + accRange && x > vAccPos.x - accRange &&
					y < vAccPos.y + accRange && y > vAccPos.y - accRange;
		}

		public void reset() {
			isFired = false;
			// Cancels any flight in progress before snapping back to the start point.
			getActions().clear();
			setPosition(vStartPos.x, vStartPos.y);
		}
	}
}
