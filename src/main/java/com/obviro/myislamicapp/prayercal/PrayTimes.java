package com.obviro.myislamicapp.prayercal;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One day's prayer times from the sun's position: declination and equation of time from the
 * Julian day, Dhuhr at solar noon, the other times where the sun reaches a given angle.
 * getTime returns "HH:mm" in the time zone set, with the tune minutes added.
 */
public class PrayTimes {

    /** Sun's angle below the horizon at sunrise and sunset, before the elevation correction. */
    public static final double SUNSET_ANGLE = 0.833;

    /**
     * The device's zone when the object was made, until setTimezone runs.
     */
    private TimeZone timeZone = TimeZone.getDefault();

    /**
     * All 0 until setDate and setCoordinates run. getTime reads them on every call, so set them
     * first.
     */
    private int year, month, day;
    private double lat, lng, elevation;

    private double fajrAngle = Method.MWL.fajrAngle;
    private double maghribAngle = Method.MWL.maghribAngle;
    private double ishaaAngle = Method.MWL.ishaaAngle;

    // minute offsets, indexed by Times.ordinal()
    private final int[] offsets = new int[Times.values().length];

    // Julian day of the date at the given longitude
    private double jDate;

    public void setMethod(Method method) {
        fajrAngle = method.fajrAngle;
        maghribAngle = method.maghribAngle;
        ishaaAngle = method.ishaaAngle;
    }

    public void setHighLatsAdjustment(HighLatsAdjustment adjustment) {
        // None is the only choice, so there is nothing to apply
    }

    public void setTimezone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    /** month is 1-12 */
    public void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void setCoordinates(double lat, double lng, double elevation) {
        this.lat = lat;
        this.lng = lng;
        this.elevation = elevation;
    }

    /**
     * Replaces the method's Fajr angle as well as the minutes. A later setMethod restores the
     * angle but keeps the minutes.
     */
    public void tuneFajr(double angle, int minutes) {
        fajrAngle = angle;
        offsets[Times.Fajr.ordinal()] = minutes;
    }

    public void tuneSunrise(int minutes) {
        offsets[Times.Sunrise.ordinal()] = minutes;
    }

    public void tuneDhuhr(int minutes) {
        offsets[Times.Dhuhr.ordinal()] = minutes;
    }

    public void tuneAsrShafi(int minutes) {
        offsets[Times.AsrShafi.ordinal()] = minutes;
    }

    /**
     * Any angle other than exactly SUNSET_ANGLE moves Maghrib to that twilight angle after sunset,
     * with no elevation correction.
     */
    public void tuneMaghrib(double angle, int minutes) {
        maghribAngle = angle;
        offsets[Times.Maghrib.ordinal()] = minutes;
    }

    public void tuneIshaa(double angle, int minutes) {
        ishaaAngle = angle;
        offsets[Times.Ishaa.ordinal()] = minutes;
    }

    public double getFajrAngle() {
        return fajrAngle;
    }

    /** SUNSET_ANGLE means Maghrib at sunset. */
    public double getMaghribAngle() {
        return maghribAngle;
    }

    public double getIshaaAngle() {
        return ishaaAngle;
    }

    /** The time as "HH:mm", 24 hours, rounded to the nearest minute. */
    public String getTime(Times time) {
        // lng / 360 days: at longitude 90 the date is taken 0.25 day earlier, at -90 0.25 day
        // later. It is recomputed per call, so setDate and setCoordinates apply at once.
        jDate = julian(year, month, day) - lng / (15 * 24.0);

        // solar time in hours; the fraction of the day passed on is where the sun's position is taken
        double t;
        // The guesses are 05:00 for Fajr, 06:00 for Sunrise, 12:00 for Dhuhr, 13:00 for Asr and
        // 18:00 for the evening times.
        switch (time) {
            case Fajr:
                t = sunAngleTime(fajrAngle, 5 / 24.0, true);
                break;
            case Sunrise:
                t = sunAngleTime(riseSetAngle(), 6 / 24.0, true);
                break;
            case Dhuhr:
                t = midDay(12 / 24.0);
                break;
            case AsrShafi:
                t = asrTime(1, 13 / 24.0);
                break;
            case Maghrib:
                // the sunset angle also takes the elevation correction, so Maghrib stays at sunset
                t = sunAngleTime(maghribAngle == SUNSET_ANGLE ? riseSetAngle() : maghribAngle,
                        18 / 24.0, false);
                break;
            default:
                t = sunAngleTime(ishaaAngle, 18 / 24.0, false);
                break;
        }

        // from solar time at the longitude to the zone's clock time
        t += timezoneHours() - lng / 15;
        // In zone +3 at longitude 39.8262 the line above adds 3 - 2.655 = 0.345 h, about 21
        // minutes. A tune of 3 minutes adds 0.05 h.
        t += offsets[time.ordinal()] / 60.0;

        // round to the nearest minute and wrap to 0-24 h
        int minutes = (int) Math.floor(t * 60 + 0.5);
        // Java's % keeps the sign, hence the second + 1440: t = -0.5 h gives -30, then 1410,
        // "23:30", and t = 23.995 h rounds to 1440, "00:00". (int) of NaN is 0, so a time the sun
        // never reaches comes out as "00:00".
        minutes = ((minutes % 1440) + 1440) % 1440;
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }

