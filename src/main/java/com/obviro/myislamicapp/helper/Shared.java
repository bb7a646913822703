/*
 * Keeps the app's settings in the private preference file "islamapp" through typed get and set
 * methods, and also formats dates and converts them to Hijri dates. The overloads without a
 * Context open the file through the static activity field, so that field must be set before they
 * are called. Every call reopens the preferences and overwrites the static sharedPreferences and
 * editor fields. The date helpers likewise write the static covertdate, formattedDate, hijri,
 * todayIso and todayHijri fields, so concurrent calls share that state.
 */
package com.obviro.myislamicapp.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.Chronology;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.chrono.IslamicChronology;

public class Shared {
    /**
     * Both fields are overwritten on every get or set, so they only hold whatever the most recent
     * call opened.
     */
    static SharedPreferences sharedPreferences;
    static SharedPreferences.Editor editor;
    public static final String message = "Unable to process your request, please check your internet connection.";
    public static final String AppNameShared = "islamapp";
    /**
     * Preference key names. The getters and setters pick the value type, so each key must always
     * be read with the same type it was written with. Otherwise SharedPreferences throws
     * ClassCastException.
     */
    public static final String asrshafi = "asrshafi";
    public static final String fajrtime = "fajrtime";
    public static final String dhuhr = "dhuhr";
    public static final String maghrib = "maghrib";
    public static final String ishaa = "ishaa";
    public static final String boyfavbabyname = "boyfavbabyname";
    public static final String girlfavbabyname = "girlfavbabyname";
    public static final String gcmToken = "gcmToken";
    public static final String updateappversion = "updateappversion";
    public static final String sunrise = "sunrise";
    public static final String fireasrshafi = "fireasrshafi";
    public static final String firefajrtime = "firefajrtime";
    public static final String firedhuhr = "firedhuhr";
    public static final String firemaghrib = "firemaghrib";
    public static final String fireishaa = "fireishaa";
    public static final String firesunrise = "firesunrise";
    public static final String shownotification = "shownotification";
    public static final String mylat = "mylat";
    public static final String mylong = "mylong";
    public static final String savedate = "savedate";
    public static final String adjustdst = "adjustdst";
    public static final String adjustsuhoor = "adjustsuhoor";
    public static final String adjustfirefajr = "adjustfirefajr";
    public static final String adjustfiresunrise = "adjustfiresunrise";
    public static final String adjustfiredhuhr = "adjustfiredhuhr";
    public static final String adjustfiremaghrib = "adjustfiremaghrib";
    public static final String adjustfireasrshafi = "adjustfireasrshafi";
    public static final String adjustfireisha = "adjustfireisha";
    public static final String adjusthijriday = "adjusthijriday";
    public static final String soundfirefajr = "soundfirefajr";
    public static final String soundfiresunrise = "soundfiresunrise";
    public static final String soundfiredhuhr = "soundfiredhuhr";
    public static final String soundfiremaghrib = "soundfiremaghrib";
    public static final String soundfireisha = "soundfireisha";
    public static final String soundfireasrshafi = "soundfireasrshafi";
    static SimpleDateFormat sdf = new SimpleDateFormat("EEE");
    /**
     * Used by every overload that takes no Context; if it is null, those calls throw
     * NullPointerException.
     */
    public static Activity activity;
    static Date covertdate;
    static Chronology hijri;
    static LocalDate todayIso, todayHijri;
    /**
     * Indexed by Hijri month minus one, so month 1 is index 0 ("Muharram") and month 12 is index
     * 11.
     */
    static String[] islammonth = new String[]{"Muharram", "Safar", "Rabi I", "Rabi II", "Jumada I", "Jumada II", "Rajab", "Shaaban", "Ramadan", "Shawwal", "Dhu al-Qidah", "Dhu al-Hijjah"};
    static String formattedDate = "";
    /**
     * These stay 0.0 until some caller assigns a location.
     */
    public static Double appcurlat = 0.0;
    public static Double appcurlong = 0.0;

