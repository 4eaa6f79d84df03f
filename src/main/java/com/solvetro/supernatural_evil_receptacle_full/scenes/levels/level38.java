/*
 * Runs an ordering puzzle in which six symbols are toggled on and off, and turning one on appends
 * its number to arCurSequence. Once six numbers are collected, checkSuccess compares them with
 * arTrueSequence. A mismatch plays an error, turns every symbol off and clears the list. An
 * invisible sphere gives hints: rubbing it far enough fades in the symbol for the next position of
 * the true order, cycling through the positions, and tapping any symbol restarts the hints at the
 * first. Success disables input, shrinks the symbols away over three seconds, then shows the
 * next-level area.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Array;
import com.solvetro.supernatural_evil_receptacle_full.entities.Background;
import com.solvetro.supernatural_evil_receptacle_full.entities.NextLevel;
import com.solvetro.supernatural_evil_receptacle_full.entities.Region;
import com.solvetro.supernatural_evil_receptacle_full.managers.AudioManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.LogManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.VibrateManager;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.GameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.IGameScene;

import java.util.HashMap;

/**
 * 38 level
 */

public class level38 extends GameScene implements IGameScene {
	private final int curLvl = 38;
	private NextLevel nextLevel;
	private Array<Element> arElements;

	private boolean isSuccess;
	private int[] arTrueSequence;
	private Array<Integer> arCurSequence;
	private Group grElements;
	private Sphere sphere;

