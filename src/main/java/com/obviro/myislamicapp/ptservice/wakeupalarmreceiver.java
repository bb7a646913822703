/*
 * Restarts the prayer-check chain after the device boots by scheduling ptnotification 10 seconds
 * later. It uses the same request code, 10000, as ptnotification.setAlarm, so both build the same
 * pending broadcast. Broadcasts with any other action are ignored.
 */
package com.obviro.myislamicapp.ptservice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class wakeupalarmreceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent myIntent = new Intent(context, ptnotification.class);
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 10000, myIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                alarmMgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (10000), pendingIntent);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (10000), pendingIntent);
                }
            }
        }
    }
}