    /**
     * Returns "" both when the key is absent and when "" was stored, so callers cannot tell those
     * two cases apart.
     */
    public static String getString(Context context,String key) {
        sharedPreferences = context.getSharedPreferences(AppNameShared, Context.MODE_PRIVATE);
        if (sharedPreferences.contains(key)) {
            return sharedPreferences.getString(key, "");
        }
        return "";
    }
    public static String getString(String key) {
        sharedPreferences = activity.getSharedPreferences(AppNameShared, Context.MODE_PRIVATE);
        if (sharedPreferences.contains(key)) {
            return sharedPreferences.getString(key, "");
        }
        return "";
    }

    /**
     * An absent key and a stored 0 both yield 0.
     */
    public static int getInt(String key) {
        sharedPreferences = activity.getSharedPreferences(AppNameShared, Context.MODE_PRIVATE);
        if (sharedPreferences.contains(key)) {
            return sharedPreferences.getInt(key, 0);
        }
        return 0;
    }

    /**
     * An absent key reads as false.
     */
    public static boolean getBoolean(String key) {
        sharedPreferences = activity.getSharedPreferences(AppNameShared, Context.MODE_PRIVATE);
        if (sharedPreferences.contains(key)) {
            return sharedPreferences.getBoolean(key, false);
        }
        return false;
    }

    public static boolean getBoolean(Context context, String key) {
        sharedPreferences = context.getSharedPreferences(AppNameShared, Context.MODE_PRIVATE);
        if (sharedPreferences.contains(key)) {
            return sharedPreferences.getBoolean(key, false);
        }
        return false;
    }

    /**
     * An absent key reads as 0.
     */
    public static long getLong(String key) {
        sharedPreferences = activity.getSharedPreferences(AppNameShared, Context.MODE_PRIVATE);
        if (sharedPreferences.contains(key)) {
            return sharedPreferences.getLong(key, 0);
        }
        return 0;
    }


