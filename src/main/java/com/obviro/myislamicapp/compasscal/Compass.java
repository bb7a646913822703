/*
 * Turns accelerometer and magnetometer readings into a compass heading for one listener. start
 * registers the object for both sensors at game rate, and stop drops both registrations. In
 * between, each sensor event stores a copy of that sensor's latest values. Once both sensors have
 * reported, every event recomputes the heading from the pair and hands it to the listener set by
 * setListener. The rotation and orientation buffers are reused on every event.
 */
package com.obviro.myislamicapp.compasscal;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Azimuth from the accelerometer and the magnetic field sensor, in degrees 0..360 with 0 at
 * north.
 */
public class Compass implements SensorEventListener {

    public interface CompassListener {
        void onNewAzimuth(float azimuth);
    }

    private CompassListener listener;

    private final SensorManager sensorManager;
    private final Sensor gsensor;
    private final Sensor msensor;

    // latest readings; null until each sensor has reported
    private float[] gravity;
    private float[] geomagnetic;

    /**
     * Reused output buffers: a 3x3 rotation matrix stored as nine values, and azimuth, pitch and
     * roll in radians.
     */
    private final float[] rotation = new float[9];
    private final float[] orientation = new float[3];

    public Compass(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        gsensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        msensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    public void setListener(CompassListener listener) {
        this.listener = listener;
    }

    public void start() {
        sensorManager.registerListener(this, gsensor, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, msensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Copied because the framework may reuse the event and its array after this call
            // returns.
            gravity = event.values.clone();
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values.clone();
        }
        // After both sensors have reported once, an event from either one recomputes using the
        // other's last stored reading.
        if (gravity == null || geomagnetic == null) {
            return;
        }
        // false when the device is in free fall or the field is unusable
        if (SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            SensorManager.getOrientation(rotation, orientation);
            float azimuth = (float) Math.toDegrees(orientation[0]);
            // Azimuth arrives in the range -180..180, so -90 becomes 270 and 45 stays 45 after the
            // modulo.
            azimuth = (azimuth + 360) % 360;
            if (listener != null) {
                listener.onNewAzimuth(azimuth);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
