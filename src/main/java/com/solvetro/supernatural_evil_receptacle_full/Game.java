/*
 * Runs the libGDX application as a process-wide singleton. create queues a small first batch of
 * textures, and once the ResourcesManager reports it loaded, a TaskManager callback builds the
 * interface, shows the loading scene and queues every remaining asset. A second callback, fired
 * after that larger batch loads, starts the background music and opens either a fixed debug level
 * or the main menu. The shared TweenManager is advanced after every rendered frame, and the host
 * platform is reached through the IActivity held here.
 */
package com.solvetro.supernatural_evil_receptacle_full;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.solvetro.supernatural_evil_receptacle_full.managers.AudioManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.LogManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.PreferencesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager.ResourceType;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager.ResourcesData;
import com.solvetro.supernatural_evil_receptacle_full.managers.SceneManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.TaskManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.TaskManager.RunOnLoadResources;
import com.solvetro.supernatural_evil_receptacle_full.scenes.LevelsListScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.LoadingScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.MainMenuScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.LevelList;

public class Game extends com.badlogic.gdx.Game {
	private Screen gameScreen;
	private TweenManager tweenManager;
	/**
	 * Level id opened when DEBUG is set; the lookup is passed LEVEL_DEBUG - 1, so 0x10 gives id
	 * 15.
	 */
	public static final int LEVEL_DEBUG = 0x10;
	public static final int LEVEL_COUNT = 50;
	/**
	 * Mutable at run time and separate from BuildConfig.DEBUG; when true, startup skips the main
	 * menu.
	 */
	public static boolean DEBUG = false;
	private IActivity activity;
	/**
	 * With a null argument the activity field stays null until setActivity is called.
	 */
	private Game(IActivity mainActivity){
		if(mainActivity!=null){
			this.activity=mainActivity;
		}
		
	}
	
	public IActivity getActivity() {
		return activity;
	}

	/**
	 * Null until the first load callback in create has run, since that is where the full resource
	 * list is built.
	 */
	public ResourcesData getAllResources() {
		return allResources;
	}

	public void setActivity(IActivity activity) {
		this.activity = activity;
	}

	private static Game instance = null;
	
	private ResourcesData allResources;
	
	private Game(){
		
	}
	
	public static Game getInstance(){
		if(instance==null){
			instance=new Game();
		}
		return instance;
	}
	
