/*
 * Runs the game screen as a libGDX Stage that holds the interface and owns two more stages, a
 * background stage and a scene stage, drawn in that order each frame so the interface sits on top.
 * While the active scene is an IGameScene, the scene stage's touch handlers count fingers and pan
 * its camera with one-finger drags, but only when zoomed in. The zoom methods keep the scene
 * camera's zoom between 2 - maxZoom and 1, and put it back on the interface camera's position once
 * zoom reaches 1. initializeInterface needs loaded textures and must run before
 * setShowRestartButton or showSettings, which use the buttons and dialog it creates.
 */
package com.solvetro.supernatural_evil_receptacle_full;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.solvetro.supernatural_evil_receptacle_full.entities.Inventory;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.SceneManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.TaskManager;
import com.solvetro.supernatural_evil_receptacle_full.scenes.SettingsScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.GameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.IGameScene;

public class Screen extends Stage implements com.badlogic.gdx.Screen {
	/**
	 * The lowest zoom allowed is 2 - maxZoom, so 1.5 lets the scene camera go down to 0.5, showing
	 * the scene at double size.
	 */
	private float maxZoom = 1.5f;

	private FPSLogger fpsLogger;

	
	/**
	 * Its camera is zoomed and panned on its own, while the interface camera stays fixed.
	 */
	private Stage sceneHolder;
	private Stage backgroundHolder;

	/**
	 * Lets the anonymous listeners reach this stage, since inside them this means the listener.
	 */
	private Stage self;
	
	private Inventory inventory;
	
	private Button settings;
	private Button restart;

	
	private Dialog settingsDialog;
	
	
	public float getMaxZoom() {
		return maxZoom;
	}

	public float getZoom() {
		return ((OrthographicCamera) sceneHolder.getCamera()).zoom;
	}

	

