/*
 * Drives a full app start under Robolectric and dumps the result. It sets the default time zone
 * and location permissions, builds the splash activity, and advances the main looper's virtual
 * clock until splash has started its successor. It then builds that activity from the same intent
 * and feeds it one GPS fix. Next it alternates real sleeps with looper idling so network answers
 * can be handled. Finally it prints every identified TextView of home and of any showing dialog,
 * and draws home's window to a PNG.
 */
package com.obviro.myislamicapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obviro.myislamicapp.ui.splashactivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.TimeZone;

/**
 * Starts the app the way a phone would, with Robolectric as its host: splash, then home after 3 s,
 * one location fix from -Dlat/-Dlng, and the version check against -Dserver.url. Prints home's
 * texts and writes target/home.png. Not part of the plain test run (README: start command).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    @Test
    public void run() throws Exception {
        // Set before any activity is built, since code such as PrayTimes reads the default zone
        // when it is constructed.
        TimeZone.setDefault(TimeZone.getTimeZone(System.getProperty("tz", "UTC")));
        Application app = RuntimeEnvironment.getApplication();
        // the user's "Allow" on the location prompt
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        splashactivity splash = Robolectric.buildActivity(splashactivity.class).setup().get();
        System.out.println("splash: " + ((TextView) splash.findViewById(R.id.tvcopyright)).getText());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Null when splash started nothing within the 3 virtual seconds; the next line then
        // throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<?> cls = Class.forName(next.getComponent().getClassName());
        // setup runs create, start and resume, so lifecycle-bound work is already running before
        // the fix is sent.
        android.app.Activity home = Robolectric.buildActivity(cls.asSubclass(android.app.Activity.class), next).setup().get();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(Double.parseDouble(System.getProperty("lat", "21.4225")));
        fix.setLongitude(Double.parseDouble(System.getProperty("lng", "39.8262")));
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        // home's clock reposts itself for ever: let time pass in bounded steps, and give the
        // version server's answer time to arrive
        for (int i = 0; i < 20; i++) {
            // The 20 rounds give about 2 s of wall time for Retrofit's thread and 2 s of looper
            // time. RestClient posts callbacks to the main looper, so they run only inside
            // idleFor.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        System.out.println("== " + cls.getSimpleName());
        print(home.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView());
        }

        View root = home.getWindow().getDecorView();
        // Needs the laid-out size from setup; a zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/home.png");
    }

    private static void print(View view) {
        // Depth-first; buttons and other TextView subclasses are included, printed under their
        // id's entry name, such as tvcopyright.
        if (view instanceof TextView && view.getId() != View.NO_ID) {
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + " = " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
