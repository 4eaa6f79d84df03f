/*
 * Solves level 28 by script: a first tap and a pump come before the keypad taps, and the keypad
 * then gets four taps for the three-digit code before exit is given the level number and a point.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 28: the keypad under the paper takes the code 246. */
@RunWith(RobolectricTestRunner.class)
public class Level28Test {
    @Test
    public void enterTheCodeOnTheKeypad() {
        openLevel(28);
        tap(240, 450);
        pump(500);
        tap(240, 385);
        tap(162, 462);
        tap(317, 462);
        tap(317, 309);
        exit(28, 160, 400);
    }
}
