/*
 * Plain JUnit checks of PrayTimes clock times for fixed places and dates, each allowed to miss by
 * a few minutes. at() builds a calculator with the MWL method, no high-latitude adjustment, a
 * named zone and a date. check() walks Times.values() in order against positional expected
 * strings, skipping nulls. min() turns "HH:mm" into minutes after midnight so times can be
 * subtracted.
 */
package com.obviro.myislamicapp.prayercal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.TimeZone;

public class PrayTimesTest {

    private static PrayTimes at(double lat, double lng, String zone, int y, int m, int d) {
        PrayTimes pt = new PrayTimes();
        pt.setMethod(Method.MWL);
        pt.setHighLatsAdjustment(HighLatsAdjustment.None);
        pt.setTimezone(TimeZone.getTimeZone(zone));
        pt.setDate(y, m, d);
        pt.setCoordinates(lat, lng, 72);
        return pt;
    }

    private static int min(String hhmm) {
        // Rejects anything not shaped like two digits, a colon and two digits, with the string
        // itself as the failure message.
        assertTrue(hhmm, hhmm.matches("\\d\\d:\\d\\d"));
        // For example "05:30" gives 5 * 60 + 30 = 330.
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3));
    }

    private static void check(PrayTimes pt, int tol, String... expected) {
        Times[] all = Times.values();
        for (int i = 0; i < all.length; i++) {
            if (expected[i] != null) {
                String got = pt.getTime(all[i]);
                // Passes when the two times differ by at most tol minutes, for example 05:31
                // against 05:30 with tol 2.
                assertTrue(all[i] + ": " + got + " vs " + expected[i], Math.abs(min(got) - min(expected[i])) <= tol);
            }
        }
    }

    /** Six MWL times for Makkah and for London in winter. */
    @Test
    public void sixTimesForMakkahAndLondon() {
        // The six expected strings follow the order of Times.values().
        check(at(21.4225, 39.8262, "Asia/Riyadh", 2026, 12, 12), 2, "05:30", "06:47", "12:14", "15:19", "17:41", "18:55");
        check(at(51.5074, -0.1278, "Europe/London", 2026, 12, 12), 2, "05:53", "07:54", "11:54", "13:35", "15:54", "17:48");
    }

    /** The zone's summer time shifts the clock times: New York at the June solstice is on EDT. */
    @Test
    public void summerTimeInNewYork() {
        // Null entries are skipped, so only three times are checked here, each within 3 minutes.
        check(at(40.7128, -74.0060, "America/New_York", 2026, 6, 21), 3, null, "05:25", "12:58", null, "20:31", null);
    }

    /** Tune minutes move a time as home and RamadanTime use them; no setMethod means MWL. */
    @Test
    public void tuneMinutesAndDefaultMethod() {
        PrayTimes base = at(21.4225, 39.8262, "Asia/Riyadh", 2026, 12, 12);
        PrayTimes tuned = at(21.4225, 39.8262, "Asia/Riyadh", 2026, 12, 12);
        // Keeps the current angle and only moves the result, here 10 minutes earlier.
        tuned.tuneFajr(tuned.getFajrAngle(), -10);
        tuned.tuneMaghrib(tuned.getMaghribAngle(), 62);
        assertEquals(min(base.getTime(Times.Fajr)) - 10, min(tuned.getTime(Times.Fajr)));
        assertEquals(min(base.getTime(Times.Maghrib)) + 62, min(tuned.getTime(Times.Maghrib)));
        // Dhuhr was not tuned and must come out unchanged.
        assertEquals(base.getTime(Times.Dhuhr), tuned.getTime(Times.Dhuhr));

        // No setMethod or setHighLatsAdjustment call, so the results show the defaults.
        PrayTimes plain = new PrayTimes();
        plain.setTimezone(TimeZone.getTimeZone("Asia/Riyadh"));
        plain.setDate(2026, 12, 12);
        plain.setCoordinates(21.4225, 39.8262, 72);
        assertEquals(base.getTime(Times.Fajr), plain.getTime(Times.Fajr));
        assertEquals(base.getTime(Times.Ishaa), plain.getTime(Times.Ishaa));
    }
}