	public level38() {
		resources = new HashMap<ResourcesManager.ResourceType, Array<String>>() {{
			put(ResourcesManager.ResourceType.SOUND, new Array<String>(new String[] {
					"sfx/l_tick.ogg",
					"sfx/l_ghostFarLaugh01.ogg",
					"sfx/l_horrorEffect8.ogg",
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
		nextLevel.setBounds(130, 410, 230, 250);
		addActor(nextLevel);

		initSequences();
		initElements();

		// Inset 10 units from the next-level bounds and added after them, so the sphere lies over
		// that area.
		sphere = new Sphere(130 + 10, 410 - 10, 230 - 20, 250);
		addActor(sphere);
	}

	private void initElements() {
		arElements = new Array<Element>(new Element[] {
				new Element(0, -30, 200),
				new Element(1, -30, 350),
				new Element(2, -30, 500),
				new Element(3, 300, 200),
				new Element(4, 300, 350),
				new Element(5, 300, 500),
		});

		grElements = new Group();
		for (Element element : arElements) {
			grElements.addActor(element);
		}
		addActor(grElements);
	}

	private void initSequences() {
		arTrueSequence = new int[] {
				4, 3, 1, 2, 0, 5
		};
		arCurSequence = new Array<Integer>();
	}

	public boolean checkSuccess() {
		if (isSuccess) return false;
		// Fewer than six picks are not judged yet. Each symbol adds its number once when turned on
		// and removes it when turned off, so the list reaches six when the sixth distinct symbol
		// is turned on.
		if (arCurSequence.size >= 6) {
			for (int i = 0; i < 6; i++) {
				if (arCurSequence.get(i) != arTrueSequence[i]) {
					AudioManager.getInstance().play("sfx/error.ogg");
					for (Element element : arElements) element.isEnabled = false;
					// Clearing the list together with disabling the symbols keeps the list and the
					// lit symbols in step.
					arCurSequence.clear();
					return false;
				}
			}
		} else return false;
		success();
		return true;
	}

	public void success() {
		isSuccess = true;
		LogManager.log("SUCCESS");
		AudioManager.getInstance().play("sfx/l_horrorEffect8.ogg");

		sphere.setTouchable(Touchable.disabled);
		grElements.setTouchable(Touchable.disabled);
		// The group shrinks toward this point rather than toward its own corner.
		grElements.setOrigin(250, 560);
		grElements.addAction(Actions.scaleTo(0, 0, 3f));
		nextLevel.addAction(Actions.delay(3, Actions.show()));
	}

	//------------------------------------------------------------------------------------------------------- elements
	private class Element extends Actor {
		public final Texture texture;
		public final int number;
		public boolean isEnabled;

		private Element(final int number, float x, float y) {
			this.texture = ResourcesManager.getInstance().getItem(curLvl, "elem" + (number + 1) +".png");
			this.number = number;
			this.isEnabled = false;

			setPosition(x, y);
			setSize(200, 185);

			addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					AudioManager.getInstance().play("sfx/l_tick.ogg");
					VibrateManager.getInstance().vibrate(100);

					// Any tap restarts the hints from the first position of the true order.
					sphere.curNumber = 0;
					if (!isEnabled) {
						isEnabled = true;
						arCurSequence.add(Element.this.number);
						checkSuccess();
					} else {
						isEnabled = false;
						// Turning a symbol off removes it from wherever it stands, so the later
						// picks move up one place.
						arCurSequence.removeValue(number, true);
					}

					super.clicked(event, x, y);
				}
			});
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			// Chosen symbols are drawn opaque and the others half transparent.
			batch.setColor(1, 1, 1, isEnabled ? 1f : 0.5f);
			batch.draw(texture, getX(), getY(), 200, 185);
			super.draw(batch, parentAlpha);
		}
	}

	private class Sphere extends Region {
		private Texture texture;
		private float dragCurCount = 0;
		/**
		 * Drag distance needed to earn one hint.
		 */
		private float dragCount = 300;
		public boolean isEnabled = false;
		private int curNumber = 0;

		private Sphere(float x, float y, float width, float height) {
			super(x, y, width, height);
			// Alpha 0 keeps the sphere invisible until a hint fades it in.
			setColor(1, 1, 1, 0);

			addListener(new DragListener() {
				Vector2 vDrag = new Vector2();

				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					vDrag.set(x, y);
					return super.touchDown(event, x, y, pointer, button);
				}

				@Override
				public void touchDragged(InputEvent event, float x, float y, int pointer) {
					if (!isEnabled) {
						if (dragCurCount < dragCount) {
							// Adds the larger of the horizontal and vertical movement since the
							// last event. A drag of 20 units to the right per event therefore
							// reaches 300 after 15 events, and the next drag event shows the hint.
							dragCurCount += Math.max(Math.abs(x - vDrag.x), Math.abs(y - vDrag.y));
							LogManager.log("deltaX: " + Math.max(Math.abs(x - vDrag.x), Math.abs(y - vDrag.y)), "dragCurCount: " + dragCurCount);
							vDrag.set(x, y);
						} else {
							AudioManager.getInstance().play("sfx/l_ghostFarLaugh01.ogg");
							isEnabled = true;
							// curNumber selects the position in the true order, so the first hint
							// shows element 4's texture.
							texture = arElements.get(arTrueSequence[curNumber]).texture;
							SetNextNumber();

							// Fades in to half opacity over 1 s, holds for 1 s, fades out over 1
							// s, then allows the next hint. Drags made meanwhile are not counted,
							// because isEnabled is true.
							addAction(Actions.sequence(
									Actions.alpha(0.5f, 1),
									Actions.delay(1),
									Actions.alpha(0, 1),
									Actions.run(new Runnable() {
										@Override
										public void run() {
											dragCurCount = 0;
											isEnabled = false;
										}
									})
							));
						}
					}
					super.touchDragged(event, x, y, pointer);
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					// Lifting the finger discards partial progress, so the full distance must come
					// from one drag.
					dragCurCount = 0;
					super.touchUp(event, x, y, pointer, button);
				}
			});
		}

		private void SetNextNumber() {
			curNumber++;
			// After the sixth position the hints wrap back to the first.
			if (curNumber == 6) curNumber = 0;
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			// isEnabled guards the texture, which stays null until the first hint.
			if (isEnabled) {
				batch.setColor(1, 1, 1, getColor().a);
				batch.draw(texture, 5 + getX(), 50 + getY(), 200, 185);
			}
			super.draw(batch, parentAlpha);
		}
	}
}