	public Screen() {
		fpsLogger = new FPSLogger();
		
		Gdx.input.setCatchBackKey(true);
		// Tracks touches to pan the camera and to follow up to two fingers for pinching.
		sceneHolder = new Stage() {
			int fingerOnePointer;
			int fingerTwoPointer;
			boolean isCanDrag;
			Vector3 touchPosition = new Vector3();
			
			boolean isFound;
			
			int numberOfFingers = 0;
			
			float lastDistance = 0;
			Vector3 fingerOne = new Vector3();
			Vector3 fingerTwo = new Vector3();
			
			public boolean touchDown(int screenX, int screenY, int pointer, int button) {
				// Remembers whether an actor took the touch; panning in touchDragged runs only
				// when none did, so pressing an actor never moves the camera.
				isFound = super.touchDown(screenX, screenY, pointer, button);

				if(SceneManager.getInstance().getActiveScene() instanceof IGameScene) {
					// The missing braces make this test guard only the touchPosition update;
					// finger counting runs for every touch.
					if(!isFound)
					touchPosition.set(screenX, screenY, 0);
					numberOfFingers++;
					// The first finger allows dragging. A second finger turns dragging off and
					// records the starting pinch distance.
					if(numberOfFingers == 1) {
						fingerOnePointer = pointer;
						
						fingerOne.set(screenX, screenY, 0);
						isCanDrag = true;
					}
					else if(numberOfFingers == 2) {
						isCanDrag = false;
						fingerTwoPointer = pointer;
						fingerTwo.set(screenX, screenY, 0);
						lastDistance = fingerOne.dst(fingerTwo);
					}
				}
				return isFound;
			}
			public boolean touchDragged (int screenX, int screenY, int pointer) {
				
				
				if(SceneManager.getInstance().getActiveScene() instanceof IGameScene) {
					// Panning needs exactly one finger, no actor hit, and dragging still allowed.
					if(!isFound && numberOfFingers == 1 && isCanDrag) {
						// At zoom 1 or more the camera does not pan and keeps the centre zoomOut
						// gave it.
						if(((OrthographicCamera) sceneHolder.getCamera()).zoom < 1) {
							// X is negated and Y is not, so the scene follows the finger: screen Y
							// grows downward and world Y grows upward. Pixels become world units
							// through the viewport and the zoom.
							float zoom = ((OrthographicCamera) sceneHolder.getCamera()).zoom;
							sceneHolder.getCamera().translate(
									-(screenX - touchPosition.x) * zoom * getViewport().getWorldWidth() / getViewport().getScreenWidth(), 
									(screenY - touchPosition.y) * zoom * getViewport().getWorldHeight() / getViewport().getScreenHeight(),
									0);
							// Keeps the camera centre within x 0 to 480 and y 200 to 670. Example:
							// at zoom 0.5 with 480 world units over 960 screen pixels, a 10-pixel
							// drag to the right moves the camera by -10 * 0.5 * 0.5 = -2.5 units.
							if(sceneHolder.getCamera().position.x <= 0) {
								sceneHolder.getCamera().position.x = 0;
							}
							if(sceneHolder.getCamera().position.x >= 240 * 2) {
								sceneHolder.getCamera().position.x = 240 * 2;
							}
							if(sceneHolder.getCamera().position.y <= 200) {
								sceneHolder.getCamera().position.y = 200;
							}
							if(sceneHolder.getCamera().position.y >= 670) {
								sceneHolder.getCamera().position.y = 670;
							}
							sceneHolder.getCamera().update();
							
						}
						// Each drag event then measures its delta from the previous event, not
						// from the first touch.
						touchPosition.set(screenX, screenY, 0);
					}

					// Track both fingers for pinch scaling
					if (pointer == fingerOnePointer) {
						fingerOne.set(screenX, screenY, 0);
					}
					if(pointer == fingerTwoPointer) {
						fingerTwo.set(screenX, screenY, 0);	
					}
				}
				return super.touchDragged(screenX, screenY, pointer);

			}
			public boolean touchUp (int screenX, int screenY, int pointer, int button) {
				if(SceneManager.getInstance().getActiveScene() instanceof IGameScene) {
					// The count is held at zero or above. Only in that case is dragging turned
					// back on here; otherwise the next first finger does it in touchDown.
					isFound = false;
					numberOfFingers--;
					if(numberOfFingers < 0) {
						numberOfFingers = 0;
						isCanDrag = true;
					}
					lastDistance = 0;
				}
				return super.touchUp(screenX, screenY, pointer, button);
			}

		}; //Just hold some scene
		backgroundHolder = new Stage(); //Background holder
		
		self = this;
	}

