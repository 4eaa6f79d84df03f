/*
 * Runs a listening puzzle: the player taps three instruments to reproduce a seven-note tune that a
 * separate tap zone can replay as a hint. Each tap records the instrument's index in arCurSequence
 * and calls checkSuccess, which compares the latest seven taps with arTrueSequence. On a match,
 * success locks the instruments and replays the tune with each instrument highlighted as it
 * sounds. After four seconds it shows the next-level area and restores the music volume. The
 * rattle sounds through a Tilt child actor rather than at once, so its note is recorded only when
 * the Tilt runs its callback.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.solvetro.supernatural_evil_receptacle_full.Game;
import com.solvetro.supernatural_evil_receptacle_full.entities.Background;
import com.solvetro.supernatural_evil_receptacle_full.entities.NextLevel;
import com.solvetro.supernatural_evil_receptacle_full.entities.Region;
import com.solvetro.supernatural_evil_receptacle_full.entities.Tilt;
import com.solvetro.supernatural_evil_receptacle_full.managers.AudioManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.LogManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.VibrateManager;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.GameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.IGameScene;

import java.util.HashMap;

/**
 * 36 level
 * Instruments sequence
 * 0-Harp, 1-Drum, 2-Rattle
 */

public class level36 extends GameScene implements IGameScene {
	private final int curLvl = 36;
	private NextLevel nextLevel;
	private Array<Element> arElements;

	private boolean isSuccess;
	/**
	 * Indices into arElements as built in initElements, so 0 is the harp, 1 the drum and 2 the
	 * rattle; both checkSuccess and playTrueSequence read it.
	 */
	private int[] arTrueSequence = {2, 1, 2, 0, 0, 1, 2};
	/**
	 * Taps in the order made; checkSuccess trims it so that it works as a sliding window over the
	 * latest seven.
	 */
	private Array<Integer> arCurSequence;
	private Region regPlayTrueSequence;
	private SequenceAction actTrueSequence;

	public level36() {
		resources = new HashMap<ResourcesManager.ResourceType, Array<String>>() {{
			put(ResourcesManager.ResourceType.SOUND, new Array<String>(new String[] {
					"sfx/l_instrHarp13.ogg",
					"sfx/l_instrDrum06.ogg",
					"sfx/l_instrRattle.ogg",
			}));
		}};
	}

	//----------------------------------------------------------------------------------------------------------- level
	@Override
	public void hide() {
		// Undoes the lowering done in show() when the player leaves the level before solving it.
		AudioManager.getInstance().setMusicVolume(AudioManager.getInstance().getSoundVolume());
		super.hide();
	}

	@Override
	public void show() {
		// Music is lowered while this level shows so the instrument sounds can be heard. hide()
		// and success() set it back to the player's volume, which the settings keep equal to the
		// sound volume, so a player who turned sound off keeps it off.
		AudioManager.getInstance().setMusicVolume(0.2f * AudioManager.getInstance().getSoundVolume());
		super.show();
	}