    /**
     * The remove and the put go into the same editor, and the value that ends up stored is the one
     * from the put. apply() updates the in-memory map at once and writes to disk in the
     * background, so an immediate getString already sees the new value.
     */
    public static void setString(String key, String value) {
        sharedPreferences = activity.getSharedPreferences(AppNameShared, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        if (sharedPreferences.contains(key))
            editor.remove(key);
        editor.putString(key, value);
        editor.apply();
    }
    /**
     * Same as the activity-based setString, but it works before activity is assigned.
     */
    public static void setString(Context context,String key, String value) {
        sharedPreferences = context.getSharedPreferences(AppNameShared, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        if (sharedPreferences.contains(key))
            editor.remove(key);
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Stores an int, so this key must later be read with getInt.
     */
    public static void setInt(String key, int value) {
        sharedPreferences = activity.getSharedPreferences(AppNameShared, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        if (sharedPreferences.contains(key))
            editor.remove(key);
        editor.putInt(key, value);
        editor.apply();
    }

    public static void setBoolean(String key, boolean value) {
        sharedPreferences = activity.getSharedPreferences(AppNameShared, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        if (sharedPreferences.contains(key))
            editor.remove(key);
        editor.putBoolean(key, value);
        editor.apply();
    }
    /**
     * Context overload, usable without the static activity.
     */
    public static void setBoolean(Context dc,String key, boolean value) {
        sharedPreferences = dc.getSharedPreferences(AppNameShared, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        if (sharedPreferences.contains(key))
            editor.remove(key);
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void setLong(String key, long value) {
        sharedPreferences = activity.getSharedPreferences(AppNameShared, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        if (sharedPreferences.contains(key))
            editor.remove(key);
        editor.putLong(key, value);
        editor.apply();
    }

    // convert string to date
    public static Date stringtodate(String strdate, String formatter) {
        formattedDate = "";
        // The pattern comes from the caller and is parsed with the default locale. A new formatter
        // is built on every call, so no SimpleDateFormat instance is shared.
        SimpleDateFormat inputFormat = new SimpleDateFormat(formatter);
        try {
            // parse may succeed on a leading prefix and ignore trailing text. Text that does not
            // match at all makes the catch return null.
            covertdate = inputFormat.parse(strdate);
        } catch (ParseException e) {
            // A failed parse returns null, not the date of an earlier call.
            covertdate = null;
            e.printStackTrace();
        }
        return covertdate;
    }
    // convert date to string
    public static String datetostring(Date date, String formatter) {
        formattedDate = "";
       // date must not be null, because format has nothing to print for it.
       SimpleDateFormat outputFormat = new SimpleDateFormat(formatter);
            formattedDate = outputFormat.format(date);
        return formattedDate;
    }



    public static SpannableStringBuilder getcalendardate(Date date) {

        // The UTC Islamic chronology keeps the Hijri result independent of the device time zone,
        // once the day is pinned to UTC midnight below.
        hijri = IslamicChronology.getInstanceUTC();
        //convert date to islamic date
        // The local calendar day, converted at its UTC start of day like getislamday.
        todayIso = LocalDate.fromDateFields(date);
        // The result has two lines. The first is the Gregorian "MMM, yyyy" in white at 1.4 times
        // the normal size. The second shows the previous and current Hijri month names in gold.
        todayHijri = new LocalDate(todayIso.toDateTimeAtStartOfDay(DateTimeZone.UTC), hijri);
        SpannableStringBuilder text = new SpannableStringBuilder();
        SpannableString firstStr = new SpannableString(datetostring(date, "MMM, yyyy") + "\n");
        firstStr.setSpan(new RelativeSizeSpan(1.4f), 0, firstStr.length(), 0);
        firstStr.setSpan(new ForegroundColorSpan(Color.WHITE), 0, firstStr.length(), 20);
        text.append(firstStr);
        String prevhijrimonth = "";
        String hirydate = "";
        //display islamic date
        Log.e("todayHijrimonth", "==>" + todayIso.getMonthOfYear());
        // Month 1 has no earlier month in the same year, so the label wraps to the year before.
        // With Hijri month 1 of year Y it reads "Dhu al-Hijjah, Y-1-Muharram, Y". With month 9 it
        // reads "Shaaban-Ramadan, Y", because index 7 is Shaaban and index 8 is Ramadan.
        if (todayHijri.getMonthOfYear() == 1)
            prevhijrimonth = islammonth[11] + ", " + (todayHijri.getYear() - 1);
        else
            prevhijrimonth = islammonth[todayHijri.getMonthOfYear() - 2];

        prevhijrimonth += "-";
        // The previous month's year is only written when the range crosses a year boundary.
        // Otherwise both months share the trailing year.
        hirydate = prevhijrimonth + islammonth[todayHijri.getMonthOfYear() - 1] + ", " + todayHijri.getYear();
        SpannableString secondStr = new SpannableString(hirydate);
        secondStr.setSpan(new ForegroundColorSpan(Color.parseColor("#f0b840")), 0, secondStr.length(), 0);
        text.append(secondStr);
        return text;
    }

    /**
     * Uses the same local-day-to-UTC-midnight conversion as getcalendardate, so the day returned
     * matches the month shown there. The value ranges from 1 to 30.
     */
    public static int getislamday(Date date) {
        hijri = IslamicChronology.getInstanceUTC();
        //convert date to islamic date
        // The local calendar day of date; its Hijri day is computed for that day's UTC midnight.
        todayIso = LocalDate.fromDateFields(date);
        todayHijri = new LocalDate(todayIso.toDateTimeAtStartOfDay(DateTimeZone.UTC), hijri);
        return todayHijri.getDayOfMonth();
    }


}
