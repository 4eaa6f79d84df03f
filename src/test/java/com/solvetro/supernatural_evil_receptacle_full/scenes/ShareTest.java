/*
 * Taps the share control on the launched game. It checks that a log line records the event and
 * that the next activity started is a chooser wrapping a plain-text send intent, whose subject,
 * text and icon extra are each checked.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** 分享 logs the event and offers a chooser around a text share with the launcher icon. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Test
    public void shareOffersAChooser() {
        launch();
        tap(240, 156);
        // ShadowLog keeps the app's log calls, so the event is matched by its exact message.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("Event: Share button pressed")));
        // A null here, meaning no activity was started, fails on the next line.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String subject = send.getStringExtra(Intent.EXTRA_SUBJECT);
        // The subject must have text after the prefix as well as the prefix itself.
        assertTrue(subject.startsWith("Playing ") && subject.length() > "Playing ".length());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.solvetro.supernatural_evil_receptacle_full"));
        // The icon extra must hold a Bitmap and not some other value.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE) instanceof Bitmap);
    }
}
