/*
 * Delivers latitude and longitude fixes to a callback while an observed lifecycle is started. A
 * Builder gathers the context, the request interval, the minimum gap between delivered fixes and
 * the callback. Once the object observes a lifecycle, ON_START checks location permission and asks
 * the GPS and network providers for updates on the main looper. ON_STOP removes those updates and
 * tells the callback. Both providers feed one shared listener, whose single timestamp throttles
 * their fixes together.
 */
package com.obviro.myislamicapp.helper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Location updates from the GPS and network providers, started on ON_START and removed on
 * ON_STOP of the lifecycle it observes. Fixes closer together than the fastest interval are
 * skipped.
 */
public class locationfinder implements LifecycleEventObserver {

    public interface EasyLocationCallback {
        void onGoogleAPIClient(GoogleApiClient googleApiClient, String message);

        void onLocationUpdated(double lat, double lng);

        void onLocationUpdateRemoved();
    }

    private final Context context;
    private final long interval;
    private final long fastestInterval;
    private final EasyLocationCallback callback;
    private final LocationManager locationManager;

    // elapsed time of the last fix handed on, 0 before the first
    private long lastFixTime;

    /**
     * One instance serves both providers, so a single removeUpdates call stops both.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            long now = SystemClock.elapsedRealtime();
            // Both providers share this timestamp. With fastestInterval 5000 ms and a fix
            // delivered at 10000 ms, a fix from either provider at 13000 is dropped and one at
            // 15000 passes. With fastestInterval 0, the Builder's default, nothing is dropped.
            if (lastFixTime != 0 && now - lastFixTime < fastestInterval) {
                return;
            }
            // Only delivered fixes move the mark; dropped ones leave the window where it was.
            lastFixTime = now;
            callback.onLocationUpdated(location.getLatitude(), location.getLongitude());
        }

        // needed on older Android versions, where these are not default methods
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private locationfinder(Builder builder) {
        context = builder.context;
        interval = builder.interval;
        fastestInterval = builder.fastestInterval;
        callback = builder.callback;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            startUpdates();
        } else if (event == Lifecycle.Event.ON_STOP) {
            // lastFixTime is kept, so after a restart a fix arriving within fastestInterval of the
            // last one before ON_STOP is still dropped.
            locationManager.removeUpdates(locationListener);
            callback.onLocationUpdateRemoved();
        }
    }

    @SuppressLint("MissingPermission")
    private void startUpdates() {
        // Either permission is enough. Only when both are denied does the callback get a null
        // client and a message, and no updates are requested.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            callback.onGoogleAPIClient(null, "Location permission not granted");
            return;
        }
        if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
            // A minimum distance of 0 leaves the timing to interval. The main looper makes
            // onLocationChanged run on the main thread, so lastFixTime is touched from one thread.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, interval, 0,
                    locationListener, Looper.getMainLooper());
        }
        if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, interval, 0,
                    locationListener, Looper.getMainLooper());
        }
    }

    /**
     * interval and fastestInterval default to 0. The callback is used without a null check, so
     * setListener is needed before lifecycle events arrive.
     */
    public static class Builder {
        private final Context context;
        private long interval;
        private long fastestInterval;
        private EasyLocationCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setInterval(long interval) {
            this.interval = interval;
            return this;
        }

        public Builder setFastestInterval(long fastestInterval) {
            this.fastestInterval = fastestInterval;
            return this;
        }

        public Builder setListener(EasyLocationCallback callback) {
            this.callback = callback;
            return this;
        }

        public locationfinder build() {
            return new locationfinder(this);
        }
    }
}
