/*
 * Switches the screen between scenes, one of which is active at a time. getScene creates each
 * scene class once by reflection, caches it and attaches it to the current screen's scene holder.
 * changeScene hides the active scene, sets up the inventory and the restart button, and queues a
 * task in TaskManager. That task waits until the old scene is no longer visible, loads a game
 * level's resources if needed and then calls finishLoading. finishLoading shows the new scene,
 * unloads and clears a previous game level and records the new scene as active.
 */
package com.solvetro.supernatural_evil_receptacle_full.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.OrderedMap;
import com.solvetro.supernatural_evil_receptacle_full.Game;
import com.solvetro.supernatural_evil_receptacle_full.Scene;
import com.solvetro.supernatural_evil_receptacle_full.Screen;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.GameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.IGameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.LevelList;

import java.util.HashMap;

/**
 * SINGLETON >>>
 */
public class SceneManager {

    private static SceneManager instance;

    /**
     * Scene instances keyed by class; a scene created here is reused on every later request.
     */
    private OrderedMap<Class, Scene> scenes = new OrderedMap<Class, Scene>();
    private Scene activeScene = null;

    /**
     * Empty Constructor
     */
    private SceneManager() {
    }

    /**
     * Initialise the Singleton
     *
     * @return instance
     */
    public static SceneManager getInstance() {
        if (instance == null) {
            instance = new SceneManager();
        }
        return instance;
    }

    public Scene getScene(Class cls) {
        Scene scene = null;
        try {
            if (scenes.containsKey(cls)) {
                scene = scenes.get(cls);
            } else {
                // Needs a public no-argument constructor. New scenes start hidden until
                // finishLoading shows them.
                scene = (Scene) cls.newInstance();
                scenes.put(cls, scene);
                scene.setVisible(false);
            }
        } catch (Exception ex) {
            if (Game.DEBUG) {
                Gdx.app.log("GetScene Exception", ex.getMessage());
                ex.printStackTrace();
            }
            // On failure the active scene is returned instead, which is null before the first
            // scene change.
            scene = getActiveScene();
        } finally {
            Screen screen = ((Screen) Game.getInstance().getScreen());
            // Runs on every call, including for cached scenes, so the scene is added to the
            // screen's holder each time.
            screen.getSceneHolder().addActor(scene);
        }
        return scene;
    }

    public Scene getActiveScene() {
        return activeScene;
    }

    public void changeScene(final Class targetScene) {
        if (activeScene != null) {
            // A change to the current scene's class is ignored.
            if (activeScene.getClass().equals(targetScene)) {
                return;
            }
            // hide() only starts the change here; the queued task below waits until isVisible()
            // turns false before going on.
            activeScene.hide();
        }
        final Scene scene = getScene(targetScene);
        // Game levels get the restart button and a reset, visible inventory; other scenes hide
        // both.
        if (scene instanceof IGameScene) {
            ((Screen) Game.getInstance().getScreen()).setShowRestartButton(true);
            ((Screen) Game.getInstance().getScreen()).getInventory().reset();
            ((Screen) Game.getInstance().getScreen()).getInventory().show();
        } else {
            ((Screen) Game.getInstance().getScreen()).setShowRestartButton(false);
            ((Screen) Game.getInstance().getScreen()).getInventory().hide();
        }
        TaskManager.getInstance().addCommand(new TaskManager.ITask() {
            @Override
            public boolean update(float timeDelta) {
                boolean isFullyExecuted = false;
                // Returning false keeps this task current, so TaskManager calls it again every
                // frame until the old scene is hidden.
                if ((activeScene == null) || (!activeScene.isVisible())) {

                    if (scene instanceof IGameScene) {
                        // The level list's resource batch is merged with the scene's own list,
                        // skipping names already present.
                        ResourcesManager.ResourcesData data = LevelList.getResourcesDataByClass(targetScene);
                        HashMap<ResourcesManager.ResourceType, Array<String>> hashMap = ((GameScene) scene).getResources();
                        if (hashMap != null) {
                            data.putAllResources(hashMap);
                        }

                        ResourcesManager.getInstance().loadResources(data);

                        // Queued behind this task, so it starts only after this one returns true,
                        // then polls each frame until loading reaches 1.
                        TaskManager.getInstance().addCommand(new TaskManager.RunOnLoadResources(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        finishLoading(scene);
                                    }
                                }));
                    } else {
                        // Non-level scenes need no asset loading and are created and shown within
                        // the same frame.
                        scene.create();
                        finishLoading(scene);
                    }
                    isFullyExecuted = true;
                }
                return isFullyExecuted;
            }
        });
    }

    public void finishLoading(Scene scene) {
        try {
            ((Screen) Game.getInstance().getScreen()).resetCamera();
            scene.show();
            // The new level's files are already loaded at this point, so the old level is unloaded
            // and cleared only once its successor is ready.
            if ((activeScene != null) && (activeScene instanceof IGameScene)) {
                ResourcesManager.getInstance().unloadResources(LevelList.getResourcesDataByClass(activeScene.getClass()));
                activeScene.clear();
            }
            activeScene = scene;
        } catch (Exception ex) {
            if (Game.DEBUG) {
                Gdx.app.log("Scene Manager Exception", ex.getMessage());
                ex.printStackTrace();
            }
            // If any step fails, the previous scene is shown again and stays active.
            activeScene.show();
        }
    }
}