	/**
	 * The settings and restart buttons share one position, and setShowRestartButton shows only one
	 * of them at a time.
	 */
	public void initializeInterface() {
		inventory = new Inventory();
		inventory.setPosition(0 + 8, 0);
		addActor(inventory);
		
		Image gameInterface = new Image((Texture) ResourcesManager.getInstance().get("gfx/interface.png"));
		gameInterface.setTouchable(Touchable.disabled);
		addActor(gameInterface);
		
		// Each sheet is cut into frames of the given size. Row 0 is the released look and row 1
		// the pressed look, so each texture must be at least two frames tall.
		TextureRegion[][] buttonBackTextures = new TextureRegion((Texture) ResourcesManager.getInstance().get("gfx/buttonBack.png")).split(58, 50);
		TextureRegion[][] buttonSettingsTextures = new TextureRegion((Texture) ResourcesManager.getInstance().get("gfx/buttonSettings.png")).split(52, 50);
		TextureRegion[][] buttonRestartTextures = new TextureRegion((Texture) ResourcesManager.getInstance().get("gfx/buttonRestart.png")).split(52, 50);
		
		Button.ButtonStyle buttonBackStyle = new Button.ButtonStyle();
		buttonBackStyle.up = new TextureRegionDrawable(buttonBackTextures[0][0]);
		buttonBackStyle.down = new TextureRegionDrawable(buttonBackTextures[1][0]);
		
		Button.ButtonStyle buttonSettingsStyle = new Button.ButtonStyle();
		buttonSettingsStyle.up = new TextureRegionDrawable(buttonSettingsTextures[0][0]);
		buttonSettingsStyle.down = new TextureRegionDrawable(buttonSettingsTextures[1][0]);
		
		Button.ButtonStyle buttonRestartStyle = new Button.ButtonStyle();
		buttonRestartStyle.up = new TextureRegionDrawable(buttonRestartTextures[0][0]);
		buttonRestartStyle.down = new TextureRegionDrawable(buttonRestartTextures[1][0]);
		
		Button back = new Button(buttonBackStyle);
		back.setPosition(480 - 75, 735);
		back.addListener(new ClickListener() {
			public void clicked (InputEvent event, float x, float y) {
				SceneManager.getInstance().getActiveScene().back();
			}
		});
		addActor(back);
		
		// The dialog is built once here and shown again on each request.
		settingsDialog = (new SettingsScene(self)).getSettingsDialog();

		
		settings = new Button(buttonSettingsStyle);
		settings.setPosition(16, 732);
		settings.addListener(new ClickListener() {
			public void clicked (InputEvent event, float x, float y) {
				Game.getInstance().getActivity().placeEvent("Show settings");
				settingsDialog.show(self);
			}
		});	
		addActor(settings);
		
		restart = new Button(buttonRestartStyle);
		restart.setPosition(16, 732);
		restart.addListener(new ClickListener() {
			public void clicked (InputEvent event, float x, float y) {
				if(SceneManager.getInstance().getActiveScene() instanceof GameScene)
					((GameScene) SceneManager.getInstance().getActiveScene()).restart();
			}
		});	
		addActor(restart);
	}
	
	/**
	 * Aligns the scene camera with the interface camera so the unzoomed scene lines up with the
	 * interface.
	 */
	public void resetCamera() {
		((OrthographicCamera) sceneHolder.getCamera()).zoom = 1;
		((OrthographicCamera) sceneHolder.getCamera()).position.set(getCamera().position.x, getCamera().position.y, 0);
	}
	
	public Inventory getInventory() {
		return inventory;
	}

	public Stage getSceneHolder() {
		return sceneHolder;
	}

	public Stage getBackgroundHolder() {
		return backgroundHolder;
	}


