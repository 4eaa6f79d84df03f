/*
 * Writes sound, music and vibration settings to the game's shared preferences before launch, then
 * checks that the background music, the vibration manager and the settings check boxes all reflect
 * them off.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.VibrateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sound and vibration switched off stay off at the next launch. */
@RunWith(RobolectricTestRunner.class)
public class SettingsKeptTest {
    @Test
    public void savedSettingsHoldAtLaunch() {
        // commit writes the values at once, so they are stored before launch reads them, and the
        // keys must match the ones the game reads.
        RuntimeEnvironment.getApplication().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putFloat("soundVolume", 0).putFloat("musicVolume", 0).putBoolean("isVibrate", false).commit();
        launch();
        Music music = ResourcesManager.getInstance().get("mfx/background.ogg");
        // The check passes when the music is either silent or stopped.
        assertFalse(music.getVolume() > 0 && music.isPlaying());
        assertFalse(VibrateManager.getInstance().isVibrate());
        // Every CheckBox found in the scene and the HUD must be unchecked.
        for (CheckBox box : find(CheckBox.class)) assertFalse(box.isChecked());
    }
}
