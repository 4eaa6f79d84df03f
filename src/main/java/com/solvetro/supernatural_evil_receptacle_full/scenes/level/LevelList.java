/*
 * Static registry of level scene classes and the textures each level needs. Classes are looked up
 * by name, from level1 up to Game.LEVEL_COUNT. A texture list is then built for each class from a
 * numbered background plus every file in that level's item folder. Both tables are built once,
 * when this class is first used.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.solvetro.supernatural_evil_receptacle_full.Game;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;

import java.util.HashMap;

public class LevelList {
    public static long markerTime = 0;
    /**
     * If a class name is missing, the stack trace is printed and the loop stops, so the list keeps
     * only the levels found before it.
     */
    private static Array levels = new Array<Class>() {
        {
            try {
                StringBuilder builder = new StringBuilder();
                for (int i = 1; i <= Game.LEVEL_COUNT; i++) {
                    builder.setLength(0);
                    builder.append("com.solvetro.supernatural_evil_receptacle_full.scenes.levels.level").append(i);
                    add(Class.forName(builder.toString()));
                }
            } catch (ClassNotFoundException ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Relies on levels being initialised first, which holds because static fields initialise in
     * textual order. levelNumber is a one-element array so the anonymous initialiser can read the
     * current count. For i = 0 it is 1, giving background1.jpg and the folder
     * gfx/levels/items/level1.
     */
    private static HashMap<Class, ResourcesManager.ResourcesData> resources = new HashMap<Class, ResourcesManager.ResourcesData>() {
        {
            StringBuilder builder = new StringBuilder();
            final int[] levelNumber = {1};
            for (int i = 0; i < LevelList.getLevelsCount(); i++) {
                Class aClass = LevelList.getLevelClassById(i);
                put(aClass, new ResourcesManager.ResourcesData() {
                    {
                        builder.setLength(0);
                        builder.append("gfx/levels/backgrounds/background").append(levelNumber[0]).append(".jpg");
                        putResource(ResourcesManager.ResourceType.TEXTURE, builder.toString());

                        builder.setLength(0);
                        builder.append("gfx/levels/items/level").append(levelNumber[0]);
                        FileHandle fileHandle = Gdx.files.internal(builder.toString());
                        for (FileHandle handle : fileHandle.list()) {
                            putResource(ResourcesManager.ResourceType.TEXTURE, handle.path());
                        }
                    }
                });
                levelNumber[0]++;
            }
        }
    };

    public static void logTime(String label) {
        Gdx.app.log("[SUPERNATURAL]", "Profiler: " + label + " / " + (System.currentTimeMillis() - markerTime) + "ms");
        markerTime = System.currentTimeMillis();
    }

    public static ResourcesManager.ResourcesData getResourcesDataByClass(Class cls) {
        return resources.get(cls);
    }

    /**
     * Out-of-range ids return null because the exception from get is swallowed.
     */
    public static Class getLevelClassById(int id) {
        Class levelClass = null;
        try {
            levelClass = (Class) levels.get(id);
        } catch (Exception ex) {
        }
        return levelClass;
    }

    public static int getLevelsCount() {
        return levels.size;
    }
}
