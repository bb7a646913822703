/*
 * Shows a compass dial and a qibla arrow that turn with the device heading. A Compass object
 * reports each new azimuth to a listener that animates both images, while location updates,
 * started once the location permissions have been checked, feed fetch_GPS. fetch_GPS computes the
 * great-circle bearing to the Kaaba, shows it as text and saves it in preferences under
 * "kiblat_derajat". adjustArrowQiblat reads that saved value on every heading change, so the arrow
 * only shows once a fix has produced a bearing above 0. The compass is started in onStart and
 * onResume and stopped in onPause and onStop.
 */
package com.obviro.myislamicapp.ui;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.obviro.myislamicapp.R;
import com.obviro.myislamicapp.compasscal.Compass;
import com.obviro.myislamicapp.helper.locationfinder;

import java.util.List;

public class act_compass extends AppCompatActivity{

    private static final String TAG = "act_compass";
    SharedPreferences prefs;

    private Compass compass;
    private ImageView arrowViewQiblat;
    private TextView text_atas;
    private ImageView imageDial;

    /**
     * Heading last applied to the views, used as the start angle of the next rotation animation;
     * it is 0 until the first azimuth arrives.
     */
    private float currentAzimuth;

    RelativeLayout rl_back;
    AppCompatTextView tv_compass_angle;

