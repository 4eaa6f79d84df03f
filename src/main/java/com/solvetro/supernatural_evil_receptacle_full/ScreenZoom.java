/*
 * Turns a loupe image into a horizontal slider for the screen's zoom. Dragging right calls zoomIn
 * and dragging left calls zoomOut on the game's current screen, which must be a Screen. The image
 * is kept between defaultX and defaultX + maxZoom.
 */
package com.solvetro.supernatural_evil_receptacle_full;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;

public class ScreenZoom extends Group {
	float maxZoom = 100;
	private Image zoomImg;
	
	float defaultX;
	float defaultY;
	
	public ScreenZoom(float x, float y) {
		defaultX = x;
		defaultY = y;
		zoomImg = new Image((Texture) ResourcesManager.getInstance().get("gfx/loupe.png"));
		zoomImg.setPosition(x, y);
		addActor(zoomImg);
		
		zoomImg.addListener(new DragListener() {
			
			float dragStartX;
			float oldX;
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				dragStartX = x;
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void dragStart(InputEvent event, float x, float y, int pointer) {
				oldX = x;
				super.dragStart(event, x, y, pointer);
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				// dx is the image's new x: its current x plus how far the finger has moved from
				// where it touched down, in the image's own coordinates. The distance is divided
				// by 150 to get the zoom step, so a 30-unit move right gives zoomIn(0.2).
				float dx = zoomImg.getX() + x - dragStartX;
				if(zoomImg.getX() < dx)
					((Screen) Game.getInstance().getScreen()).zoomIn(Math.abs(zoomImg.getX() - dx) / 150);
				if(zoomImg.getX() > dx)
					((Screen) Game.getInstance().getScreen()).zoomOut(Math.abs(zoomImg.getX() - dx) / 150);
				
				zoomImg.setX(dx);
				
				// The image is clamped only after the zoom call, so the zoom step uses the
				// unclamped move.
				if(zoomImg.getX() >= defaultX + maxZoom)
					zoomImg.setX(defaultX + maxZoom);
				if(zoomImg.getX() <= defaultX)
					zoomImg.setX(defaultX);
				oldX = x;
				super.touchDragged(event, x, y, pointer);
			}
		});
	}
	
	public void hide() {
		setVisible(false);
		zoomImg.setVisible(false);
	}
	/**
	 * Moves the slider back to its start, but leaves the camera's zoom as it is.
	 */
	public void show() {
		setVisible(true);
		zoomImg.setVisible(true);
		zoomImg.setPosition(defaultX, defaultY);
	}

}
