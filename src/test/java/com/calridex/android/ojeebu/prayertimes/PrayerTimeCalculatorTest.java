/*
 * Checks PrayerTimeCalculator against fixed seven-slot times for several places, methods and
 * settings. The times helper configures a new calculator through its setters and asks for one
 * date's list. assertTimes compares slot by slot with one minute of slack, while "-----" marks a
 * slot with no time and must match exactly. Some tests first set PreferenceUtil values, daylight
 * saving or custom angles, that change the result.
 */
package com.calridex.android.ojeebu.prayertimes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calridex.android.ojeebu.prayertimes.calc.PrayerTimeCalculator;
import com.calridex.android.ojeebu.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Prayer times against reference values worked out from the standard formulas (slots 0 Fajr,
 * 1 Sunrise, 2 Dhuhr, 3 Asr, 4 Sunset, 5 Maghrib, 6 Isha), within one minute.
 */
@RunWith(RobolectricTestRunner.class)
public class PrayerTimeCalculatorTest {

    /**
     * One zero per slot, so no time is shifted.
     */
    private static final int[] NO_CORRECTIONS = {0, 0, 0, 0, 0, 0, 0};

    private static ArrayList<String> times(int y, int m, int d, double lat, double lng, double zone,
                                           int method, int asr, int rule, int[] corrections) {
        PrayerTimeCalculator calculator = new PrayerTimeCalculator();
        // Format 0 must yield two-digit HH:MM text, since minutes rejects anything else.
        calculator.setTimeFormat(0);
        calculator.setCalcMethod(method);
        calculator.setAsarCalcMethod(asr);
        calculator.setHighLatAdjustment(rule);
        calculator.setManualCorrections(corrections);
        Calendar date = Calendar.getInstance();
        // Calendar months are zero-based, so March (3) is set as 2; only the date changes and the
        // time of day stays at now.
        date.set(y, m - 1, d);
        return calculator.getPrayerTimes(date, lat, lng, zone);
    }

    private static void assertTimes(String expected, List<String> actual) {
        List<String> want = Arrays.asList(expected.split(" "));
        assertEquals(actual.toString(), 7, actual.size());
        for (int i = 0; i < 7; i++) {
            String w = want.get(i), a = actual.get(i);
            if (w.equals("-----") || a.equals("-----")) {
                assertEquals("slot " + i + " of " + actual, w, a);
            } else {
                // Reducing modulo 1440 and taking the shorter way round lets times that straddle
                // midnight pass: 23:59 against 00:00 gives 1439, then 1.
                int diff = Math.abs(minutes(w) - minutes(a)) % 1440;
                assertTrue("slot " + i + " of " + actual + ", expected " + w, Math.min(diff, 1440 - diff) <= 1);
            }
        }
    }

    private static int minutes(String hhmm) {
        assertTrue(hhmm, hhmm.matches("\\d\\d:\\d\\d"));
        // For example, "05:08" gives 5 * 60 + 8 = 308.
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3));
    }

    @Test
    public void ummAlQuraIshaInMinutesAfterMaghrib() {
        assertTimes("05:08 06:25 12:28 15:53 18:32 18:32 20:02",
                times(2024, 3, 20, 21.42, 39.82, 3, 4, 0, 3, NO_CORRECTIONS));
    }

    @Test
    public void karachiWithHanafiAsr() {
        assertTimes("05:58 07:19 12:41 16:28 18:04 18:04 19:24",
                times(2024, 1, 15, 24.86, 67.0, 5, 1, 1, 3, NO_CORRECTIONS));
    }

    @Test
    public void manualCorrectionMovesOnlyItsSlot() {
        // +5 moves Fajr from 05:58 to 06:03 and -3 moves Isha from 19:24 to 19:21, while every
        // other slot matches the uncorrected Karachi times.
        assertTimes("06:03 07:19 12:41 16:28 18:04 18:04 19:21",
                times(2024, 1, 15, 24.86, 67.0, 5, 1, 1, 3, new int[]{5, 0, 0, 0, 0, 0, -3}));
    }

    @Test
    public void daylightSavingSettingAddsAnHour() {
        PreferenceUtil.setDaylightSaving(1);
        // Every slot is exactly one hour later than in the Karachi test with the same inputs.
        assertTimes("06:58 08:19 13:41 17:28 19:04 19:04 20:24",
                times(2024, 1, 15, 24.86, 67.0, 5, 1, 1, 3, NO_CORRECTIONS));
    }

    @Test
    public void highLatitudeRulesOnMidsummerInLondon() {
        // Rule 3 fills in Fajr and Isha on the shortest night, while rule 0 leaves both as
        // "-----".
        assertTimes("02:31 04:43 13:02 17:25 21:22 21:22 23:27",
                times(2024, 6, 21, 51.5, -0.12, 1, 3, 0, 3, NO_CORRECTIONS));
        assertTimes("----- 04:43 13:02 17:25 21:22 21:22 -----",
                times(2024, 6, 21, 51.5, -0.12, 1, 3, 0, 0, NO_CORRECTIONS));
    }

    @Test
    public void tehranMaghribByAngle() {
        assertTimes("04:44 06:08 12:12 15:39 18:16 18:34 19:27",
                times(2024, 3, 20, 35.68, 51.38, 3.5, 6, 0, 3, NO_CORRECTIONS));
    }

    @Test
    public void customAnglesOfMethodSeven() {
        // Unset, both angles are 18
        assertTimes("04:47 06:24 12:56 16:36 19:27 19:27 21:04",
                times(2024, 9, 1, 40.71, -74.0, -4, 7, 0, 3, NO_CORRECTIONS));

        // Indices 0 and 6 are set to 15, moving Fajr later (05:05) and Isha earlier (20:46);
        // method 2 must give the same times.
        PreferenceUtil.setCustomAngle(0, 15.0f);
        PreferenceUtil.setCustomAngle(6, 15.0f);
        String isna = "05:05 06:24 12:56 16:36 19:27 19:27 20:46";
        assertTimes(isna, times(2024, 9, 1, 40.71, -74.0, -4, 7, 0, 3, NO_CORRECTIONS));
        assertTimes(isna, times(2024, 9, 1, 40.71, -74.0, -4, 2, 0, 3, NO_CORRECTIONS));
    }
}
