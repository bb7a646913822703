/*
 * Robolectric tests that start at the home screen, go into the settings and prayer-time adjust
 * screens, and move their seek bars. Each step checks both the value kept in Shared and the text
 * or icon shown on screen. settings() builds home and keeps its controller in the home field, so
 * later steps can reopen screens from it, pause and resume it, and read its views. open() follows
 * whichever activity a click started. fixInMakkah() feeds a GPS fix and runs the main looper, so
 * home's times can be checked against a fresh PrayTimes result plus the stored offset.
 */
package com.obviro.myislamicapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obviro.myislamicapp.helper.Shared;
import com.obviro.myislamicapp.prayercal.PrayTimes;
import com.obviro.myislamicapp.prayercal.Times;
import com.obviro.myislamicapp.ui.act_home;
import com.obviro.myislamicapp.ui.prayertimeadjust;
import com.obviro.myislamicapp.ui.setting;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<act_home> home;

    @BeforeClass
    public static void noOutsideServer() {
        // Runs once before any test, so any code that reads the server.url property gets a
        // loopback address rather than an outside host.
        System.setProperty("server.url", "http://127.0.0.1:9/");
    }

    private Activity open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        // The shadow records the intent the click started; if the click starts no activity, next
        // is null and the test fails on the following line.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Builds the started class with that same intent and runs it through setup, so its views
        // exist and are filled in before it is returned.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    private Activity settings() throws Exception {
        // Permissions are granted before home is built, so home's setup already finds location
        // allowed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        home = Robolectric.buildActivity(act_home.class).setup();
        return open(home.get(), R.id.rl_appsetting);
    }

    private void fixInMakkah() throws Exception {
        while (Calendar.getInstance().get(Calendar.SECOND) >= 55) Thread.sleep(200);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(21.4225);
        fix.setLongitude(39.8262);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // The time and elapsed-realtime stamp are set above; simulateLocation hands the fix to the
        // listeners registered with the location manager.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        // Runs the queued main-looper work, so home's callbacks have finished when this method
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static SeekBar bar(Activity a, int id) {
        return a.findViewById(id);
    }

    private static int icon(Activity a) {
        // Gives the resource id the drawable was made from, so it can be compared with R.drawable
        // ids.
        return shadowOf(((ImageView) a.findViewById(R.id.imgnotification)).getDrawable()).getCreatedFromResId();
    }

    /** Settings: notification switch, centred DST and Hijri bars, suhoor hours, the adjust screen and back. */
    @Test
    public void settingsStoreAndShowValues() throws Exception {
        Activity s = settings();
        assertTrue(s instanceof setting);
        assertEquals(R.drawable.ic_on, icon(s));
        assertEquals("on", Shared.getString("shownotification"));
        s.findViewById(R.id.imgnotification).performClick();
        assertEquals("off", Shared.getString("shownotification"));
        assertEquals(R.drawable.ic_off, icon(s));
        s.findViewById(R.id.imgnotification).performClick();
        assertEquals("on", Shared.getString("shownotification"));

        // The DST bar stores progress minus 5: 7 gives 2 and 3 gives -2.
        bar(s, R.id.sb_dst).setProgress(7);
        assertEquals(2, Shared.getInt("adjustdst"));
        assertEquals("2 Hours", text(s, R.id.tv_dstvalue));
        bar(s, R.id.sb_dst).setProgress(3);
        assertEquals(-2, Shared.getInt("adjustdst"));
        assertEquals("-2 Hours", text(s, R.id.tv_dstvalue));
        // The Hijri bar uses the same offset: 3 gives -2 days.
        bar(s, R.id.sb_hijricorrection).setProgress(3);
        assertEquals(-2, Shared.getInt("adjusthijriday"));
        // Suhoor hours are stored as the progress itself, with no offset.
        bar(s, R.id.sb_suhoor).setProgress(4);
        assertEquals(4, Shared.getInt("adjustsuhoor"));

        // A fresh settings screen reads the stored values back and turns them into bar positions,
        // for example -2 days back to progress 3.
        Activity again = open(home.get(), R.id.rl_appsetting);
        assertEquals(3, bar(again, R.id.sb_hijricorrection).getProgress());
        assertEquals("-2 Days", text(again, R.id.tv_hijriday));
        assertEquals(3, bar(again, R.id.sb_dst).getProgress());
        assertEquals(4, bar(again, R.id.sb_suhoor).getProgress());

        assertTrue(open(again, R.id.rl_prayertimesetting) instanceof prayertimeadjust);
        again.findViewById(R.id.rl_back).performClick();
        assertTrue(again.isFinishing());
    }

    /** Prayer time adjust: minute offsets centred on 30, shown again on reopening, and used by home's times. */
    @Test
    public void prayerOffsetsStoredAndUsedByHome() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // All times are compared in UTC; the finally block restores the old zone so other tests
        // are not affected.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            Activity s = settings();
            fixInMakkah();
            // Fajr as home shows it before any offset is stored.
            String before = text(home.get(), R.id.tv_fajr);
            Activity adj = open(s, R.id.rl_prayertimesetting);
            // Prayer bars are centred on 30: 25 gives -5, 45 gives 15, and 40 gives 10 minutes.
            bar(adj, R.id.sb_fajr).setProgress(25);
            assertEquals(-5, Shared.getInt("adjustfirefajr"));
            assertEquals("-5 Minutes", text(adj, R.id.tv_fajrvalue));
            bar(adj, R.id.sb_isha).setProgress(45);
            assertEquals(15, Shared.getInt("adjustfireisha"));
            bar(adj, R.id.sb_fajr).setProgress(40);
            assertEquals(10, Shared.getInt("adjustfirefajr"));
            assertEquals("10 Minutes", text(adj, R.id.tv_fajrvalue));
            adj.findViewById(R.id.rl_back).performClick();
            assertTrue(adj.isFinishing());

            Activity again = open(s, R.id.rl_prayertimesetting);
            assertEquals(45, bar(again, R.id.sb_isha).getProgress());
            assertEquals("15 Minutes", text(again, R.id.tv_ishavalue));
            assertEquals(40, bar(again, R.id.sb_fajr).getProgress());

            // back on home: the first fix after the resume computes the times again
            home.pause().resume();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // past the 5 s update interval
            fixInMakkah();
            Calendar today = Calendar.getInstance();
            PrayTimes pt = new PrayTimes();
            pt.setDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
            // No method or zone is set here, so the object's defaults apply; the expected Fajr is
            // built from these.
            pt.setCoordinates(21.4225, 39.8262, 72);
            SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm");
            // With UTC as the default zone, "HH:mm" parses to that time on the epoch day, and 10
            // minutes (the stored Fajr offset) are added: "05:30" becomes 05:40.
            long fajr = hhmm.parse(pt.getTime(Times.Fajr)).getTime() + 10 * 60000;
            // Formats to home's style, for example "5:40 AM".
            String expected = new SimpleDateFormat("h:mm a").format(fajr).toUpperCase();
            assertEquals(expected, text(home.get(), R.id.tv_fajr));
            // Shows that the stored offset changed the shown time, not merely that it matched
            // already.
            assertNotEquals(before, expected);
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
