/*
 * Tests the prayer alert receiver directly under Robolectric by calling `onReceive`. Each test
 * stores a prayer time equal to the current minute, then checks the posted notifications, their
 * channel sound, the vibrator, the per-day fired flag and the follow-up alarm. Times are stored as
 * lower-case "h:mm a" strings, the same form `nowMinute` produces. After each alert, exactly one
 * broadcast alarm back to the receiver is expected, 8 to 10 seconds ahead.
 */
package com.obviro.myislamicapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Vibrator;

import com.obviro.myislamicapp.helper.Shared;
import com.obviro.myislamicapp.ptservice.ptnotification;
import com.obviro.myislamicapp.ptservice.wakeupalarmreceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrayerAlertTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = app.getSystemService(NotificationManager.class);

    /**
     * Waits while the seconds are 55 or more, so the minute cannot roll over between building the
     * time string and the receiver's comparison; it returns text such as "4:05 am".
     */
    private String nowMinute() throws InterruptedException {
        while (Calendar.getInstance().get(Calendar.SECOND) >= 55) Thread.sleep(200);
        return new SimpleDateFormat("h:mm a").format(new Date()).toLowerCase();
    }

    /**
     * Returns every notification still posted, not only this call's; later steps therefore cancel
     * all before receiving again.
     */
    private List<Notification> receive() {
        new ptnotification().onReceive(app, new Intent(app, ptnotification.class));
        return shadowOf(nm).getAllNotifications();
    }

    private String text(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /**
     * String.valueOf turns a missing channel sound into "null" instead of throwing.
     */
    private String sound(Notification n) {
        return String.valueOf(nm.getNotificationChannel(n.getChannelId()).getSound());
    }

    private void assertLoopScheduled() {
        ShadowAlarmManager am = shadowOf(app.getSystemService(AlarmManager.class));
        // Requiring exactly one alarm also shows that each run replaces the loop alarm rather than
        // adding another.
        assertEquals(1, am.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = am.getScheduledAlarms().get(0);
        long ahead = alarm.triggerAtTime - System.currentTimeMillis();
        // The upper bound is the 10 s delay; the 2 s slack below allows for time spent between
        // scheduling and this check.
        assertTrue("" + ahead, ahead > 8000 && ahead <= 10000);
        assertEquals(ptnotification.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(shadowOf(alarm.operation).isBroadcast());
    }

    /** Fajr: one alert a minute with the Fajr tone, the loop rescheduled, and again after the day changes. */
    @Test
    public void fajrAlertOncePerDayWithFajrToneAndLoop() throws Exception {
        String now = nowMinute();
        Shared.setString(app, "fajrtime", now);
        Shared.setString(app, "soundfirefajr", "1");
        List<Notification> posted = receive();
        assertEquals(1, posted.size());
        assertEquals("Now Fajr Time", text(posted.get(0)));
        assertEquals("android.resource://com.obviro.myislamicapp/2131689473", sound(posted.get(0)));
        // These two checks pin the hard-coded id above to the raw resource azan_fajr.
        assertEquals("raw", app.getResources().getResourceTypeName(2131689473));
        assertEquals("azan_fajr", app.getResources().getResourceEntryName(2131689473));
        assertLoopScheduled();

        nm.cancelAll();
        // A second run in the same minute posts nothing, and the stored fired flag is what marks
        // Fajr as done for today.
        assertEquals(0, receive().size());
        assertTrue(Shared.getBoolean(app, "firefajrtime"));

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // With savedate moved back a day, the receiver treats today as a new day: it alerts again
        // and stores today's date.
        Shared.setString(app, "savedate", new SimpleDateFormat("dd-MM-yyyy").format(yesterday.getTime()));
        assertEquals(1, receive().size());
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), Shared.getString(app, "savedate"));
    }

    /** Settings' switch off: nothing posted, but the prayer counts as done and the loop goes on. */
    @Test
    public void notificationsOffPostNothing() throws Exception {
        Shared.setString(app, "shownotification", "off");
        Shared.setString(app, "fajrtime", nowMinute());
        Shared.setString(app, "soundfirefajr", "1");
        assertEquals(0, receive().size());
        assertTrue(Shared.getBoolean(app, "firefajrtime"));
        assertLoopScheduled();
    }

    /**
     * Only `key` gets the current minute and the other three are blanked, so just that prayer
     * matches; cancelAll() makes get(0) the notification from this call.
     */
    private Notification fire(String key, String modeKey, String mode, String now) {
        for (String k : new String[]{"fajrtime", "dhuhr", "maghrib", "ishaa"}) Shared.setString(app, k, k.equals(key) ? now : "");
        Shared.setString(app, modeKey, mode);
        nm.cancelAll();
        return receive().get(0);
    }

    /** Each prayer's chosen mode through a day: after the Fajr tone, Dhuhr plays the azan, Maghrib vibrates, Isha is mute. */
    @Test
    public void chosenModePerPrayer() throws Exception {
        String now = nowMinute();
        fire("fajrtime", "soundfirefajr", "1", now);
        Notification dhuhr = fire("dhuhr", "soundfiredhuhr", "1", now);
        assertEquals("Now Dhuhr Time", text(dhuhr));
        assertEquals("android.resource://com.obviro.myislamicapp/2131689472", sound(dhuhr));
        assertEquals("azan", app.getResources().getResourceEntryName(2131689472));

        assertEquals("Now Maghrib Time", text(fire("maghrib", "soundfiremaghrib", "2", now)));
        // Mode "2" vibrates for 600 ms.
        assertEquals(600, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
        Notification isha = fire("ishaa", "soundfireisha", "3", now);
        // Mode "3" posts on a channel that has no sound.
        assertNull(nm.getNotificationChannel(isha.getChannelId()).getSound());
    }

    /** Boot restarts the alert loop; any other broadcast schedules nothing. */
    @Test
    public void bootRestartsLoop() {
        // A broadcast other than boot must leave no alarm scheduled.
        new wakeupalarmreceiver().onReceive(app, new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        assertEquals(0, shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
        new wakeupalarmreceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertLoopScheduled();
    }
}
