/*
 * Solves level 33 by writing today's date from the system calendar as eight digits and tapping
 * each of the eight dials once per unit of its digit.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 33: the dials are set to today's date, YYYY MM DD. */
@RunWith(RobolectricTestRunner.class)
public class Level33Test {
    @Test
    public void enterTodaysDate() {
        openLevel(33);
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1; %02d pads it, so a month value of 2 becomes
        // 03.
        String digits = String.format("%04d%02d%02d", today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
                today.get(Calendar.DAY_OF_MONTH));
        float[][] dials = {{110, 630}, {195, 630}, {277, 630}, {370, 630}, {160, 490}, {320, 490}, {160, 345}, {320, 345}};
        for (int dial = 0; dial < 8; dial++) {
            // A 0 digit gives no tap at all, and a 7 gives seven taps.
            for (int n = digits.charAt(dial) - '0'; n > 0; n--) tap(dials[dial][0], dials[dial][1]);
        }
        exit(33, 240, 470);
    }
}
