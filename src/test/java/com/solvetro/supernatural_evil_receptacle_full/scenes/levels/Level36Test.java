/*
 * Solves level 36 with sound and music volume saved as 0. It plays seven notes and shakes after
 * each tap at x 325. After exit it checks that musicVolume is still 0.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Level 36: the instruments play the tune, the rattle by shaking; a player's muted music stays muted. */
@RunWith(RobolectricTestRunner.class)
public class Level36Test {
    @Test
    public void playTheTuneWithSoundOff() {
        // This write must come before openLevel so that the level starts with the muted values.
        RuntimeEnvironment.getApplication().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putFloat("soundVolume", 0).putFloat("musicVolume", 0).commit();
        openLevel(36);
        float[][] notes = {{325, 560}, {320, 350}, {325, 560}, {120, 430}, {120, 430}, {320, 350}, {325, 560}};
        for (float[] note : notes) {
            tap(note[0], note[1]);
            // x 325 marks the rattle's taps. Two left and right tilts shake it, and the last tilt
            // puts gravity wholly on z, with the device flat.
            if (note[0] == 325) {
                for (int i = 0; i < 2; i++) {
                    tilt(4, 0, 8);
                    tilt(-4, 0, 8);
                }
                tilt(0, 0, 9.8f);
            }
            pump(600);
        }
        exit(36, 190, 400);
        // The default of 1 makes a missing key fail, so only a stored 0 passes.
        assertEquals(0f, activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getFloat("musicVolume", 1), 0);
    }
}
