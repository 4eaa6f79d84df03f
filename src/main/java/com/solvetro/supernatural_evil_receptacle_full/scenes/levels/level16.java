/*
 * A puzzle level in which the player strikes the stone with the pitchfork to set the haystack
 * alight, uses the magnet on the burnt spot to get the key, and unlocks the door. The magnet can
 * only be picked up after the player drags across the horseshoe covering it until the horseshoe
 * fades away. The steps are chained through shared fields: isBurned and the haystackFire alpha
 * gate the key, the lock's visibility gates the door, and the horseshoe's visibility gates the
 * magnet. The two particle effects are started by listeners and advanced in draw.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Array;
import com.solvetro.supernatural_evil_receptacle_full.entities.Background;
import com.solvetro.supernatural_evil_receptacle_full.entities.Door;
import com.solvetro.supernatural_evil_receptacle_full.entities.Entity;
import com.solvetro.supernatural_evil_receptacle_full.entities.NextLevel;
import com.solvetro.supernatural_evil_receptacle_full.entities.Region;
import com.solvetro.supernatural_evil_receptacle_full.managers.AudioManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.LogManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager.ResourceType;
import com.solvetro.supernatural_evil_receptacle_full.managers.VibrateManager;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.GameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.IGameScene;

import java.util.HashMap;

public class level16 extends GameScene implements IGameScene {

	/**
	 * Set once the stone has been hit enough times in one window; after that the stone ignores
	 * clicks.
	 */
	private boolean isBurned;
	private Image stone;
	private Image lock;
	private ParticleEffect pScintilla;
	private ParticleEffect pMagicTouch;
	private NextLevel nextLevel;
	private Door door;
	/**
	 * Timer for the current stone-hit window; when it fires, the hit counter goes back to zero.
	 */
	private DelayAction delayAction;
	private Entity pitchfork;
	private Entity key;
	private Entity magnet;
	private Image horseshoe;
	private Image haystack;
	private Image haystackFire;
	private final int curLvl = 16;
	/**
	 * Hits needed within one window to light the haystack.
	 */
	private int hitCount = 8;
	/**
	 * Length of the hit window in seconds.
	 */
	private int timeCount = 4;

	public level16() {

		// Lists the sound files this level needs, keyed by resource type.
		this.resources = new HashMap<ResourceType, Array<String>>() {
			{
				put(ResourceType.SOUND, new Array<String>(new String[] {
						"sfx/l_pushToInventory2.ogg",
						"sfx/l_stoneLandsOnMetal.ogg",
						"sfx/l_fireballBursting.ogg", "sfx/l_tick.ogg" }));
			}
		};
	}

	@Override
	public void create() {
		// Reset here as well as in the field default, so each fresh create starts with an unburned
		// haystack.
		isBurned = false;

		getInventory().setLevelIndex(curLvl);

		// ------- background
		addActor(new Background(curLvl));
		nextLevel = new NextLevel(curLvl);
		nextLevel.setPosition(130, 340);
		nextLevel.setSize(220, 400);
		addActor(nextLevel);

		// ------- particles
		pScintilla = new ParticleEffect();
		pScintilla.load(Gdx.files.internal("particles/scintilla.p"),
				Gdx.files.internal("gfx"));
		pMagicTouch = new ParticleEffect();
		pMagicTouch.load(Gdx.files.internal("particles/magicTouch.p"),
				Gdx.files.internal("gfx"));

		// ------- door
		door = new Door(curLvl);
		door.setPosition(155, 295);
		door.setRunnable(new Runnable() {
			@Override
			public void run() {
				nextLevel.setVisible(true);

			}
		});
		door.setListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The key listener hides the lock at the end of its animation, so until then a
				// door click does nothing.
				if (!lock.isVisible()) {
					door.open();
				}
				super.clicked(event, x, y);
			}
		});
		addActor(door);

		// ------- stone
		stone = new Image(
				(Texture) ResourcesManager.getInstance().getItem(curLvl,
						"stone.png"));
		stone.setPosition(-20, 170);
		stone.addListener(new ClickListener() {
			// Counts pitchfork hits in the current window and is shared with the reset runnable
			// below.
			int curHitCount = 0;

			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!isBurned) {

					if (getInventory().isActiveItemEquals(pitchfork)) {
						AudioManager.getInstance().play(
								"sfx/l_stoneLandsOnMetal.ogg");

						VibrateManager.getInstance().vibrate(50);

						pScintilla.setPosition(stone.getX() + x,
								stone.getY() + y);
						pScintilla.start();

						// A new window starts only when there is no timer yet or its elapsed time
						// reads zero; otherwise the hit joins the running window.
						if (delayAction == null || delayAction.getTime() == 0) {
							delayAction = Actions.delay(timeCount, Actions.run(
									new Runnable() {

										@Override
										public void run() {
											curHitCount = 0;
											LogManager.log("hitCount",
													curHitCount);
										}
									}));
							addAction(delayAction);
							LogManager.log("newDelay");
						}

						LogManager.log(delayAction.getTime());
						curHitCount++;

						// Example: eight pitchfork taps within 4 seconds give curHitCount 8 and
						// ignite; five taps, a pause past 4 seconds, then three more only reach 3.
						if (curHitCount >= hitCount) {
							isBurned = true;
							AudioManager.getInstance().play(
									"sfx/l_fireballBursting.ogg");
							// Cross-fades over 3 seconds, and the key region waits for the fire
							// alpha to reach exactly 1, so the key is unavailable until the fade
							// ends.
							haystack.addAction(Actions.alpha(0, 3));
							haystackFire.addAction(Actions.alpha(1, 3));
						}
					}

					super.clicked(event, x, y);
				}
			}

		});
		addActor(stone);

		// ------- haystack
		haystack = new Image(
				(Texture) ResourcesManager.getInstance().getItem(curLvl,
						"haystack.png"));
		haystack.setPosition(19, 200);
		haystack.setTouchable(Touchable.disabled);
		addActor(haystack);

		// ------- haystackFire
		haystackFire = new Image(
				(Texture) ResourcesManager.getInstance().getItem(curLvl,
						"haystackFire.png"));
		haystackFire.setPosition(0, 200);
		// Starts invisible and is faded in when the stone ignites.
		haystackFire.getColor().a = 0;
		haystackFire.setTouchable(Touchable.disabled);
		addActor(haystackFire);

		// ------- lock
		lock = new Image(
				(Texture) ResourcesManager.getInstance().getItem(curLvl,
						"lock.png"));
		lock.setPosition(285, 425);
		// The centred origin makes the scale animation grow and shrink about the lock's middle.
		lock.setOrigin(lock.getWidth() / 2, lock.getHeight() / 2);
		lock.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (getInventory().isActiveItemEquals(key)) {
					getInventory().getActiveCell().reset();
					AudioManager.getInstance().play("sfx/l_tick.ogg");

					VibrateManager.getInstance().vibrate(100);

					// The scale goes from 1 up to 3 and then down by 3 to 0 before the lock is
					// hidden, which is what lets the door open.
					lock.addAction(Actions.sequence(
							Actions.scaleBy(2, 2, 0.3f),
							Actions.scaleBy(-3, -3, 0.3f), Actions.hide()));

				}

				super.clicked(event, x, y);
			}
		});
		addActor(lock);

		// ------- pitchfork
		pitchfork = new Entity(
				ResourcesManager.getInstance().getItem(curLvl,
						"pitchfork.png"));
		pitchfork.setPosition(353, 310);
		addActor(pitchfork);

		// ------- key
		key = new Entity(
				ResourcesManager.getInstance().getItem(curLvl,
						"key.png"));
		key.setPosition(300, 245);
		key.setTouchable(Touchable.disabled);
		// Kept invisible and untouchable until the magnet is used on its region.
		key.getColor().a = 0;
		addActor(key);

		Region regKey = new Region(280, 220, 100, 100);
		regKey.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Both conditions are needed: the fire image fully shown and the magnet active;
				// the magnet's cell is cleared before the key goes to the inventory.
				if (haystackFire.getColor().a == 1
						&& getInventory().isActiveItemEquals(magnet)) {
					getInventory().getActiveCell().reset();
					key.getColor().a = 1;
					key.pushToInventory();
				}

				super.clicked(event, x, y);
			}
		});
		addActor(regKey);

		// ------- magnet
		magnet = new Entity(
				ResourcesManager.getInstance().getItem(curLvl,
						"magnet.png"), new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// The magnet sits at the horseshoe's position and is only taken once the
						// horseshoe is gone.
						if (!horseshoe.isVisible()) {
							magnet.pushToInventory();
						}

						super.clicked(event, x, y);
					}
				});
		magnet.setPosition(203, 675);
		// Enabled only when the horseshoe is cleared in the drag listener.
		magnet.setTouchable(Touchable.disabled);
		addActor(magnet);

		// ------- horseshoe
		Region regHorseshoe = new Region(50, 600, 380, 600);
		regHorseshoe.addListener(new DragListener() {
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				// Drag coordinates are local to the region, so the region's position is added to
				// test against scene coordinates.
				if (hitHorseshoe(regHorseshoe.getX() + x,
						regHorseshoe.getY() + y)) {
					LogManager.log("hitHorseshoe");
					if(horseshoe.isVisible()){
						// Each drag event over the horseshoe lowers alpha by 0.1; from 1 it takes
						// roughly eight events to fall to 0.3, and the next event removes it.
						if (horseshoe.getColor().a > 0.3f) {
							horseshoe.getColor().a -= 0.1f;
						} else {
	
							AudioManager.getInstance().play(
									"sfx/l_pushToInventory2.ogg");
							VibrateManager.getInstance().vibrate(100);
							pMagicTouch.setPosition(
									horseshoe.getX() + horseshoe.getWidth() / 2,
									horseshoe.getY() + horseshoe.getHeight() / 2);
							pMagicTouch.start();
	
							// Hiding the region stops further drag handling once the magnet is
							// exposed.
							regHorseshoe.setVisible(false);
							horseshoe.setVisible(false);
							horseshoe.setTouchable(Touchable.disabled);
							magnet.setTouchable(Touchable.enabled);
	
							// Ends the drag and returns, so the usual drag handling is skipped for
							// this event.
							super.touchUp(event, x, y, pointer, getButton());

							return;
						}
					}
				}
				super.touchDragged(event, x, y, pointer);
			}
		});

		addActor(regHorseshoe);
		horseshoe = new Image(
				(Texture) ResourcesManager.getInstance().getItem(curLvl,
						"horseshoe.png"));
		horseshoe.setPosition(203, 675);
		horseshoe.setTouchable(Touchable.disabled);
		addActor(horseshoe);

	}

	private boolean hitHorseshoe(float x, float y) {
		LogManager.log("checkHit");
		// Passing false makes the hit test ignore touchability, which is needed because the
		// horseshoe itself is set untouchable.
		if (hit(x, y, false) != null && hit(x, y, false).equals(horseshoe)) {
			return true;
		}
		return false;
	}

	public void checkSuccess() {

	}

	@Override
	public void draw(Batch batch, float parentAlpha) {

		super.draw(batch, parentAlpha);
		// Drawn after the scene so the sparks appear on top; each call also advances the effect by
		// the frame's delta time.
		pScintilla.draw(batch, Gdx.graphics.getDeltaTime());
		pMagicTouch.draw(batch, Gdx.graphics.getDeltaTime());
	}

}