    /**
     * Current position, overwritten by every location update and read by fetch_GPS.
     */
    double lat_saya=21.7216 ;
    double lon_saya=71.9579;
    locationfinder easyLocationProvider;
    /**
     * Menu item whose icon shows whether a fix exists; fetch_GPS changes it only when it is
     * non-null.
     */
    public MenuItem item;
    public Menu menu;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compass);
        prefs = getSharedPreferences("", Context.MODE_PRIVATE);
        // Keeps the display awake while this window is shown, so the compass keeps updating
        // without the screen timing out.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        arrowViewQiblat = findViewById(R.id.main_image_qiblat);
        imageDial = findViewById(R.id.main_image_dial);
        text_atas = findViewById(R.id.teks_atas);
        tv_compass_angle=findViewById(R.id.tv_compass_angle);

        rl_back = findViewById(R.id.rl_back);

        arrowViewQiblat.setVisibility(View.VISIBLE);


        // The compass is built before the permission request, so it exists by onStart whatever the
        // user answers about location.
        setupCompass();

        // Asks for both location permissions at once; onSameThread delivers the listener callbacks
        // on the calling thread.
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (ActivityCompat.checkSelfPermission(act_compass.this,
                                Manifest.permission.ACCESS_FINE_LOCATION) ==
                                PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.checkSelfPermission(act_compass.this,
                                    Manifest.permission.ACCESS_COARSE_LOCATION);
                        }
                        // Runs whatever the report says, so location updates are set up even when
                        // permission was refused.
                        StartUpdateLocation();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues the system request without showing the user a rationale first.
                        token.continuePermissionRequest();
                    }
                }).
                onSameThread().check();


        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void StartUpdateLocation() {
        // Asks for updates about every 5000 ms and accepts them as often as every 2000 ms.
        easyLocationProvider = new locationfinder
                .Builder(this)
                .setInterval(5000)
                .setFastestInterval(2000)
                .setListener(new locationfinder.EasyLocationCallback() {
                    @Override
                    public void onGoogleAPIClient(GoogleApiClient googleApiClient, String message) {
                        Log.e("EasyLocationProvider", "onGoogleAPIClient: " + message);
                    }

                    @Override
                    public void onLocationUpdated(double latitude, double longitude) {
                        // The new position is stored before fetch_GPS runs, because fetch_GPS
                        // reads only these fields.
                        lat_saya = latitude;
                        lon_saya = longitude;
                        fetch_GPS();
                        Log.e("EasyLocation", "==>" + latitude + "," + longitude);
                    }

                    @Override
                    public void onLocationUpdateRemoved() {
                        Log.e("EasyLocationProvider", "onLocationUpdateRemoved");
                    }
                }).build();

        // As a lifecycle observer the provider receives this activity's lifecycle events.
        getLifecycle().addObserver(easyLocationProvider);
    }


    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "start compass");
        // Start is called from both onStart and onResume, and stop from both onPause and onStop,
        // so one pause and resume cycle calls each of them more than once.
        if (compass != null) {
            compass.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (compass != null) {
            compass.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (compass != null) {
            compass.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "stop compass");
        if(compass!=null)
        {
            compass.stop();
        }
    }

    private void setupCompass() {
        compass = new Compass(this);
        // Each azimuth reported by the compass drives both the dial and the arrow.
        Compass.CompassListener cl = new Compass.CompassListener() {
            @Override
            public void onNewAzimuth(float azimuth) {
                adjustGambarDial(azimuth);
                adjustArrowQiblat(azimuth);
            }
        };

        compass.setListener(cl);
    }

    /**
     * Rotating by the negative heading turns the dial against the device, so its north mark stays
     * pointing north; a heading of 90 turns the dial to -90. The pivot is the image centre (0.5,
     * 0.5).
     */
    public void adjustGambarDial(float azimuth) {
        // set gambar piringan kompas supaya arahnya pas pakai animasi
        Animation an = new RotateAnimation(-currentAzimuth, -azimuth,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        // The new heading becomes the start angle of the next animation, so consecutive animations
        // join without jumps.
        currentAzimuth = azimuth;

        an.setDuration(500);
        an.setRepeatCount(0);
        // Without fillAfter the image would snap back to its unrotated layout once the 500 ms
        // animation ends.
        an.setFillAfter(true);
        imageDial.startAnimation(an);
    }

    /**
     * The arrow animates from the previous heading to the new one, both offset by the qibla
     * bearing, so it ends pointing at the qibla. The bearing is 0 until fetch_GPS has saved one.
     */
    public void adjustArrowQiblat(float azimuth) {
        // set panah qiblat supaya arahnya pas batu kubur kakbah
        float qiblat_bearing = GetFloat("kiblat_derajat");

        // Both angles are shifted by the bearing, so with a heading of 30 and a bearing of 60 the
        // arrow ends at 30 degrees, pointing 60 degrees clockwise from north.
        Animation an = new RotateAnimation((-currentAzimuth+qiblat_bearing), (-azimuth+qiblat_bearing),
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        currentAzimuth = azimuth;

        an.setDuration(500);
        an.setRepeatCount(0);
        an.setFillAfter(true);
        arrowViewQiblat.startAnimation(an);

        // A stored bearing of 0 is the preferences default, so the arrow stays hidden until
        // fetch_GPS has saved a positive value.
        if(qiblat_bearing > 0) {
            arrowViewQiblat.setVisibility(View.VISIBLE);
        }
        else {
            arrowViewQiblat.setVisibility(View.INVISIBLE);
            arrowViewQiblat.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only request code 1 is handled; a cancelled request gives empty arrays, which takes
            // the else branch and closes the screen.
            case 1: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Records the grant so it can be read later with GetBoolean.
                    SaveBoolean("permission_granted", true);

                    arrowViewQiblat.setVisibility(View.INVISIBLE);
                    arrowViewQiblat.setVisibility(View.GONE);
                } else {

                    finish();
                }

                return;
            }

        }
    }
    /**
     * Each Save helper writes through apply(), which updates the in-memory preferences at once and
     * writes to disk in the background, so a Get right after a Save sees the new value.
     */
    public void SaveString(String itemdisimpan, String isiitemdisimpan) {
        SharedPreferences.Editor instrukproses2 = prefs.edit();
        instrukproses2.putString(itemdisimpan, isiitemdisimpan);
        instrukproses2.apply();
    }

    public String GetString(String kuncicarinama) {
        // Missing keys read as "", and the other getters default to false, 0 and 0f.
        return prefs.getString(kuncicarinama, "");
    }

    public void SaveBoolean(String itemdisimpan, Boolean isiitemdisimpan) {
        SharedPreferences.Editor instrukproses2 = prefs.edit();
        instrukproses2.putBoolean(itemdisimpan, isiitemdisimpan);
        instrukproses2.apply();
    }

    public Boolean GetBoolean(String kuncicarinama) {
        return prefs.getBoolean(kuncicarinama, false);
    }

    public void Savelong(String itemdisimpan, Long isiitemdisimpan) {
        SharedPreferences.Editor instrukproses2 = prefs.edit();
        instrukproses2.putLong(itemdisimpan, isiitemdisimpan);
        instrukproses2.apply();
    }

    public Long Getlong(String kuncicarinama) {
        return prefs.getLong(kuncicarinama, 0);
    }

    public void SaveFloat(String itemdisimpan, Float isiitemdisimpan) {
        SharedPreferences.Editor instrukproses2 = prefs.edit();
        instrukproses2.putFloat(itemdisimpan, isiitemdisimpan);
        instrukproses2.apply();
    }

    public Float GetFloat(String kuncicarinama) {
        return prefs.getFloat(kuncicarinama, 0f);
    }


    /**
     * Recomputes the qibla bearing from lat_saya and lon_saya and refreshes the arrow, the angle
     * text and the GPS icon; it runs on every location update.
     */
    public void fetch_GPS()
    {
        // a position of (0, 0) means no GPS fix yet
        if(Math.abs(lat_saya) < 0.001 && Math.abs(lon_saya) < 0.001){
            // Without a fix there is no bearing to show, so the arrow is removed from layout and
            // the icon switches to off.
            arrowViewQiblat.setVisibility(View.INVISIBLE);
            arrowViewQiblat.setVisibility(View.GONE);
            if(item!=null) {
                item.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.gps_off));
            }
        }
        else{
            if(item!=null) {
                item.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.gps_on));
            }

            double longitude=lon_saya;

            // The bearing below uses the longitude difference from the phone to the Kaaba and both
            // latitudes; atan2 gives -180 to 180 degrees, and adding 360 before % 360 maps that
            // into 0 to 360, so -90 becomes 270 and 45 stays 45.
            double KabahLongitude=39.826206;
            double KabahLatitude=21.422487;
            double PhoneLatitude=lat_saya;

            // initial great-circle bearing from the phone to the Kaaba, in degrees 0..360
            float bearing= (float)((Math.toDegrees(Math.atan2(Math.sin(Math.toRadians(KabahLongitude - longitude)) * Math.cos(Math.toRadians(KabahLatitude)),
                    (Math.cos(Math.toRadians(PhoneLatitude)) * Math.sin(Math.toRadians(KabahLatitude))) - (Math.sin(Math.toRadians(PhoneLatitude)) * Math.cos(Math.toRadians(KabahLatitude)) * Math.cos(Math.toRadians(KabahLongitude - longitude)))))+360)%360);

            // Saving the bearing lets adjustArrowQiblat use it on the next heading change; the
            // text rounds it, so 118.6 shows as 119.
            SaveFloat("kiblat_derajat", (bearing));
            tv_compass_angle.setText("Qibla Angle : "+ Math.round(bearing));
            arrowViewQiblat.setVisibility(View.VISIBLE);
        }
    }

}
