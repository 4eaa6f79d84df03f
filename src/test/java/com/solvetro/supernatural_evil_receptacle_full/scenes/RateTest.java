/*
 * Taps the rate button at (240, 256) on the main menu, checks the log line and the VIEW intent it
 * starts, and then taps again where no activity can handle the intent.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** 打分 logs the event and opens the game's page in the store; with no store app the game goes on. */
@RunWith(RobolectricTestRunner.class)
public class RateTest {
    @Test
    public void rateOpensTheStorePage() {
        launch();
        tap(240, 256);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("Event: Rate button pressed")));
        // Robolectric records the intent passed to startActivity, and this call returns it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.solvetro.supernatural_evil_receptacle_full", intent.getDataString());

        // With activity checking on, startActivity throws ActivityNotFoundException for an intent
        // that nothing resolves, as on a device without a store app, so the second tap passes only
        // if the game survives that.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(240, 256);
        assertTrue(scene() instanceof MainMenuScene);
    }
}
