/*
 * Base for game scenes as scene2d groups that slide vertically: show moves one in from y = 800 to
 * 0, and hide moves it to -800 and then removes it from its parent. Both animations run on the
 * Game's shared TweenManager, with this class as its own tween accessor for the single POS_Y
 * property.
 */
package com.solvetro.supernatural_evil_receptacle_full;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenAccessor;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.solvetro.supernatural_evil_receptacle_full.managers.AudioManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.SceneManager;
import com.solvetro.supernatural_evil_receptacle_full.scenes.LevelsListScene;

public abstract class Scene extends Group implements TweenAccessor<Scene>{
	public static final int POS_Y=0;
	
	/**
	 * Empty hook for subclasses to override.
	 */
	public void create(){
		
	}
	/**
	 * Reads the level from the current screen's inventory, so the active libGDX screen must be a
	 * Screen; both branches open the level list.
	 */
	public void back(){
		if(((Screen)Game.getInstance().getScreen()).getInventory().getLevel()<=20){
			SceneManager.getInstance().changeScene(LevelsListScene.class);
		}else{
			SceneManager.getInstance().changeScene(LevelsListScene.class);
		}
	}

	public void show(){
		setVisible(true);
		setY(800);
		// Tween type 0 is POS_Y, so this animates y to 0 over 0.4 seconds.
		Timeline.createSequence().push(Tween.to(this,0,0.4f).target(0)).start(Game.getInstance().getTweenManager());
	}
	
	public void hide(){
		// Starts from 0 whatever the current y, so a scene hidden mid-slide jumps back first.
		setY(0);
		Timeline.createSequence().push(Tween.call(new TweenCallback() {
			
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				AudioManager.getInstance().play("sfx/wipee4.ogg");
			}
		})).push(Tween.to(this,0,0.4f).target(-800)).setCallback(new TweenCallback() {
			
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				// Runs when the whole timeline completes: the scene is hidden and detached from
				// its parent.
				setVisible(false);
				remove();
			}
		}).start(Game.getInstance().getTweenManager());
	}

	@Override
	public int getValues(Scene target, int tweenType, float[] returnValues) {
		int result;
		switch (tweenType) {
			case POS_Y:
				returnValues[0]=getY();
				// One value is written, and that count is what the tween engine expects back.
				result=1;
				break;
			default:
				// This only trips with assertions enabled; otherwise -1 is returned.
				assert(false);
				result=-1;
				break;
			}
		
		return result;
	}

	@Override
	public void setValues(Scene target, int tweenType, float[] newValues) {
		switch (tweenType) {
			case POS_Y:
				setY(newValues[0]);
				break;
			default:
				assert(false);
				break;
		}		
	}
}