	/**
	 * The activity argument is used only if no instance exists yet; a later call returns the
	 * existing instance unchanged, which is why MainActivity calls setActivity instead.
	 */
	public static Game getInstance(IActivity mainActivity){
		if(instance==null){
			instance=new Game(mainActivity);
		}
		return instance;
	}
	@Override
	public void create() {
		// Turns off libGDX's strict shader checking, so setting a uniform or attribute the shader
		// lacks does not throw.
		ShaderProgram.pedantic=false;
		
		tweenManager = new TweenManager();
		
		// A small first batch, loaded before anything else is queued.
		ResourcesData loadingResources=new ResourcesData();
		loadingResources.putResource(ResourceType.TEXTURE, "gfx/bg.jpg");
		loadingResources.putResource(ResourceType.TEXTURE, "gfx/interface.png");
		loadingResources.putResource(ResourceType.TEXTURE, "gfx/loading.png");
		loadingResources.putResource(ResourceType.TEXTURE, "gfx/loadLine.png");
		loadingResources.putResource(ResourceType.TEXTURE, "gfx/tool_bar.png");
		loadingResources.putResource(ResourceType.TEXTURE, "gfx/cell.png");
		loadingResources.putResource(ResourceType.TEXTURE, "gfx/buttonBack.png");
		loadingResources.putResource(ResourceType.TEXTURE, "gfx/buttonSettings.png");
		loadingResources.putResource(ResourceType.TEXTURE, "gfx/buttonRestart.png");
		loadingResources.putResource(ResourceType.TEXTURE, "gfx/dialog.png");
		loadingResources.putResource(ResourceType.TEXTURE, "gfx/stageBackground.png");
		loadingResources.putResource(ResourceType.TEXTURE, "font/carbon40.png");
		loadingResources.putResource(ResourceType.TEXTURE, "font/carbon30.png");
		loadingResources.putResource(ResourceType.TEXTURE, "gfx/mainMenuButton.png");
		loadingResources.putResource(ResourceType.TEXTURE, "gfx/menuButton.png");
		loadingResources.putResource(ResourceType.TEXTURE, "gfx/checkBox.png");
		loadingResources.putResource(ResourceType.TEXTURE, "gfx/pointWhite.jpg");
		
		ResourcesManager.getInstance().loadResources(loadingResources);
		
		// The callback dereferences gameScreen, which is assigned only at the end of create, so it
		// must not run before create returns.
		TaskManager.getInstance().addCommand(new RunOnLoadResources(new Runnable() {
			
			@Override
			public void run() {
				Image bgImage=new Image(ResourcesManager.getInstance().<Texture>get("gfx/bg.jpg"));
				bgImage.setY(80);
				
				// The interface is initialized first; the background holder is used only
				// afterwards.
				gameScreen.initializeInterface();

				gameScreen.getBackgroundHolder().addActor(bgImage);
				
				SceneManager.getInstance().changeScene(LoadingScene.class);
				
				// The full list is built here and kept in allResources, where getAllResources
				// exposes it.
				allResources=new ResourcesData();
				// Every file in the gfx/elements asset folder is queued as a texture, so adding an
				// image there needs no code change.
				FileHandle folder = Gdx.files.internal("gfx/elements");
				for (FileHandle fileHandle : folder.list()) {
					allResources.putResource(ResourceType.TEXTURE, fileHandle.path());
				}
								
				allResources.putResource(ResourceType.TEXTURE, "gfx/title.png");
				allResources.putResource(ResourceType.TEXTURE, "gfx/door.png");
				allResources.putResource(ResourceType.TEXTURE, "gfx/phone.png");
				allResources.putResource(ResourceType.TEXTURE, "gfx/hand.png");
				allResources.putResource(ResourceType.TEXTURE, "gfx/zoom.png");
				allResources.putResource(ResourceType.TEXTURE, "gfx/levels/items/footprint.png");
				
				// Every file under mfx is queued as music; the background track played in the next
				// callback is one of these.
				folder = Gdx.files.internal("mfx");
				for (FileHandle fileHandle : folder.list()) {
					allResources.putResource(ResourceType.MUSIC, fileHandle.path());
				}
				allResources.putResource(ResourceType.SOUND, "sfx/classicHorrorTuneV2.ogg");
				allResources.putResource(ResourceType.SOUND, "sfx/doorGratingMetalGate.ogg");
				allResources.putResource(ResourceType.SOUND, "sfx/doorHorrorGate.ogg");
				allResources.putResource(ResourceType.SOUND, "sfx/doorOpen.ogg");
				allResources.putResource(ResourceType.SOUND, "sfx/error.ogg");
				allResources.putResource(ResourceType.SOUND, "sfx/pushToInventory.ogg");
				allResources.putResource(ResourceType.SOUND, "sfx/wipee4.ogg");
				
				ResourcesManager.getInstance().loadResources(allResources);
				
				// Nested callback that fires only after allResources has loaded, so the scenes
				// opened below can fetch their assets.
				TaskManager.getInstance().addCommand(new RunOnLoadResources(new Runnable() {
					
					@Override
					public void run() {
						AudioManager.getInstance().playBackground("mfx/background.ogg");
						if(DEBUG){
							LogManager.log("DebugLoading");
							// With LEVEL_DEBUG = 0x10 this opens the level with id 15.
							SceneManager.getInstance().changeScene(LevelList.getLevelClassById(LEVEL_DEBUG-1));
						}else{
							// Both the level list and the scene of the last opened level are
							// requested through getScene before the main menu becomes the active
							// scene.
							SceneManager.getInstance().getScene(LevelsListScene.class);
							int id=PreferencesManager.getInstance().getLastOpenedDoor();
							Class<?> levelClass = LevelList.getLevelClassById(id);
							SceneManager.getInstance().getScene(levelClass);
							SceneManager.getInstance().changeScene(MainMenuScene.class);
						}
					}
				}));
			}
		}));
		
		// Created and set after the callbacks are queued; setScreen shows it and makes render draw
		// it.
		gameScreen = new Screen();
		setScreen(gameScreen);
	}
	
	@Override
	public void render() {
		super.render();
		
		// Tweens advance after the frame is drawn, so a tween change appears on the next frame;
		// the delta is the last frame's time in seconds.
		tweenManager.update(Gdx.graphics.getDeltaTime());
	}

	public TweenManager getTweenManager() {
		return tweenManager;
	}
}
