/*
 * Lets callers read a level's map from resource type to the asset paths it needs loaded.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.level;

import com.badlogic.gdx.utils.Array;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;

import java.util.HashMap;

public interface IGameScene {
    HashMap<ResourcesManager.ResourceType, Array<String>> getResources();
}
