/*
 * Gates device vibration behind an on/off flag read once from preferences, which defaults to on.
 * vibrate() asks libGDX to vibrate for the given milliseconds only while the flag is on, and
 * setVibrate switches the flag for later calls.
 */
package com.solvetro.supernatural_evil_receptacle_full.managers;

import com.badlogic.gdx.Gdx;

/**
 * SINGLETON >>>
 */

public class VibrateManager {
    public static VibrateManager instance;

    private boolean isVibrate;

    public static VibrateManager getInstance() {
        if (instance == null) {
            instance = new VibrateManager();
        }
        return instance;
    }

    public VibrateManager() {
        isVibrate = PreferencesManager.getInstance().getBoolean("isVibrate", true);
    }

    public void vibrate(int milliseconds) {
        if (isVibrate) {
            Gdx.input.vibrate(milliseconds);
        }
    }

    public boolean isVibrate() {
        return isVibrate;
    }

    public void setVibrate(boolean isVibrate) {
        this.isVibrate = isVibrate;
    }
}