    // zone offset in hours on the date set, DST included
    private double timezoneHours() {
        // Noon keeps clear of the usual night-time DST switch, and clear() drops the current
        // time-of-day fields. Calendar months are 0-based.
        Calendar cal = Calendar.getInstance(timeZone);
        cal.clear();
        cal.set(year, month - 1, day, 12, 0, 0);
        // Milliseconds to hours: 10800000 gives 3.0, and 19800000 gives 5.5.
        return timeZone.getOffset(cal.getTimeInMillis()) / 3600000.0;
    }

    // angle below the horizon at sunrise/sunset, corrected for elevation
    private double riseSetAngle() {
        // Elevation 100 gives 0.833 + 0.0347 * 10 = 1.18 degrees. A negative elevation gives NaN
        // from sqrt.
        return SUNSET_ANGLE + 0.0347 * Math.sqrt(elevation);
    }

    // {declination in degrees, equation of time in hours}
    private double[] sunPosition(double jd) {
        // d counts days since J2000 (2000-01-01 12:00). g is the mean anomaly, q the mean
        // longitude, l the ecliptic longitude and e the obliquity, all in degrees.
        double d = jd - 2451545.0;
        double g = fixAngle(357.529 + 0.98560028 * d);
        double q = fixAngle(280.459 + 0.98564736 * d);
        double l = fixAngle(q + 1.915 * dsin(g) + 0.020 * dsin(2 * g));
        double e = 23.439 - 0.00000036 * d;

        // Right ascension in hours. fixHour brings it into 0-24 so that eqt subtracts hours from
        // hours.
        double ra = darctan2(dcos(e) * dsin(l), dcos(l)) / 15;
        double eqt = q / 15 - fixHour(ra);
        double decl = darcsin(dsin(e) * dsin(l));
        return new double[]{decl, eqt};
    }

    // solar noon in hours; dayPortion is the guessed time as a fraction of the day
    private double midDay(double dayPortion) {
        double eqt = sunPosition(jDate + dayPortion)[1];
        // Solar noon is 12:00 minus the equation of time.
        return fixHour(12 - eqt);
    }

    // time the sun is angle degrees below the horizon, before noon if ccw
    private double sunAngleTime(double angle, double dayPortion, boolean ccw) {
        double decl = sunPosition(jDate + dayPortion)[0];
        double noon = midDay(dayPortion);
        // This is the hour angle in hours. Where the sun never reaches the angle, as far north in
        // summer, acos gets a value outside -1..1 and returns NaN.
        double t = darccos((-dsin(angle) - dsin(decl) * dsin(lat)) / (dcos(decl) * dcos(lat))) / 15;
        return noon + (ccw ? -t : t);
    }

    // Asr: shadow = factor * object + noon shadow
    private double asrTime(int factor, double dayPortion) {
        double decl = sunPosition(jDate + dayPortion)[0];
        // Math.abs(lat - decl) is the sun's distance from the zenith at noon. The angle comes out
        // negative, that is, above the horizon.
        double angle = -darccot(factor + dtan(Math.abs(lat - decl)));
        return sunAngleTime(angle, dayPortion, false);
    }

    private static double julian(int year, int month, int day) {
        // January and February count as months 13 and 14 of the year before.
        if (month <= 2) {
            year -= 1;
            month += 12;
        }
        double a = Math.floor(year / 100.0);
        // b is the Gregorian correction, -13 for all years 1900-2099.
        double b = 2 - a + Math.floor(a / 4);
        // The Julian day at 00:00: julian(2000, 1, 1) = 2451544.5.
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
    }

    // degree-based trigonometry
    private static double dsin(double d) {
        return Math.sin(Math.toRadians(d));
    }

    private static double dcos(double d) {
        return Math.cos(Math.toRadians(d));
    }

    private static double dtan(double d) {
        return Math.tan(Math.toRadians(d));
    }

    private static double darcsin(double x) {
        return Math.toDegrees(Math.asin(x));
    }

    private static double darccos(double x) {
        return Math.toDegrees(Math.acos(x));
    }

    private static double darctan2(double y, double x) {
        return Math.toDegrees(Math.atan2(y, x));
    }

    private static double darccot(double x) {
        return Math.toDegrees(Math.atan(1 / x));
    }

    private static double fixAngle(double a) {
        // floor rather than %, so negatives wrap too: -30 gives 330, and 370 gives 10.
        return a - 360 * Math.floor(a / 360);
    }

    private static double fixHour(double a) {
        return a - 24 * Math.floor(a / 24);
    }
}
