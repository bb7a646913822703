package com.obviro.myislamicapp.prayercal;

/**
 * The times PrayTimes.getTime can return.
 */
public enum Times {
    /**
     * PrayTimes indexes its offsets array by ordinal, and the array length follows
     * values().length.
     */
    Fajr, Sunrise, Dhuhr, AsrShafi, Maghrib, Ishaa
}
