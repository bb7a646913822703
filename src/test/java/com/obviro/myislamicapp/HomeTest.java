/*
 * Tests the splash and home screens end to end under Robolectric. One MockWebServer serves the
 * whole class: it answers every request with whatever `reply` holds, counts requests in `served`,
 * and keeps the latest in `last`. Its base URL is published under the system property
 * "server.url". Tests move the default java and Joda time zones to force date edges, and the
 * @After hook puts both back. Shared helpers grant location permission and build the activity,
 * feed GPS fixes through the shadow LocationManager, and step the main looper while real time
 * passes, so work running on other threads can finish.
 */
package com.obviro.myislamicapp;

import static android.os.Looper.getMainLooper;
import static java.util.Calendar.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obviro.myislamicapp.prayercal.PrayTimes;
import com.obviro.myislamicapp.prayercal.Times;
import com.obviro.myislamicapp.ptservice.ptnotification;
import com.obviro.myislamicapp.ui.*;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.chrono.IslamicChronology;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.ZoneOffset;
import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Captured once at class load, before any test changes the default, so `zone()` has the
     * original to restore.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();
    /**
     * Tests read this before and after building the home screen to learn whether the version check
     * actually reached the server.
     */
    private static final AtomicInteger served = new AtomicInteger();
    /**
     * Volatile because the dispatcher reads it on the server thread while tests assign it on the
     * test thread; until a test calls `answer`, every request gets a 404.
     */
    private static volatile MockResponse reply = new MockResponse().setResponseCode(404);
    private static volatile RecordedRequest last;

    @BeforeClass
    public static void server() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                last = r;
                served.incrementAndGet();
                return reply;
            }
        });
        server.start();
        // `server.url("/")` ends with a slash, so paths appended to this value start directly
        // after it.
        System.setProperty("server.url", server.url("/").toString());
    }

    @After
    public void zone() {
        TimeZone.setDefault(ZONE);
        DateTimeZone.setDefault(DateTimeZone.forTimeZone(ZONE));
    }

    @Implements(Geocoder.class)
    public static class MakkahGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(Locale.US);
            a.setLocality("Makkah");
            return Collections.singletonList(a);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("islamapp", 0);

    /**
     * Permissions are granted before `setup()` so that create, start and resume all see location
     * as allowed; `setup()` drives the full lifecycle up to visible.
     */
    private ActivityController<act_home> home() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return Robolectric.buildActivity(act_home.class).setup();
    }

    /**
     * Each step sleeps 20 ms of real time for other threads, then advances the looper by 100 ms of
     * virtual time; for example, idle(5) gives about 100 ms real and 500 ms virtual.
     */
    private static void idle(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * The fix carries the current wall time and elapsed-realtime stamp, so it reads as a fresh
     * reading. The idle(5) afterwards lets listeners and any follow-up work such as geocoding run.
     */
    private void fix(double lat, double lng) throws Exception {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(l);
        idle(5);
    }

    /**
     * In the last ten seconds of a minute this waits until just past the next minute starts; at
     * second 55 it sleeps 6 s and lands on second 1. That keeps the minute the screen renders
     * equal to the minute the test computes.
     */
    private static void awayFromMinuteEdge() throws InterruptedException {
        int s = getInstance().get(SECOND);
        if (s >= 50) Thread.sleep((61 - s) * 1000L);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Minutes since midnight in the default zone; 12:15 gives 735.
     */
    private static int minuteOfDay(Date d) {
        Calendar c = getInstance();
        c.setTime(d);
        return c.get(HOUR_OF_DAY) * 60 + c.get(MINUTE);
    }

    /**
     * Each call consumes one started intent, so successive calls see successive starts; it returns
     * null when nothing was started.
     */
    private static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /**
     * The version response arrives on another thread, so this polls up to 100 times at 50 ms
     * (about 5 s) for a dialog other than `old`. It fails if none appears.
     */
    private static Dialog dialogAfter(Dialog old) throws InterruptedException {
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == old; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertNotSame(old, ShadowDialog.getLatestDialog());
        return ShadowDialog.getLatestDialog();
    }

    /** Job 1: copyright line, home opens after 3 s and not before. */
    @Test
    public void splashOpensHomeAfterThreeSeconds() {
        splashactivity splash = Robolectric.buildActivity(splashactivity.class).setup().get();
        String year = new SimpleDateFormat("yyyy").format(new Date());
        assertEquals("© 2017-" + year + " Crescent Studio", text(splash, R.id.tvcopyright));
        // At 2.9 s of virtual time nothing has started yet; the next 100 ms reaches exactly 3 s,
        // when home must open.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(act_home.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
    }

    /** Job 2: today's Gregorian date, and the Hijri date of the local day shifted by the Hijri-day setting. */
    @Test
    public void dashboardShowsDatesShiftedByHijriSetting() throws Exception {
        // commit() writes synchronously, so the value is stored before the activity reads it.
        prefs.edit().putInt("adjusthijriday", 1).commit();
        // a zone whose local day is not the UTC day at this hour
        String zone = getInstance(TimeZone.getTimeZone("UTC")).get(HOUR_OF_DAY) < 12 ? "Etc/GMT+12" : "Etc/GMT-13";
        TimeZone.setDefault(TimeZone.getTimeZone(zone));
        // Joda is set too, so Hijri math in either library uses the same local day.
        DateTimeZone.setDefault(DateTimeZone.forID(zone));
        awayFromMinuteEdge();
        ActivityController<act_home> controller = home();
        act_home home = controller.get();
        Calendar c = getInstance();
        assertEquals(new SimpleDateFormat("dd MMM, yyyy").format(c.getTime()), text(home, R.id.tv_engdate));
        assertEquals(new SimpleDateFormat("EEEE").format(c.getTime()), text(home, R.id.tv_eng_monthname));
        // The expected Hijri date is the local Gregorian date plus the one-day setting, converted
        // at UTC midnight with the UTC Islamic chronology, so it depends only on the local day and
        // not on the hour.
        LocalDate h = new LocalDate(new LocalDate(c.get(YEAR), c.get(MONTH) + 1, c.get(DAY_OF_MONTH)).plusDays(1)
                .toDateTimeAtStartOfDay(DateTimeZone.UTC), IslamicChronology.getInstanceUTC());
        // getMonthOfYear is 1-based, hence the -1 into the twelve names.
        String month = ("Muharram,Safar,Rabi I,Rabi II,Jumada I,Jumada II,Rajab,Shaaban,Ramadan,Shawwal,"
                + "Dhu al-Qidah,Dhu al-Hijjah").split(",")[h.getMonthOfYear() - 1];
        assertEquals("" + h.getDayOfMonth(), text(home, R.id.tv_islamdayno));
        assertEquals(month + ", " + h.getYear(), text(home, R.id.tv_islam_month_year));
        // the clock's 100 ms loop stops with the screen (nothing left scheduled ahead) and starts again on resume
        controller.pause();
        // After pause, idling one second runs everything due; the next line holds only when no
        // task is left scheduled later than now.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(shadowOf(getMainLooper()).getNextScheduledTaskTime().toMillis() > SystemClock.uptimeMillis());
        controller.resume();
        shadowOf(getMainLooper()).idle();
        // After resume, at least one task is queued in the future again.
        assertTrue(shadowOf(getMainLooper()).getNextScheduledTaskTime().toMillis() > SystemClock.uptimeMillis());
    }

    /** Job 3: a fix in Makkah gives the six PrayTimes times, stores them, shows the city and prayer state. */
    @Test
    @Config(shadows = MakkahGeocoder.class)
    public void locationFixShowsAndStoresPrayerTimes() throws Exception {
        // Only the java default is set here; the @After hook still resets both zones.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Riyadh"));
        prefs.edit().putInt("adjusthijriday", 5).commit(); // moves the Hijri date, not the prayer times' day
        act_home home = home().get();
        // Called after the screen is built and just before the fix, so the prayer computation and
        // the expected values below fall in the same minute.
        awayFromMinuteEdge();
        fix(21.4225, 39.8262);
        Calendar c = getInstance();
        PrayTimes pt = new PrayTimes();
        pt.setDate(c.get(YEAR), c.get(MONTH) + 1, c.get(DAY_OF_MONTH));
        pt.setCoordinates(21.4225, 39.8262, 72);
        int[] ids = {R.id.tv_fajr, R.id.tv_sunrise, R.id.tv_dohar, R.id.tv_asr, R.id.tv_maghrib, R.id.tv_isha};
        // Index i pairs the i-th Times value with the i-th view and the i-th stored key, so the
        // three lists must stay in the same order.
        String[] keys = {"fajrtime", "sunrise", "dhuhr", "asrshafi", "maghrib", "ishaa"};
        SimpleDateFormat in = new SimpleDateFormat("HH:mm"), out = new SimpleDateFormat("h:mm a");
        for (int i = 0; i < 6; i++) {
            // PrayTimes returns 24-hour "HH:mm" text, which is reformatted to "h:mm a". The screen
            // shows it in upper case and the stored value is lower case; for example, "04:55"
            // gives "4:55 AM" on screen and "4:55 am" in prefs.
            String want = out.format(in.parse(pt.getTime(Times.values()[i])));
            assertEquals(want.toUpperCase(), text(home, ids[i]));
            assertEquals(want.toLowerCase(), prefs.getString(keys[i], null));
        }
        int dhuhr = minuteOfDay(out.parse(text(home, R.id.tv_dohar)));
        // A rough check on the computed times: in the Riyadh zone, Dhuhr for Makkah must fall
        // between 12:00 and 12:40.
        assertTrue(dhuhr + "", dhuhr > 12 * 60 && dhuhr < 12 * 60 + 40);
        assertEquals("Makkah", text(home, R.id.tv_location));
        String fajr = text(home, R.id.tv_fajr);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6)); // past the 5 s update interval
        fix(51.5, -0.1); // only the first fix computes the times
        assertEquals(fajr, text(home, R.id.tv_fajr));
        assertFalse(text(home, R.id.tv_cur_prayer).isEmpty());
        assertTrue(text(home, R.id.tv_next_prayernametime).startsWith("Next is "));
    }

    /**
     * Finds a whole-hour UTC offset h that makes the local hour equal `target`. The difference is
     * normalised to 0..23 and then mapped to -11..12. For example, target 10 at UTC 20: (-10 % 24
     * + 24) % 24 = 14, which is over 12, so h = -10 and local time is 10:00. Longitude h*15 (here
     * -150°) puts the fix roughly where solar time matches that zone.
     */
    private ActivityController<act_home> homeAtLocalHour(int target) throws Exception {
        awayFromMinuteEdge();
        int h = ((target - getInstance(TimeZone.getTimeZone("UTC")).get(HOUR_OF_DAY)) % 24 + 24) % 24;
        if (h > 12) h -= 24;
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(h)));
        ActivityController<act_home> home = home();
        fix(21, h * 15);
        return home;
    }

    /**
     * The expected countdown is the minutes from now to `at`, wrapped mod 1440 so a time after
     * midnight counts forward. Now 23:10 and at 5:00 gives (300 - 1390 + 1440) % 1440 = 350. The
     * screen text has optional two-digit hour and minute parts ("05 hr  50 m Left for Fajr", with
     * two spaces), which are parsed and summed.
     */
    private static void assertLeft(act_home home, String name, String at) throws Exception {
        int want = (minuteOfDay(new SimpleDateFormat("h:mm a").parse(at)) - minuteOfDay(new Date()) + 1440) % 1440;
        Matcher m = Pattern.compile("(?:(\\d\\d) hr  )?(?:(\\d\\d) m)? Left for " + name)
                .matcher(text(home, R.id.tv_comming_prayertime));
        assertTrue(text(home, R.id.tv_comming_prayertime), m.matches());
        int hr = m.group(1) == null ? 0 : Integer.parseInt(m.group(1));
        assertEquals(want, hr * 60 + (m.group(2) == null ? 0 : Integer.parseInt(m.group(2))));
    }

    /** Job 3 rule: current prayer and countdown between Sunrise and Dhuhr, and after Isha to next day's Fajr. */
    @Test
    public void countdownToNextPrayer() throws Exception {
        // The assertions below expect local 10:00 at latitude 21 to fall between Sunrise and
        // Dhuhr.
        ActivityController<act_home> first = homeAtLocalHour(10);
        act_home home = first.get();
        assertEquals("Sunrise", text(home, R.id.tv_cur_prayer));
        assertLeft(home, "Duhur", text(home, R.id.tv_dohar));
        assertEquals("Next is Duhur at " + text(home, R.id.tv_dohar), text(home, R.id.tv_next_prayernametime));
        // The first screen is fully torn down before a second one is built in another zone.
        first.pause().stop().destroy();
        prefs.edit().putInt("adjustfirefajr", 30).commit();
        home = homeAtLocalHour(23).get();
        assertEquals("Isha", text(home, R.id.tv_cur_prayer));
        String next = text(home, R.id.tv_next_prayernametime);
        assertTrue(next, next.startsWith("Next is Fajr at "));
        // next day's Fajr carries the same offset as today's
        SimpleDateFormat hm = new SimpleDateFormat("h:mm a");
        // Next day's Fajr may differ by a minute or two from today's, hence the 2-minute
        // tolerance; substring(16) strips the 16 characters of "Next is Fajr at ".
        assertEquals(minuteOfDay(hm.parse(text(home, R.id.tv_fajr))), minuteOfDay(hm.parse(next.substring(16))), 2);
        assertLeft(home, "Fajr", next.substring(16));
        // From 23:00 local, the wait until the next Fajr is expected to be between 4 and 8 hours.
        assertTrue(text(home, R.id.tv_comming_prayertime).matches("0[4-8] hr .*"));
    }

    /** Job 4: the speaker icon cycles sound, vibrate, mute and back, stored and shown. */
    @Test
    public void alertModeCycles() {
        act_home home = home().get();
        ImageView v = home.findViewById(R.id.fajrvolume);
        // Index 0 checks the initial state without a click; each later click advances the stored
        // mode 1→2→3→1 together with its icon.
        String[] modes = {"1", "2", "3", "1"};
        int[] icons = {R.drawable.ic_unmute, R.drawable.vibrant, R.drawable.ic_mute, R.drawable.ic_unmute};
        for (int i = 0; i < 4; i++) {
            if (i > 0) v.performClick();
            assertEquals(modes[i], prefs.getString("soundfirefajr", null));
            assertEquals(icons[i], shadowOf(v.getDrawable()).getCreatedFromResId());
        }
    }

    /** Jobs 5, 19, 20: home schedules the alert receiver, stores a push token and requests the ad. */
    @Test
    public void homeSchedulesAlertStoresTokenAndRequestsAd() throws Exception {
        // Taken before the screen is built, so the alarm must land between 10 s after this moment
        // and 10 s after the check.
        long before = System.currentTimeMillis();
        home();
        idle(3);
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertTrue(alarm.triggerAtTime >= before + 10000 && alarm.triggerAtTime <= System.currentTimeMillis() + 10000);
        assertEquals(ptnotification.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertFalse(prefs.getString("gcmToken", "").isEmpty());
        // The ad request is shown by its log line under the tag "login"; with no ad available in
        // the test it fails with "No fill".
        assertTrue(ShadowLog.getLogsForTag("login").stream()
                .anyMatch(l -> l.msg.equals("Interstitial ad failed to load: No fill")));
    }

    /** Job 6: the all-prayer-times panel shows and hides, also from the Namaz menu item. */
    @Test
    public void prayerPanelShowsAndHides() {
        act_home home = home().get();
        View panel = home.findViewById(R.id.rl_showall_prayertime);
        assertEquals(View.GONE, panel.getVisibility());
        home.findViewById(R.id.rl_showprayertime).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        home.findViewById(R.id.rl_hideprayertime).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        // Menu position 3 opens this panel instead of starting another screen.
        tapMenu(home, 3);
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    /**
     * Scrolls to position i, then measures and lays the list out at its current size, so
     * findViewHolderForAdapterPosition returns a holder instead of null for items that were
     * offscreen.
     */
    private static void tapMenu(act_home home, int i) {
        RecyclerView rv = home.findViewById(R.id.rv_menu);
        rv.scrollToPosition(i);
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.rlmenu).performClick();
    }

    /** Job 7 (and 11-13 back): menu items, settings and info buttons, back twice to exit. */
    @Test
    public void menuButtonsAndBack() {
        act_home home = home().get();
        // Expected screen for each menu position; null at 3 because that item opens the prayer
        // panel, so `next` finds no started activity.
        Class<?>[] want = {RamadanTime.class, allahname.class, act_compass.class, null,
                mycalendar.class, rakats.class, babyname.class, islamkalma.class};
        for (int i = 0; i < want.length; i++) {
            tapMenu(home, i);
            assertEquals("item " + i, want[i] == null ? null : want[i].getName(), next(home));
        }
        home.findViewById(R.id.rl_appsetting).performClick();
        assertEquals(setting.class.getName(), next(home));
        home.findViewById(R.id.imgmenu).performClick();
        assertEquals(act_webview.class.getName(), next(home));
        home.findViewById(R.id.btncompass).performClick();
        assertEquals(act_compass.class.getName(), next(home));
        for (Class<? extends Activity> c : Arrays.asList(mycalendar.class, rakats.class, islamkalma.class)) {
            Activity a = Robolectric.buildActivity(c).setup().get();
            a.findViewById(R.id.rl_back).performClick();
            assertTrue(c.getSimpleName(), a.isFinishing());
        }
        // The first back press only toasts. After 3.1 s of virtual time, the next press again
        // counts as a first press and does not finish; only a press right after it does.
        home.onBackPressed();
        assertEquals("Press Back again to Exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3100));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /**
     * The body lists two apps. The entry named for this app carries the version under test, and
     * the other entry's "9" must be ignored, as the version "4" case in the last test shows.
     */
    private static void answer(String version) {
        reply = new MockResponse().setBody("{\"data\":[{\"appname\":\"Other\",\"version\":\"9\"},"
                + "{\"appname\":\"MyIslamicApp\",\"version\":\"" + version + "\"}]}");
    }

    /** Job 18: a new version on the server opens the update dialog; Update opens the store, Cancel closes. */
    @Test
    public void updateDialogOpensStoreOrCloses() throws Exception {
        answer("5");
        act_home home = home().get();
        // Passing null accepts any dialog as new.
        Dialog d = dialogAfter(null);
        assertEquals("A new version of My Islamic App is available. Please update to version 5 now.",
                ((TextView) d.findViewById(R.id.tvmsg)).getText().toString());
        assertTrue(last.getPath().startsWith("/api.php"));
        assertEquals("category", last.getRequestUrl().queryParameter("root"));
        assertEquals("applicationversion", last.getRequestUrl().queryParameter("action"));
        assertEquals("3", last.getRequestUrl().queryParameter("category_id"));
        d.findViewById(R.id.btnupdate).performClick();
        Intent i = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("market://details?id=com.obviro.myislamicapp", i.getDataString());
        assertFalse(d.isShowing());

        // A fresh home screen; dialogAfter(d) waits for a dialog other than the first, which is
        // already closed.
        answer("6");
        home();
        Dialog d2 = dialogAfter(d);
        assertTrue(((TextView) d2.findViewById(R.id.tvmsg)).getText().toString().contains("version 6 now."));
        d2.findViewById(R.id.btncancel).performClick();
        assertFalse(d2.isShowing());
    }

    /** Job 18 errors: the current version or a server error opens no dialog. */
    @Test
    public void noUpdateDialogForCurrentVersionOrServerError() throws Exception {
        // The first pass (null) answers version "4", which the test expects to be treated as
        // current; the second pass returns HTTP 500.
        for (MockResponse r : Arrays.asList(null, new MockResponse().setResponseCode(500))) {
            if (r == null) answer("4"); else reply = r;
            // Waits up to about 2 s for exactly one new request, so the no-dialog check runs after
            // the response has been sent; the main looper is then idled about half a second for
            // the app to handle it.
            int n = served.get();
            home();
            for (int i = 0; i < 100 && served.get() == n; i++) Thread.sleep(20);
            assertEquals(n + 1, served.get());
            for (int i = 0; i < 10; i++) {
                Thread.sleep(50);
                shadowOf(getMainLooper()).idle();
            }
            assertNull(ShadowDialog.getLatestDialog());
        }
    }
}
