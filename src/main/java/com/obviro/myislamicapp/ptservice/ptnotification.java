/*
 * Runs every 10 seconds as a self-rescheduling broadcast receiver, posting one notification per
 * prayer per day when the clock minute matches a stored prayer time. Each tick formats the current
 * time as text and compares it with the saved prayer-time strings. The per-prayer "fire" flags and
 * the "savedate" day stamp in Shared preferences persist between ticks, so a prayer fires only
 * once even though its minute spans several ticks. ShowAlarm builds and posts the notification,
 * picking the tone and channel from the saved sound mode. Every tick ends with setAlarm, which
 * queues the next broadcast.
 */
package com.obviro.myislamicapp.ptservice;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.obviro.myislamicapp.R;
import com.obviro.myislamicapp.helper.Shared;
import com.obviro.myislamicapp.ui.act_home;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ptnotification extends BroadcastReceiver {
    /**
     * Day stamp kept in "savedate"; when the formatted date differs from the stored one, a new day
     * has begun and all fire flags are cleared.
     */
    SimpleDateFormat sdf_curdate = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Stored prayer times are compared as plain strings against this format (for example "5:07
     * AM"). A match therefore lasts a whole minute, which is several 10-second ticks.
     */
    SimpleDateFormat sdf_engtime = new SimpleDateFormat("h:mm a");
    /**
     * Set at the start of each onReceive; ShowAlarm and setAlarm read it, so they only work after
     * onReceive has run.
     */
    Context mcontext;

    /**
     * Filled by ShowAlarm before it is read; it holds the Fajr tone or the general azan tone
     * depending on the message.
     */
    Uri soundUri;
    String curtime;
    Date cur;

    /**
     * Resets the daily flags when the date changes, fires at most one prayer notification, then
     * re-arms the 10-second alarm.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        mcontext = context;
        cur = new Date();

        curtime = sdf_engtime.format(cur);

        Log.e("time_fajrtime", Shared.getString(mcontext, "fajrtime"));
        Log.e("time_sunrisetime", Shared.getString(mcontext, "sunrise"));
        Log.e("time_dhuhrtime", Shared.getString(mcontext, "dhuhr"));
        Log.e("time_asrtime", Shared.getString(mcontext, "asrshafi"));
        Log.e("time_maghribtime", Shared.getString(mcontext, "maghrib"));
        Log.e("time_ishaatime", Shared.getString(mcontext, "ishaa"));

        Log.e("timecur", curtime);

        // Both branches clear all six flags. The first one handles a first run with no stored
        // date; the second handles a change of day.
        if (Shared.getString(mcontext, "savedate").equalsIgnoreCase("")) {
            Shared.setString(mcontext, "savedate", sdf_curdate.format(cur));
            Shared.setBoolean(mcontext, "firefajrtime", false);
            Shared.setBoolean(mcontext, "firesunrise", false);
            Shared.setBoolean(mcontext, "firedhuhr", false);
            Shared.setBoolean(mcontext, "fireasrshafi", false);
            Shared.setBoolean(mcontext, "firemaghrib", false);
            Shared.setBoolean(mcontext, "fireishaa", false);
        } else {
            if (!Shared.getString(mcontext, "savedate").equalsIgnoreCase(sdf_curdate.format(cur))) {
                Shared.setString(mcontext, "savedate", sdf_curdate.format(cur));
                Shared.setBoolean(mcontext, "firefajrtime", false);
                Shared.setBoolean(mcontext, "firesunrise", false);
                Shared.setBoolean(mcontext, "firedhuhr", false);
                Shared.setBoolean(mcontext, "fireasrshafi", false);
                Shared.setBoolean(mcontext, "firemaghrib", false);
                Shared.setBoolean(mcontext, "fireishaa", false);
            }
        }

        // Because this is an else-if chain, only the first prayer whose string equals curtime is
        // checked on a tick. If two prayers share a minute, only the earlier one in this order can
        // fire that minute.
        if (Shared.getString(mcontext, "fajrtime").equalsIgnoreCase(curtime)) {
            if (!Shared.getBoolean(mcontext, "firefajrtime")) {
                // The flag is set before ShowAlarm runs, so a prayer is marked fired for the day
                // even when the notification switch is "off" and nothing is posted.
                Shared.setBoolean(mcontext, "firefajrtime", true);
                ShowAlarm("Now Fajr Time", Shared.getString(mcontext, "soundfirefajr"));
            }
        } else if (Shared.getString(mcontext, "sunrise").equalsIgnoreCase(curtime)) {
            if (!Shared.getBoolean(mcontext, "firesunrise")) {
                Shared.setBoolean(mcontext, "firesunrise", true);
                ShowAlarm("Now Sunrise Time", Shared.getString(mcontext, "soundfiresunrise"));
            }
        } else if (Shared.getString(mcontext, "dhuhr").equalsIgnoreCase(curtime)) {
            if (!Shared.getBoolean(mcontext, "firedhuhr")) {
                Shared.setBoolean(mcontext, "firedhuhr", true);
                ShowAlarm("Now Dhuhr Time", Shared.getString(mcontext, "soundfiredhuhr"));
            }
        } else if (Shared.getString(mcontext, "asrshafi").equalsIgnoreCase(curtime)) {
            if (!Shared.getBoolean(mcontext, "fireasrshafi")) {
                Shared.setBoolean(mcontext, "fireasrshafi", true);
                ShowAlarm("Now Asr Time", Shared.getString(mcontext, "soundfireasrshafi"));
            }
        } else if (Shared.getString(mcontext, "maghrib").equalsIgnoreCase(curtime)) {
            if (!Shared.getBoolean(mcontext, "firemaghrib")) {
                Shared.setBoolean(mcontext, "firemaghrib", true);
                ShowAlarm("Now Maghrib Time", Shared.getString(mcontext, "soundfiremaghrib"));
            }
        } else if (Shared.getString(mcontext, "ishaa").equalsIgnoreCase(curtime)) {
            if (!Shared.getBoolean(mcontext, "fireishaa")) {
                Shared.setBoolean(mcontext, "fireishaa", true);
                ShowAlarm("Now Isha Time", Shared.getString(mcontext, "soundfireisha"));
            }
        }
        // Runs whether or not anything matched, which keeps the 10-second chain going; skipping it
        // would stop all later checks until something re-arms the alarm.
        setAlarm();
    }

    /**
     * Posts the prayer notification using the given message and sound mode, where "1" means azan,
     * "2" means vibrate once and "3" means silent.
     */
    @SuppressLint("NewApi")
    private void ShowAlarm(String strmessage, String strSound) {
        // Settings' notification switch: while it is "off" nothing is posted.
        if (Shared.getString(mcontext, "shownotification").equalsIgnoreCase("off")) {
            return;
        }

        // Fajr is detected from the message text, so the Fajr message must keep the word "Fajr"
        // for the Fajr tone and channel suffix to apply.
        if (strmessage.contains("Fajr")) {
            soundUri = Uri.parse("android.resource://" + mcontext.getPackageName() + "/" + R.raw.azan_fajr);

        } else {
            soundUri = Uri.parse("android.resource://" + mcontext.getPackageName() + "/" + R.raw.azan);
        }
        Log.e("soundUri", "==>" + soundUri.getPath());

        Intent intent = new Intent(mcontext, act_home.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Tapping the notification opens act_home and clears any activities above it; request code
        // 0 is shared by every notification this receiver posts.
        PendingIntent pendingIntent = PendingIntent.getActivity(mcontext, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        String strTitile = mcontext.getResources().getString(R.string.app_name);
        // A channel keeps the sound it was created with, so each sound choice (and Fajr's own
        // tone) has a channel of its own.
        String channelId = "CH_ID" + strSound + (strmessage.contains("Fajr") ? "_fajr" : "");

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mcontext, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(strTitile)
                .setContentText(strmessage)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) mcontext.getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 the sound belongs to the channel, not the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            if (soundUri != null) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .build();
                // The channel name "Testing_Audio" is what users see for this channel in system
                // notification settings.
                NotificationChannel channel = new NotificationChannel(channelId,
                        "Testing_Audio",
                        NotificationManager.IMPORTANCE_HIGH);

                // Mode "2" silences the channel and runs a single 600 ms vibration directly, at
                // the moment the notification is posted. Any value other than "1", "2" or "3"
                // leaves the channel's default sound in place.
                if (strSound.equalsIgnoreCase("1")) {
                    channel.setSound(soundUri, audioAttributes);
                } else if (strSound.equalsIgnoreCase("2")) {
                    channel.setSound(null, null);
                    Vibrator v = (Vibrator) mcontext.getSystemService(Context.VIBRATOR_SERVICE);
                    v.vibrate(600);
                } else if (strSound.equalsIgnoreCase("3")) {
                    channel.setSound(null, null);
                }

                notificationManager.createNotificationChannel(channel);
            }
        } else {
            // Before API 26 the sound is set on the notification itself; mode "3" and unknown
            // modes post it with no sound set.
            if (strSound.equalsIgnoreCase("1")) {
                notificationBuilder.setSound(soundUri, AudioManager.STREAM_RING);
            } else if (strSound.equalsIgnoreCase("2")) {
                Vibrator v = (Vibrator) mcontext.getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(600);
            } else if (strSound.equalsIgnoreCase("3")) {

            }
        }

        // The fixed id 0 means each new notification replaces the previous one still on screen.
        notificationManager.notify(0, notificationBuilder.build());

    }

    /**
     * Posts a fixed-text notification on channel "CH_ID" with the general azan tone, using the
     * same mode values as ShowAlarm. Unlike ShowAlarm, modes "2" and "3" do not clear the
     * channel's sound.
     */
    @SuppressLint("NewApi")
    private void callfire(String strSound) {


        Uri uri = Uri.parse("android.resource://" + mcontext.getPackageName() + "/" + R.raw.azan);

        Log.e("soundUri", "==>" + uri.getPath());

        Intent intent = new Intent(mcontext, act_home.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(mcontext, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mcontext, "CH_ID")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Islam")
                .setContentText("Fire Alret")
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) mcontext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            if (uri != null) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .build();
                NotificationChannel channel = new NotificationChannel("CH_ID",
                        "Testing_Audio",
                        NotificationManager.IMPORTANCE_HIGH);

                if (strSound.equalsIgnoreCase("1")) {
                    channel.setSound(uri, audioAttributes);
                } else if (strSound.equalsIgnoreCase("2")) {
                    Vibrator v = (Vibrator) mcontext.getSystemService(Context.VIBRATOR_SERVICE);
                    v.vibrate(600);
                } else if (strSound.equalsIgnoreCase("3")) {

                }

                notificationManager.createNotificationChannel(channel);
            }
        } else {
            if (strSound.equalsIgnoreCase("1")) {
                notificationBuilder.setSound(uri, AudioManager.STREAM_RING);
            } else if (strSound.equalsIgnoreCase("2")) {
                Vibrator v = (Vibrator) mcontext.getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(600);
            } else if (strSound.equalsIgnoreCase("3")) {

            }
        }

        notificationManager.notify(0, notificationBuilder.build());

    }

    /**
     * Schedules this receiver to run 10 seconds from now. Request code 10000 with
     * FLAG_CANCEL_CURRENT replaces any pending alarm for this receiver, so only one chain stays
     * scheduled. From API 23 setExactAndAllowWhileIdle lets the alarm fire during Doze.
     */
    public void setAlarm() {

        AlarmManager alarmManager = (AlarmManager) mcontext.getSystemService(Context.ALARM_SERVICE);
        Intent intent1 = new Intent(mcontext, ptnotification.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mcontext, 10000, intent1, PendingIntent.FLAG_CANCEL_CURRENT);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (10000), pendingIntent);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (10000), pendingIntent);
            }
        }
    }
}