	@Override
	public void render(float delta) {

		// Keyboard controls change zoom by 0.01 per frame and move the camera 1 unit up or down
		// per frame, with none of the clamping that drag panning applies.
		if(Gdx.input.isKeyPressed(Input.Keys.A)) {
			zoomIn();
		}
		if(Gdx.input.isKeyPressed(Input.Keys.Z)) {
			zoomOut();
		}
		if(Gdx.input.isKeyPressed(Input.Keys.UP)) {

			sceneHolder.getCamera().translate(0,1,0);
		}
		if(Gdx.input.isKeyPressed(Input.Keys.DOWN)) {

			sceneHolder.getCamera().translate(0,-1,0);
		}
		Gdx.gl.glClearColor(0,0,0,0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// The managers update before any stage draws, so the stages draw this frame's state.
		ResourcesManager.getInstance().update(delta);
		
		TaskManager.getInstance().update(delta);

		// The draw order sets the layering: background first, then the scene, then the interface
		// on top. The stages act using Gdx.graphics.getDeltaTime instead of the delta parameter.
		backgroundHolder.act(Gdx.graphics.getDeltaTime());
		backgroundHolder.draw();
		
		sceneHolder.act(Gdx.graphics.getDeltaTime());
		sceneHolder.draw();
		

		
		act(Gdx.graphics.getDeltaTime());
		draw();
	}
	
	@Override
	public void resize(int width, int height) {
		// All three viewports use the same 480x800 world with centred cameras, so camera positions
		// copied between stages line up.
		backgroundHolder.getViewport().setWorldSize(480f, 800f);
		backgroundHolder.getViewport().update(width, height, true);
		sceneHolder.getViewport().setWorldSize(480f, 800f);
		sceneHolder.getViewport().update(width, height, true);
		getViewport().setWorldSize(480f, 800f);
		getViewport().update(width, height, true);
		
	}

	@Override
	public void dispose() {
		// The inner stages own sprite batches of their own.
		sceneHolder.dispose();
		backgroundHolder.dispose();
		// Disposes this interface stage last, after the two inner stages.
		super.dispose();
	}

	@Override
	public void show() {
		
	}

	@Override
	public void hide() {
		
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}
	
	/**
	 * This stage is added first, so interface buttons get input before the scene. The background
	 * stage gets no input. Each call builds a new multiplexer.
	 */
	public InputProcessor getInputProcessor() {
		InputMultiplexer multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(this);
		multiplexer.addProcessor(sceneHolder);
		return multiplexer;
	}
	
	@Override
	public boolean keyUp(int keyCode) {
		// Back and Escape both go to the active scene's back(). Returning false lets the event
		// reach the scene stage as well.
		switch(keyCode) {
			case(Input.Keys.BACK):
			case(Input.Keys.ESCAPE):{
				SceneManager.getInstance().getActiveScene().back();
				break;
			}
		}
		return false;
	}

	//CAMERA
	public void zoomIn() {
		try {
			// Steps down by 0.01 while above the lower bound, so zoom can end just under it: 0.505
			// becomes 0.495.
			if(((OrthographicCamera) sceneHolder.getCamera()).zoom > 2 - maxZoom) {
				((OrthographicCamera) sceneHolder.getCamera()).zoom -= 0.01;
			}
		}
		catch(Exception e){
			
		}
	}
	
	public void zoomOut() {
		// Once zoom reaches 1, the panned view snaps back to the interface camera's centre.
		if(((OrthographicCamera) sceneHolder.getCamera()).zoom < 1) {
				((OrthographicCamera) sceneHolder.getCamera()).zoom +=  0.01;
		}
		if(((OrthographicCamera) sceneHolder.getCamera()).zoom >= 1) {
			((OrthographicCamera) sceneHolder.getCamera()).position.set(getCamera().position.x, getCamera().position.y, 0);
		}
	}
	
	public void zoomIn(float iZoom) {
		try {
			// The step is clamped at the bound. Example: zoom 0.6 with iZoom 0.2 gives 0.4, which
			// is raised to 0.5.
			if(((OrthographicCamera) sceneHolder.getCamera()).zoom > 2 - maxZoom) {
				((OrthographicCamera) sceneHolder.getCamera()).zoom -= iZoom;
			}
			if(((OrthographicCamera) sceneHolder.getCamera()).zoom < 2 - maxZoom) {
				((OrthographicCamera) sceneHolder.getCamera()).zoom = 2 - maxZoom;
			}

		}
		catch(Exception e){
			
		}
	}
	
	public void zoomOut(float iZoom) {
		// Example: zoom 0.9 with iZoom 0.3 gives 1.2; the camera is recentred, then zoom is capped
		// at 1.
		if(((OrthographicCamera) sceneHolder.getCamera()).zoom < 1) {
			((OrthographicCamera) sceneHolder.getCamera()).zoom +=  iZoom;
		}
		if(((OrthographicCamera) sceneHolder.getCamera()).zoom >= 1) {
			((OrthographicCamera) sceneHolder.getCamera()).position.set(getCamera().position.x, getCamera().position.y, 0);
		}
		if(((OrthographicCamera) sceneHolder.getCamera()).zoom > 1) {
			((OrthographicCamera) sceneHolder.getCamera()).zoom = 1;
		}
	}

	/**
	 * Only one of the two buttons shows at a time, because they share the same spot.
	 */
	public void setShowRestartButton(boolean isShow) {
		if(isShow) {
			restart.setVisible(true);
			settings.setVisible(false);
		}
		else {
			restart.setVisible(false);
			settings.setVisible(true);
		}
	}

	/**
	 * Needs initializeInterface to have run first, since that creates settingsDialog.
	 */
	public void showSettings() {
		settingsDialog.show(self);
	}
}
