/*
 * Drives the launched game through the settings dialog, checking after each tap on its check boxes
 * both the audio manager's volumes and the values written to the app's shared preferences. It then
 * checks that the shadow vibrator records a request only while vibration is on, and that the close
 * button takes the dialog off the stage.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.solvetro.supernatural_evil_receptacle_full.managers.AudioManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.VibrateManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVibrator;

/** The HUD's settings button opens 设置, whose boxes switch sound and vibration and are saved. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void settingsSwitchSoundAndVibrationAndAreSaved() {
        // Everything below reads state that the launched game has set up, so this call comes
        // first.
        launch();
        Music music = ResourcesManager.getInstance().get("mfx/background.ogg");
        SharedPreferences saved = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // The music must be playing before any setting changes, so that the later stop and restart
        // checks mean something.
        assertTrue(music.isPlaying());

        tap(42, 757);
        pump(500);
        // The dialog is the first one found, and the title check guards against it being some
        // other dialog.
        Dialog dialog = find(Dialog.class).get(0);
        assertEquals("设置", dialog.getTitleLabel().getText().toString());
        List<CheckBox> boxes = find(CheckBox.class);
        // The first box is taken as the sound switch and the second as the vibration switch, which
        // relies on the order that find returns them in.
        CheckBox sound = boxes.get(0), vibrate = boxes.get(1);

        tap(sound);
        assertEquals(0f, AudioManager.getInstance().getSoundVolume(), 0);
        assertEquals(0f, AudioManager.getInstance().getMusicVolume(), 0);
        // The default passed here is 1, so reading 0 proves that the muted value was stored and is
        // not a fallback.
        assertEquals(0f, saved.getFloat("soundVolume", 1), 0);
        assertEquals(0f, saved.getFloat("musicVolume", 1), 0);
        assertFalse(music.isPlaying());
        tap(sound);
        // The defaults are now 0, so reading 1 proves that the unmute was stored.
        assertEquals(1f, saved.getFloat("soundVolume", 0), 0);
        assertEquals(1f, saved.getFloat("musicVolume", 0), 0);
        assertTrue(music.isPlaying());
        // A third tap leaves sound switched off for the rest of the test.
        tap(sound);

        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        VibrateManager.getInstance().vibrate(100);
        assertEquals(100, vibrator.getMilliseconds());
        tap(vibrate);
        assertFalse(saved.getBoolean("isVibrate", true));
        VibrateManager.getInstance().vibrate(250);
        // Vibration was switched off and stored as false, so the 250 ms request is not recorded
        // and the shadow still reports the earlier 100.
        assertEquals(100, vibrator.getMilliseconds());

        // The close button is picked out by its label among all text buttons; get throws if no
        // button matches.
        TextButton close = find(TextButton.class).stream()
                .filter(button -> button.getText().toString().equals("关闭")).findFirst().get();
        tap(close);
        pump(800);
        assertEquals(null, dialog.getStage());
    }
}