	@Override
	public void create() {
		isSuccess = false;
		getInventory().setLevelIndex(curLvl);
		addActor(new Background(curLvl, Background.EXT.JPG));

		nextLevel = new NextLevel(curLvl);
		nextLevel.setBounds(80, 200, 220, 400);
		addActor(nextLevel);

		initElements();

		actTrueSequence = new SequenceAction();

		regPlayTrueSequence = new Region(160, 630, 150, 150);
		regPlayTrueSequence.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// A replay in progress is an action on the scene, so a tap here is ignored while
				// it runs or while any other scene action is pending.
				if (getActions().size == 0) {
					playTrueSequence();
				}
				super.clicked(event, x, y);
			}
		});
		addActor(regPlayTrueSequence);
		arCurSequence = new Array<Integer>();
	}

	private void initElements() {
		arElements = new Array<Element>();
		arElements.add(new Element(10, 230, 220, 400, "l_instrHarp13.ogg", 0));
		arElements.add(new Element(230, 230, 180, 240, "l_instrDrum06.ogg", 1));
		arElements.add(new Element(240, 480, 170, 160, "l_instrRattle.ogg", 2));

		for (Element element : arElements) {
			addActor(element);
		}
	}

	private void playTrueSequence() {
		LogManager.log("playTrueSequence");
		// A replay still running is stopped and emptied, so the notes are queued and attached once.
		removeAction(actTrueSequence);
		actTrueSequence.reset();
		// Each note becomes three steps: play, a 0.5 s pause, then a clearing of highlights. Seven
		// notes therefore take 3.5 s.
		for (final int iElement : arTrueSequence) {
			actTrueSequence.addAction(Actions.run(new Runnable() {
				@Override
				public void run() {
					AudioManager.getInstance().play("sfx/" + arElements.get(iElement).fileSound);
					// Highlights appear only on the success replay; a hint replay is sound only.
					if (isSuccess) {
						arElements.get(iElement).isActivate = true;
					}
				}
			}));
			actTrueSequence.addAction(Actions.delay(0.5f));
			actTrueSequence.addAction(Actions.run(new Runnable() {
				@Override
				public void run() {
					if (isSuccess) {
						for (Element element : arElements) {
							element.isActivate = false;
						}
					}
				}
			}));
		}
		// The same SequenceAction is reused on every call.
		addAction(actTrueSequence);
	}

	public void checkSuccess() {
		// Nothing is judged until seven taps exist, and nothing at all after success.
		if (isSuccess || arCurSequence.size < arTrueSequence.length) return;
		// This runs after every single tap, so the list is at most one longer than the tune, and
		// dropping the oldest entry leaves exactly the last seven. Example: taps 0,2,1,2,0,0,1,2
		// drop the leading 0 and leave 2,1,2,0,0,1,2, which matches.
		if (arCurSequence.size > arTrueSequence.length) {
			arCurSequence.removeIndex(0);
		}

		if (Game.DEBUG) {
			StringBuilder s = new StringBuilder();
			for (Integer integer : arCurSequence) {
				s.append(integer).append(",");
			}
			LogManager.log("curSeq", s);
		}

		for (int i = 0; i < arTrueSequence.length; i++) {
			if (arTrueSequence[i] != arCurSequence.get(i)) return;
		}
		success();
	}

	public void success() {
		isSuccess = true;
		LogManager.log("SUCCESS");

		// With touch disabled, no tap can reset the highlights or add notes during the victory
		// replay.
		for (Element element : arElements) {
			element.setTouchable(Touchable.disabled);
		}
		// isSuccess is already true, so this replay lights each instrument as it sounds.
		playTrueSequence();

		// The four-second delay outlasts the 3.5 s replay, so the next-level area appears and any
		// leftover highlight is cleared only after the tune ends.
		nextLevel.addAction(
				Actions.delay(4f, Actions.run(
						new Runnable() {
							@Override
							public void run() {
								nextLevel.setVisible(true);
								AudioManager.getInstance().setMusicVolume(AudioManager.getInstance().getSoundVolume());
								for (Element element : arElements) {
									element.isActivate = false;
								}
							}
						}
				))
		);
	}

	//------------------------------------------------------------------------------------------------------- elements
	private class Element extends Region {
		private final int number;
		public String fileSound;
		public boolean isActivate;
		private Texture textureSelect;
		private Tilt tilt;

		private Element(float x, float y, float width, float height, String fileSound, int number) {
			super(x, y, width, height);
			this.fileSound = fileSound;
			this.number = number;
			this.isActivate = false;

			textureSelect = ResourcesManager.getInstance().getItem(curLvl, "elementSelect.png");

			initClickListener();

			// Only the rattle gets a Tilt. Its Runnable does the same work that play() does inline
			// for the other two instruments.
			if (number == 2) {
				tilt = new Tilt(new float[] {-3, 3, -3, 3}, new Runnable() {
					@Override
					public void run() {
						isActivate = false;
						LogManager.log("sfx" + fileSound);
						AudioManager.getInstance().play("sfx/" + fileSound);
						VibrateManager.getInstance().vibrate(100);
						// The rattle's note enters the sequence only at this point, after the
						// tilt.
						arCurSequence.add(number);
						checkSuccess();
						// Detaches the Tilt so that the next tap can add it again.
						tilt.remove();
					}
				}, 3, 0);
			}
		}

		private void initClickListener() {
			addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Only the tapped instrument stays highlighted.
					for (Element element : arElements) {
						element.isActivate = false;
					}
					isActivate = true;

					play();

					super.clicked(event, x, y);
				}
			});
		}

		private void play() {
			// A harp or drum tap within 0.5 s of the previous one is ignored while the delayed
			// reset action is still pending. By the end of that delay isActivate is cleared, which
			// ends the highlight.
			if (!isActivate || getActions().size != 0) return;
			if (number == 2) {
				addActor(tilt);
			} else {
				addAction(
						Actions.delay(0.5f, Actions.run(new Runnable() {
							@Override
							public void run() {
								isActivate = false;
							}
						})));
				LogManager.log("sfx" + fileSound);
				AudioManager.getInstance().play("sfx/" + fileSound);
				VibrateManager.getInstance().vibrate(100);
				arCurSequence.add(number);
				checkSuccess();
			}
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			// While active, the shared selection texture is drawn over the whole region.
			if (isActivate) {
				batch.draw(textureSelect, getX(), getY(), getWidth(), getHeight());
			}
			super.draw(batch, parentAlpha);
		}
	}
}
