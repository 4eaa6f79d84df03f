/*
 * Wraps one libGDX Preferences store behind a lazily created singleton, so every caller reads and
 * writes settings through the same object. The door index records level progress and never
 * decreases. The rated flag is written and flushed at once, while putFloat and putBoolean leave
 * saving to a later flush() call. Missing floats read as 1.
 */
package com.solvetro.supernatural_evil_receptacle_full.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.solvetro.supernatural_evil_receptacle_full.Game;

/**
 * SINGLETON >>>
 */
public class PreferencesManager {
    private Preferences preferences;
    private static PreferencesManager instance;


    private PreferencesManager() {
        preferences = Gdx.app.getPreferences("MPIGames.SupernaturalReceptacleEvil");
    }

    public static PreferencesManager getInstance() {
        if (instance == null) {
            instance = new PreferencesManager();
        }
        return instance;
    }

    public int getLastOpenedDoor() {
        // In debug builds every level is reported as opened: the last zero-based level index is
        // returned instead of the stored value.
        if (Game.DEBUG) {
            return Game.LEVEL_COUNT - 1;
        } else {
            return preferences.getInteger("doorIndex", 0);
        }
    }

    public void rate() {
        preferences.putBoolean("isRated", true);
        preferences.flush();
    }

    public boolean isRated() {
        return preferences.getBoolean("isRated", false);
    }

    public void setLastOpenedDoor(int index) {
        // A lower index is ignored, so replaying an earlier level never lowers progress; an equal
        // one is rewritten.
        if (index >= getLastOpenedDoor()) {
            preferences.putInteger("doorIndex", index);
            preferences.flush();
        }
    }

    public void putFloat(String key, Float value) {
        preferences.putFloat(key, value);
    }

    public void flush() {
        preferences.flush();
    }

    public Float getFloat(String key) {
        return preferences.getFloat(key, 1f);
    }

    public void putBoolean(String key, boolean value) {
        preferences.putBoolean(key, value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

}
