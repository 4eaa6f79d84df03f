/*
 * Loads, hands out and unloads game assets through a single libGDX AssetManager held by a lazily
 * created singleton. Callers describe a batch as ResourcesData, a list of file names per resource
 * type. loadResources only queues those files, and they become available as update() is called
 * each frame until getLoadingProgress() reaches 1. get() fetches a loaded asset and applies linear
 * filtering to textures. getCached() keeps one Texture per name, and unloadResources releases a
 * batch and drops it from that cache.
 */
package com.solvetro.supernatural_evil_receptacle_full.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.solvetro.supernatural_evil_receptacle_full.Game;

import java.util.HashMap;
import java.util.Map;

/**
 * SINGLETON >>>
 */
public class ResourcesManager {

    private AssetManager assetManager;
    /**
     * Keeps the first Texture returned per file name until the asset is unloaded.
     */
    private HashMap<String, Texture> texturesCache;

    /**
     * The only instance of the class : ResourcesManager
     */
    private static ResourcesManager instance;

    /**
     * The main constructor - to init the attribute
     */
    private ResourcesManager() {
        texturesCache = new HashMap<String, Texture>();
        assetManager = new AssetManager();
    }

    public AssetManager getAssetManager() {
        return assetManager;
    }

    /**
     * To init and create (if not existed) an unique instance of the class : ResourcesManager -> singleton design pattern
     *
     * @return instance of the class : ResourcesManager
     */
    public static ResourcesManager getInstance() {
        if (instance == null) {
            instance = new ResourcesManager();
        }
        return instance;
    }

    public static enum ResourceType {
        TEXTURE, ATLAS, SOUND, MUSIC;

        /**
         * Maps each type to the asset class the AssetManager needs to pick its loader; a type with
         * no case would yield null.
         */
        public static Class getClassByType(ResourceType resourceType) {
            Class result = null;
            switch (resourceType) {
                case TEXTURE:
                    result = Texture.class;
                    break;
                case ATLAS:
                    result = TextureAtlas.class;
                    break;
                case SOUND:
                    result = Sound.class;
                    break;
                case MUSIC:
                    result = Music.class;
                    break;
            }
            return result;
        }
    }


    public void loadResources(ResourcesData dataToLoad) {
        if (dataToLoad != null) {
            // Every type is visited, and ResourcesData creates an empty list for each one, so
            // getResourcesByType returns a list here.
            for (ResourceType resourceType : ResourceType.values()) {
                for (String resource : dataToLoad.getResourcesByType(resourceType)) {
                    LogManager.log("load", resource);
                    // Only queues the file; nothing can be fetched until the AssetManager's update
                    // has run enough times.
                    assetManager.load(resource, ResourceType.getClassByType(resourceType));
                }
            }
        }
    }


    public static class ResourcesData {
        /**
         * Filled with an empty Array for every type in the constructor, so putResource and
         * getResourcesByType can call get without a null check.
         */
        private HashMap<ResourceType, Array<String>> resources = new HashMap<ResourceType, Array<String>>();

        public ResourcesData() {
            for (ResourceType resourcesType : ResourceType.values()) {
                resources.put(resourcesType, new Array<String>());
            }
        }

        public void putResource(ResourceType resourceType, String resource) {
            resources.get(resourceType).add(resource);
        }

        public void putAllResources(HashMap<ResourceType, Array<String>> resources) {
            for (Map.Entry<ResourceType, Array<String>> resource : resources.entrySet()) {
                for (String s : resource.getValue()) {
                    // contains with false compares names with equals, so a name already listed
                    // under that type is skipped and merging the same map twice adds nothing.
                    if (!this.resources.get(resource.getKey()).contains(s, false)) {
                        putResource(resource.getKey(), s);
                    }
                }
            }
        }

        public HashMap<ResourceType, Array<String>> getResources() {
            return this.resources;
        }

        public Array<String> getResourcesByType(ResourceType resourceType) {
            return resources.get(resourceType);
        }
    }

    public void unloadResources(ResourcesData dataToUnload) {
        if (dataToUnload != null) {
            for (ResourceType resourceType : ResourceType.values()) {
                for (String resource : dataToUnload.getResourcesByType(resourceType)) {
                    LogManager.log("unLoad", resource);
                    // Unloading and removing from the cache together keep getCached from handing
                    // back a texture the AssetManager has released.
                    assetManager.unload(resource);
                    texturesCache.remove(resource);
                }
            }
        }
    }


    public Texture getCached(String fileName) {
        Texture t;
        // The first call for a name goes through get() and stores the result; later calls return
        // the stored object without asking the AssetManager.
        if (texturesCache.containsKey(fileName)) {
            t = texturesCache.get(fileName);
        } else {
            t = get(fileName);
            texturesCache.put(fileName, t);
        }
        return t;
    }

    public synchronized <T> T get(String fileName) {
        if (Game.DEBUG) Gdx.app.log("ResourcesManager -> Get", fileName);
        // The type parameter is inferred from the caller's target, so a mismatched type fails with
        // a ClassCastException at the caller.
        T t = assetManager.get(fileName);
        // Filtering is set on every fetch of a texture, not only on the first.
        if (t instanceof Texture){
            ((Texture)t).setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        return t;
    }

    public <T> T getItem(int curLevel, String fileName) {
        // Builds a per-level path: level 3 and "key.png" give "gfx/levels/items/level3/key.png".
        return get("gfx/levels/items/level" + curLevel + "/" + fileName);
    }

    public void update(float timeDelta) {
        // Advances asynchronous loading by one step; timeDelta is not used.
        assetManager.update();
    }

    public float getLoadingProgress() {
        // Ranges from 0 to 1; RunOnLoadResources in TaskManager waits for exactly 1.
        return assetManager.getProgress();
    }
}
