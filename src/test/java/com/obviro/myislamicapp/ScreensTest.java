/*
 * Tests the secondary screens under Robolectric: the Ramadan timetable, the names list with its
 * banner, the qibla compass, the calendar, the rakats and kalimas pages, baby names and the info
 * page. Before each test the default zone, Joda zone and locale are saved, and the locale is
 * forced to US so that "h:mm a" and month formats come out in English. After each test all three
 * are restored and Shared's static coordinates are cleared. List rows are checked by creating and
 * binding view holders through the adapter, independent of layout or scrolling.
 */
package com.obviro.myislamicapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.DexterActivity;
import com.obviro.myislamicapp.helper.Shared;
import com.obviro.myislamicapp.prayercal.PrayTimes;
import com.obviro.myislamicapp.prayercal.Times;
import com.obviro.myislamicapp.ui.RamadanTime;
import com.obviro.myislamicapp.ui.act_compass;
import com.obviro.myislamicapp.ui.act_webview;
import com.obviro.myislamicapp.ui.allahname;
import com.obviro.myislamicapp.ui.babyname;
import com.obviro.myislamicapp.ui.islamkalma;
import com.obviro.myislamicapp.ui.mycalendar;
import com.obviro.myislamicapp.ui.rakats;

import org.joda.time.LocalDate;
import org.joda.time.DateTimeZone;
import org.joda.time.chrono.IslamicChronology;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private TimeZone zone;
    private DateTimeZone jodaZone;
    private Locale locale;

    @Before
    public void save() {
        zone = TimeZone.getDefault();
        jodaZone = DateTimeZone.getDefault();
        locale = Locale.getDefault();
        Locale.setDefault(Locale.US);
    }

    @After
    public void restore() {
        TimeZone.setDefault(zone);
        DateTimeZone.setDefault(jodaZone);
        Locale.setDefault(locale);
        // The Ramadan test writes these static coordinates, so they are zeroed to keep them from
        // leaking into later tests.
        Shared.appcurlat = 0.0;
        Shared.appcurlong = 0.0;
    }

    private static void useZone(String id) {
        TimeZone.setDefault(TimeZone.getTimeZone(id));
        DateTimeZone.setDefault(DateTimeZone.forID(id));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Uses epoch seconds; from second 55 on it sleeps until second 1 of the next minute (for
     * example 6 s at second 55).
     */
    private static void awayFromMinuteEnd() throws InterruptedException {
        long s = System.currentTimeMillis() / 1000 % 60;
        if (s >= 55) Thread.sleep((61 - s) * 1000);
    }

    @SuppressWarnings("unchecked")
    private static View bind(RecyclerView rv, int pos) {
        RecyclerView.Adapter a = rv.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(pos));
        a.bindViewHolder(h, pos);
        return h.itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int resId(View v, int id) {
        return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Walks the view tree depth-first, appending each TextView's text on its own line, so tests
     * can search a whole page with contains().
     */
    private static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /**
     * Parses "HH:mm", subtracts `minus` minutes and reformats as lower-case "h:mm a"; ("04:55",
     * 10) gives "4:45 am".
     */
    private static String hhmm(String t, int minus) throws Exception {
        SimpleDateFormat in = new SimpleDateFormat("HH:mm");
        Date d = new Date(in.parse(t).getTime() - minus * 60000L);
        return new SimpleDateFormat("h:mm a").format(d).toLowerCase();
    }

    private static List<String> lines(Activity a, String file) throws Exception {
        List<String> out = new ArrayList<>();
        BufferedReader r = new BufferedReader(new InputStreamReader(a.getAssets().open(file)));
        for (String l; (l = r.readLine()) != null; ) out.add(l);
        r.close();
        return out;
    }

    /** Job 8: 30 rows of Hijri date (local day plus the Hijri setting), Sahari (Fajr - 10 min) / Iftaar (Maghrib) for Makkah, and a dua. */
    @Test
    public void ramadanTimetable() throws Exception {
        // a zone whose local day is not the UTC day at this hour
        useZone(Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) < 12 ? "Etc/GMT+12" : "Etc/GMT-13");
        // commit() stores the one-day Hijri shift synchronously before the screen is created.
        RuntimeEnvironment.getApplication().getSharedPreferences(Shared.AppNameShared, 0).edit().putInt("adjusthijriday", 1).commit();
        Shared.appcurlat = 21.4225;
        Shared.appcurlong = 39.8262;
        awayFromMinuteEnd();
        ActivityController<RamadanTime> c = Robolectric.buildActivity(RamadanTime.class);
        // The instance from buildActivity is placed in Shared.activity before setup() runs its
        // lifecycle, so it is already set during onCreate.
        Shared.activity = c.get();
        RamadanTime act = c.setup().get();
        RecyclerView rv = act.findViewById(R.id.rl_ramadantime);
        assertEquals(30, rv.getAdapter().getItemCount());

        Calendar now = Calendar.getInstance();
        // Same expected Hijri date as in the home test: the local day plus one, converted at UTC
        // midnight; only row 0's date is compared with it.
        LocalDate h = new LocalDate(new LocalDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH))
                .plusDays(1).toDateTimeAtStartOfDay(DateTimeZone.UTC), IslamicChronology.getInstanceUTC());
        // The row index and the calendar advance together, so row i is checked against PrayTimes
        // for the i-th day from today.
        for (int i = 0; i < 30; i++, now.add(Calendar.DATE, 1)) {
            PrayTimes p = new PrayTimes();
            p.setDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
            p.setCoordinates(21.4225, 39.8262, 72);
            // Sahari is Fajr minus 10 minutes and Iftaar is Maghrib unchanged, both in lower-case
            // 12-hour form.
            assertEquals("Sahari : " + hhmm(p.getTime(Times.Fajr), 10) + " - Iftaar : " + hhmm(p.getTime(Times.Maghrib), 0),
                    text(bind(rv, i), R.id.tv_time));
        }
        View row = bind(rv, 0);
        // The first dua comes from the activity's own JSON asset, so the check follows whatever
        // the asset holds.
        String dua0 = new org.json.JSONObject(act.loadJSONFromAsset()).getJSONArray("data").getJSONObject(0).getString("description");
        assertFalse(dua0.isEmpty());
        assertEquals(dua0, text(row, R.id.tv_text));
        String[] months = {"Muharram", "Safar", "Rabi I", "Rabi II", "Jumada I", "Jumada II", "Rajab", "Shaaban",
                "Ramadan", "Shawwal", "Dhu al-Qidah", "Dhu al-Hijjah"};
        assertEquals(h.getDayOfMonth() + " " + months[h.getMonthOfYear() - 1] + ", " + h.getYear(), text(row, R.id.tv_date));
        assertFalse(text(bind(rv, 29), R.id.tv_text).isEmpty());
    }

    /** Job 9: 99 numbered names with images, and the banner slot whose load error is toasted. */
    @Test
    public void allahNames() {
        allahname act = Robolectric.buildActivity(allahname.class).setup().get();
        RecyclerView rv = act.findViewById(R.id.rv_menu);
        assertEquals(99, rv.getAdapter().getItemCount());
        View r0 = bind(rv, 0);
        assertEquals("1", text(r0, R.id.tv_index));
        assertEquals("Ar-Rahman", text(r0, R.id.tv_name));
        assertFalse(text(r0, R.id.tv_meaning).isEmpty());
        assertFalse(text(r0, R.id.tv_desc).isEmpty());
        assertEquals(R.drawable.allahname1, resId(r0, R.id.imgallahname));
        View r98 = bind(rv, 98);
        assertEquals("99", text(r98, R.id.tv_index));
        assertEquals(R.drawable.allahname99, resId(r98, R.id.imgallahname));
        // The banner slot holds one ad view; idling lets its load fail and show a toast starting
        // with "Error: ".
        assertEquals(1, ((ViewGroup) act.findViewById(R.id.adView)).getChildCount());
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "));
    }

    /**
     * Runs the animation from now to two seconds later, so it reads the end state, then recovers
     * the rotation from the matrix as atan2(skewY, scaleX). A 90° rotation has scaleX 0 and skewY
     * 1, and atan2(1, 0) gives 90.
     */
    private static float endRotation(Animation a) {
        assertNotNull(a);
        Transformation t = new Transformation();
        long now = SystemClock.uptimeMillis();
        a.getTransformation(now, t);
        a.getTransformation(now + 2000, t);
        float[] v = new float[9];
        t.getMatrix().getValues(v);
        return (float) Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X]));
    }

    /** Job 10: a London fix gives the qibla bearing; sensor readings turn the dial; denied permission requests no fix. */
    @Test
    public void qiblaCompass() {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sm = app.getSystemService(SensorManager.class);
        // The sensors are registered before any compass screen is built, so the screen can find
        // both.
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor mag = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sm).addSensor(acc);
        shadowOf(sm).addSensor(mag);
        LocationManager lm = app.getSystemService(LocationManager.class);

        // Without permission, the screen starts the Dexter permission activity; that activity is
        // built from the same intent and every permission is denied.
        ActivityController<act_compass> denied = Robolectric.buildActivity(act_compass.class).setup();
        Intent ask = shadowOf(denied.get()).getNextStartedActivity();
        DexterActivity dx = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest req = shadowOf(dx).getLastRequestedPermission();
        assertTrue(Arrays.asList(req.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        int[] no = new int[req.requestedPermissions.length];
        Arrays.fill(no, PackageManager.PERMISSION_DENIED);
        dx.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, no);
        idle();
        assertTrue(lm.getAllProviders().contains(LocationManager.GPS_PROVIDER));
        // With permission denied, the GPS provider exists but no location listener is registered.
        assertTrue(shadowOf(lm).getRequestLocationUpdateListeners().isEmpty());
        assertNotNull(denied.get().findViewById(R.id.main_image_dial));
        denied.pause().stop().destroy();

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        act_compass act = Robolectric.buildActivity(act_compass.class).setup().get();
        idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.5074);
        fix.setLongitude(-0.1278);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(fix);
        idle();
        // The London fix gives a bearing stored as about 118.99 under "kiblat_derajat" in the
        // prefs file named "", and it is shown as 119.
        assertEquals("Qibla Angle : 119", text(act.getWindow().getDecorView(), R.id.tv_compass_angle));
        assertEquals(118.99, act.getSharedPreferences("", 0).getFloat("kiblat_derajat", 0), 0.01);

        View dial = act.findViewById(R.id.main_image_dial);
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[]{0, 0, 9.81f}).build());
        // An accelerometer reading alone does not animate the dial; a magnetic reading is needed
        // as well.
        assertNull(dial.getAnimation());
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(mag, new float[]{0, 30, -40}).build());
        // With the device flat, a field along +y points north, so the azimuth is 0. A field along
        // -x puts north to the device's left, giving azimuth 90 and a dial turned to -90.
        assertEquals(0, endRotation(dial.getAnimation()), 0.5);
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(mag, new float[]{-30, 0, -40}).build());
        assertEquals(-90, endRotation(dial.getAnimation()), 0.5);
        // The qibla needle turns by minus the azimuth plus the stored bearing.
        assertEquals(-90 + 118.99, endRotation(act.findViewById(R.id.main_image_qiblat).getAnimation()), 0.5);
    }

    /** Job 11: month grid with Hijri days, header from Shared.getcalendardate, month steps; Muharram header. */
    @Test
    public void calendarMonths() throws Exception {
        // UTC keeps Gregorian days and Hijri conversions on the same day boundary.
        useZone("UTC");
        awayFromMinuteEnd();
        mycalendar act = Robolectric.buildActivity(mycalendar.class).setup().get();
        Calendar now = Calendar.getInstance();
        // Counts the months from now to December 2026; a positive count clicks next and a negative
        // one clicks prev. From March 2025 it is 2026*12+11 - (2025*12+2) = 21 clicks of next.
        int steps = 2026 * 12 + 11 - (now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH));
        View next = act.findViewById(R.id.tv_nextmonth), prev = act.findViewById(R.id.tv_prevmonth);
        for (int i = 0; i < Math.abs(steps); i++) (steps > 0 ? next : prev).performClick();
        TextView header = act.findViewById(R.id.tv_monthyear);
        assertEquals("Dec, 2026\nJumada II-Rajab, 1448", header.getText().toString());
        RecyclerView rv = act.findViewById(R.id.rv_calendar);
        // Items before position 2 are empty cells and position 2 holds day 1, so two leading cells
        // plus 31 days give 33.
        assertEquals(33, rv.getAdapter().getItemCount());
        assertEquals("", text(bind(rv, 1), R.id.tv_day));
        View first = bind(rv, 2);
        assertEquals("1", text(first, R.id.tv_day));
        assertEquals("20", text(first, R.id.tv_hijriday));
        next.performClick();
        assertTrue(header.getText().toString().startsWith("Jan, 2027\n"));
        prev.performClick();
        prev.performClick();
        assertTrue(header.getText().toString().startsWith("Nov, 2026\n"));

        Calendar muharram = Calendar.getInstance();
        muharram.set(2026, Calendar.JUNE, 20, 12, 0, 0);
        // June 2026 runs from the end of Dhu al-Hijjah 1447 into Muharram 1448, so the header
        // names both months with both years.
        assertEquals("Jun, 2026\nDhu al-Hijjah, 1447-Muharram, 1448", Shared.getcalendardate(muharram.getTime()).toString());
        // the local day, also where noon is still the day before in UTC
        useZone("Pacific/Kiritimati");
        Calendar dec1 = Calendar.getInstance();
        dec1.set(2026, Calendar.DECEMBER, 1, 12, 0, 0);
        // Kiritimati is UTC+14, so local noon on 1 December is 22:00 on 30 November in UTC; the
        // Hijri day must still be 20, as in the December grid above.
        assertEquals(20, Shared.getislamday(dec1.getTime()));
    }

    /** Jobs 12, 13: the rakats and six kalimas pages show their text, and back closes each. */
    @Test
    public void rakatsAndKalimas() {
        Activity r = Robolectric.buildActivity(rakats.class).setup().get();
        StringBuilder sb = new StringBuilder();
        texts(r.getWindow().getDecorView(), sb);
        for (String s : new String[]{"Fajr", "2 Sunnah\n2 Fard", "Isha", "3 Witr", "Jumu'ah"}) assertTrue(s, sb.toString().contains(s));
        r.findViewById(R.id.rl_back).performClick();
        assertTrue(r.isFinishing());

        Activity k = Robolectric.buildActivity(islamkalma.class).setup().get();
        sb = new StringBuilder();
        texts(k.getWindow().getDecorView(), sb);
        for (String s : new String[]{"Tayyab", "Shahadat", "Tamjeed", "Tauheed", "Astaghfar", "Radd-e-Kufr"}) assertTrue(s, sb.toString().contains(s));
        k.findViewById(R.id.rl_back).performClick();
        assertTrue(k.isFinishing());
    }

    /**
     * Filtering is asynchronous, so this polls up to 200 times at 10 ms until the count differs
     * from `before`, and returns the count (still `before` if it never changed).
     */
    private static int filtered(RecyclerView rv, int before) throws InterruptedException {
        for (int i = 0; i < 200 && rv.getAdapter().getItemCount() == before; i++) {
            Thread.sleep(10);
            idle();
        }
        return rv.getAdapter().getItemCount();
    }

    /** Job 14: boy/girl lists, search, favourite on/off and its stored string, favourites list, share. */
    @Test
    public void babyNames() throws Exception {
        babyname act = Robolectric.buildActivity(babyname.class).setup().get();
        RecyclerView rv = act.findViewById(R.id.rv_babyname);
        List<String> boys = lines(act, "boysnames.txt");
        assertEquals(boys.size(), rv.getAdapter().getItemCount());

        List<String> ali = new ArrayList<>();
        // Each asset line is "name_meaning"; the expected hits are names containing "ali" in any
        // case, in file order.
        for (String l : boys) if (l.split("_")[0].toLowerCase().contains("ali")) ali.add(l.split("_")[0]);
        TextView search = act.findViewById(R.id.et_search);
        search.setText("ali");
        assertEquals(ali.size(), filtered(rv, boys.size()));
        for (int i = 0; i < ali.size(); i++) assertEquals(ali.get(i), text(bind(rv, i), R.id.tv_name));
        search.setText("");
        assertEquals(boys.size(), filtered(rv, ali.size()));

        android.content.SharedPreferences prefs = act.getSharedPreferences(Shared.AppNameShared, 0);
        bind(rv, 0).findViewById(R.id.rl_fav).performClick();
        // Favourites are stored as whole asset lines, each ending with "="; tapping again removes
        // that line, as the next steps show.
        assertEquals(boys.get(0) + "=", prefs.getString("boyfavbabyname", null));
        assertEquals(R.drawable.ic_favorite, resId(bind(rv, 0), R.id.img_favname));
        bind(rv, 1).findViewById(R.id.rl_fav).performClick();
        assertEquals(boys.get(0) + "=" + boys.get(1) + "=", prefs.getString("boyfavbabyname", null));
        bind(rv, 0).findViewById(R.id.rl_fav).performClick();
        assertEquals(boys.get(1) + "=", prefs.getString("boyfavbabyname", null));
        assertEquals(R.drawable.ic_unfavorite, resId(bind(rv, 0), R.id.img_favname));

        act.findViewById(R.id.img_fav).performClick();
        // The favourites view lists only the one entry left.
        assertEquals(1, rv.getAdapter().getItemCount());
        bind(rv, 0).findViewById(R.id.rl_share).performClick();
        Intent chooser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share text is built from the name and meaning parts of the favourite's line.
        String[] nm = boys.get(1).split("_");
        assertEquals("Name: " + nm[0] + "\nMeaning: " + nm[1],
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        act.findViewById(R.id.img_girl).performClick();
        assertEquals(lines(act, "girlsnames.txt").size(), rv.getAdapter().getItemCount());
        assertEquals(R.drawable.ic_select_girl, resId(act.getWindow().getDecorView(), R.id.img_girl));
        assertEquals(R.drawable.ic_boy, resId(act.getWindow().getDecorView(), R.id.img_boy));
    }

    /** Job 17: the contact page loads with a progress bar, hidden when the page finishes; back closes. */
    @Test
    public void infoPage() {
        act_webview act = Robolectric.buildActivity(act_webview.class).setup().get();
        WebView wv = act.findViewById(R.id.wv_info);
        String url = shadowOf(wv).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http") && url.endsWith("contact.html"));
        View pb = act.findViewById(R.id.pb_loading);
        assertEquals(View.VISIBLE, pb.getVisibility());
        // Calling the client's onPageFinished directly stands in for a real page load, which never
        // completes in the test.
        shadowOf(wv).getWebViewClient().onPageFinished(wv, url);
        assertEquals(View.GONE, pb.getVisibility());
        act.findViewById(R.id.rl_back).performClick();
        assertTrue(act.isFinishing());
    }
}
