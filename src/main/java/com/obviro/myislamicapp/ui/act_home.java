/*
 * Runs the home screen, which shows today's Gregorian and Hijri dates, a clock refreshed every 100
 * ms, six daily times worked out for the device's location, the current period with a countdown to
 * the next time, a sound-mode toggle for each time, and a horizontal menu to other screens.
 * onCreate schedules a broadcast alarm, binds the views, subscribes to a messaging topic, checks
 * the published app version and loads an interstitial ad. onResume clears pt, asks for location
 * permission and starts the location provider; the first fix after that calls getPrayerTime, which
 * fills the str...time fields and several Shared keys. The ticker in setcurrent_eng_time parses
 * those strings into Date fields while datefajrtime is null, then compares the clock against them
 * on every tick. Offsets, the Hijri day adjustment and the sound modes are read and written by
 * string key through Shared's static members.
 */
package com.obviro.myislamicapp.ui;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.obviro.myislamicapp.BuildConfig;
import com.obviro.myislamicapp.R;
import com.obviro.myislamicapp.helper.Shared;
import com.obviro.myislamicapp.helper.locationfinder;
import com.obviro.myislamicapp.network.CustomCallback;
import com.obviro.myislamicapp.network.RestError;
import com.obviro.myislamicapp.network.response.versionresponse.appdetails;
import com.obviro.myislamicapp.network.response.versionresponse.applist;
import com.obviro.myislamicapp.prayercal.HighLatsAdjustment;
import com.obviro.myislamicapp.prayercal.Method;
import com.obviro.myislamicapp.prayercal.PrayTimes;
import com.obviro.myislamicapp.prayercal.Times;
import com.obviro.myislamicapp.ptservice.ptnotification;
import com.obviro.myislamicapp.ui.adapter.appmenuadapter;
import com.obviro.myislamicapp.ui.dataitem.appmenuitem;
import com.obviro.myislamicapp.ui.myinterface.customitemclicklistener;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.Chronology;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.chrono.IslamicChronology;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Handles clicks for the six volume icons itself through onClick; every other view gets its own
 * anonymous listener in initview.
 */
public class act_home extends AppCompatActivity implements View.OnClickListener {

    /**
     * Both start at 0.0 and are replaced by the first location fix after a resume; menuclick
     * copies them into Shared for the Ramadan screen, so that screen receives 0.0 if it is opened
     * before any fix.
     */
    Double curlong=0.0,curlat=0.0;
    /**
     * Indexed by the Joda Hijri month minus one, since getMonthOfYear runs from 1 to 12; month 9
     * maps to index 8, Ramadan.
     */
    String[] islammonth = new String[]{"Muharram", "Safar", "Rabi I",
            "Rabi II", "Jumada I", "Jumada II", "Rajab", "Shaaban",
            "Ramadan", "Shawwal", "Dhu al-Qidah", "Dhu al-Hijjah"};
    /**
     * Built without an explicit locale, so these formatters use the device's default locale for
     * day names, month names and the AM/PM marker.
     */
    SimpleDateFormat sdf_weekdayname = new SimpleDateFormat("EEEE");

    SimpleDateFormat sdf_engdate = new SimpleDateFormat("dd MMM, yyyy");
    /**
     * Used both to format and to parse: parsing a string such as "5:05 pm" gives that clock time
     * on 1 January 1970 in the default time zone, so every Date compared in setcurrent_eng_time
     * sits on that one day and only the time of day counts.
     */
    SimpleDateFormat sdf_engtime = new SimpleDateFormat("h:mm a");

    /**
     * Reads the 24-hour strings handed to convert_12hour; hours and minutes only, with no seconds.
     */
    SimpleDateFormat sdf_prayertime = new SimpleDateFormat("HH:mm");


    AppCompatTextView tv_fajr, tv_sunrise, tv_dohar, tv_asr, tv_maghrib, tv_isha,tv_next_prayernametime;
    /**
     * Null means no times have been computed since the last resume; onResume clears it and
     * getPrayerTime sets it, so the location callback uses it as a one-shot flag.
     */
    PrayTimes pt;
    /**
     * rl_showall_prayertime is the panel listing all six times; rl_showprayertime and
     * rl_hideprayertime show and hide it in place.
     */
    RelativeLayout rl_appsetting, rl_showprayertime, rl_hideprayertime, rl_showall_prayertime;
    /**
     * todayHijri is todayIso, the local date shifted by the Hijri adjustment, expressed in the UTC
     * Islamic chronology held in hijri.
     */
    LocalDate todayHijri;
    LocalDate todayIso;
    Chronology hijri;
    AppCompatTextView tv_islamdayno, tv_cur_date_islam, tv_cur_prayer;
    AppCompatTextView tv_islam_month_year, tv_eng_monthname, tv_engdate, tv_now_eng_time, tv_am_pm;
    AppCompatTextView tv_comming_prayername, tv_comming_prayertime;
    AppCompatTextView tv_location;
    /**
     * Hold the current clock text in h:mm a form and its two halves after the split, which feed
     * tv_now_eng_time and tv_am_pm.
     */
    String today_eng_date;
    String[] strcurtime;
    String streng_time, streng_am_pm,strasrshafitime;
    /**
     * Created once by StartUpdateLocation and kept for the activity's life; a non-null value makes
     * later calls return early.
     */
    locationfinder easyLocationProvider;
    AppCompatImageView imgmenu;
    Button btncompass;
    Intent mServiceIntent;
    /**
     * Created with the activity on the main thread, so the ticker runnables run there and may
     * update views; onPause clears every callback on it.
     */
    final Handler handler = new Handler();

    AppCompatImageView fajrvolume, sunrisevolume, doharvolume, asarvolume, maghribvolume, ishsvolume;
    RecyclerView rv_menu;
    LinearLayoutManager linearLayoutManager;

    private static final String TAG = "login";
    private InterstitialAd interstitialAd;
    Thread thread;
    /**
     * curtime and every prayer Date here come from parsing h:mm a text, so all of them fall on 1
     * January 1970; datefajrtime also serves as the sign that the parse has been done.
     */
    Date curdate, curtime, datefajrtime, datesunrisetime, datedhuhrtime, dateasrshafitime, datemaghribtime, dateishaatime, datenextdayfajrtime, prayertime;
    /**
     * Lower-case 12-hour strings from getPrayerTime, for example "4:52 am"; the ticker parses
     * them, and they are upper-cased for display.
     */
    String strfajrtime, strsunrisetime, strdhuhrtime, strmaghribtime, strishaatime, strnextdayfajrtime;

    /**
     * True only during the three seconds after a first back press.
     */
    private Boolean exit = false;

    String adid="YOUR_PLACEMENT_ID";
    @Override
    public void onBackPressed() {
        // A second press while exit is still true closes the screen; a first press shows a
        // warning, sets exit and schedules its reset.
        if (exit) {
            finish(); // finish activity
        } else {
            Toast.makeText(this, "Press Back again to Exit.",
                    Toast.LENGTH_SHORT).show();
            exit = true;
            // Uses a new Handler, not the field handler, so onPause does not cancel this reset;
            // after 3000 ms a back press only warns again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exit = false;
                }
            }, 3 * 1000);

        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        Shared.activity = this;
        checkpermission();
        // Clearing pt lets the next location fix recompute the times, so offsets changed in
        // settings take effect on return.
        pt = null;
        // Restarts the date views and the ticker that onPause stopped.
        getdashboardtime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing null removes all callbacks and messages, which stops the 100 ms ticker; without
        // this the ticker would keep running while the screen is hidden, and onResume would start
        // a second one beside it.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initview looks up views; the alarm, the topic
        // subscription, the version check and the ad load run once for each creation, not on each
        // resume.
        setContentView(R.layout.activity_main);
        Shared.activity = this;
        setAlarm();
        initview();
        setRegisterFCM();
        checkappversion();
        loadinterstitialAd();
    }


    /**
     * Schedules a single broadcast to ptnotification ten seconds from now. Request code 10000 with
     * FLAG_CANCEL_CURRENT cancels any pending intent with the same code and target, so recreating
     * the activity replaces the alarm rather than adding another.
     */
    public void setAlarm() {
        AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, ptnotification.class);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(this, 10000, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // Below API 23 the plain set is used; from 23 on, setExactAndAllowWhileIdle lets the alarm
        // fire at the set time even while the device is idle in Doze.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            alarmMgr.set(

                    // Set the alarm to fire 10 seconds from now.
                    AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + 10000,

                    // Fire the broadcast created above.
                    alarmIntent
            );
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmMgr.setExactAndAllowWhileIdle(

                    // Set the alarm to fire 10 seconds from now.
                    AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + 10000,

                    // Fire the broadcast created above.
                    alarmIntent);
        }
    }

    private void checkappversion() {

        // Queries the version endpoint with three fixed arguments; onCustomFailure does nothing,
        // so on failure no prompt is shown.
        MyApplication.getClientInstance().getApiService().getversion("category", "applicationversion", "3").enqueue(new CustomCallback<applist>() {
            @Override
            public void onCustomResponse(Call<applist> call, Response<applist> response) {
                // Only an HTTP 200 reply is read. The version is compared with VERSION_CODE as
                // text, so any difference, higher or lower, counts; for example, a server value of
                // "12" against code 12 shows nothing.
                if (response.code() == 200) {

                    List<appdetails> detailslist = response.body().getData();

                    for (int i = 0; i < detailslist.size(); i++) {
                        Log.e("appname", "===>" + detailslist.get(i).getAppname());
                        // Shows the update dialog for the first matching entry whose version
                        // string differs from this build's version code, then stops scanning.
                        if (detailslist.get(i).getAppname().equalsIgnoreCase("MyIslamicApp")
                                && !detailslist.get(i).getVersion().equals(String.valueOf(BuildConfig.VERSION_CODE))) {
                            showupdatealert(detailslist.get(i).getVersion());
                            return;
                        }
                    }

                }
            }

            @Override
            public void onCustomFailure(Call<applist> call, Throwable t, RestError restError) {

            }
        });

    }

    private void showupdatealert(String str) {
        String msg="A new version of My Islamic App is available. Please update to version "+str+" now.";



        final Dialog dialog = new Dialog(act_home.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back presses and outside taps leave it open and only the two buttons
        // close it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.updatealert);

        TextView tvmsg=dialog.findViewById(R.id.tvmsg);
       tvmsg.setText(msg);

        Button btncancel = dialog.findViewById(R.id.btncancel);
        Button btnupdate = dialog.findViewById(R.id.btnupdate);

        btnupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this app's own store page through the market: scheme, then cancels the
                // dialog; cancel differs from dismiss only in also firing a cancel listener, and
                // none is set here.
                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                dialog.cancel();
            }
        });
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();

    }

    /**
     * Sets up push messaging: a low-importance default channel on Android 8 and later, a log of
     * any extras in the launch intent, then a topic subscription followed by storing the instance
     * ID token.
     */
    private void setRegisterFCM() {
        // Create notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from API 26 on; creating one whose id already exists does not
            // add a second.
            String channelId = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_name);
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW));
        }

        // Log any data accompanying a tapped notification message.
        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                Object value = getIntent().getExtras().get(key);
                Log.d(TAG, "Key: " + key + " Value: " + value);
            }
        }

        Log.d(TAG, "Subscribing to weather topic");
        FirebaseMessaging.getInstance().subscribeToTopic("weather")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        String msg = getString(R.string.msg_subscribed);
                        if (!task.isSuccessful()) {
                            msg = getString(R.string.msg_subscribe_failed);
                        }
                        // The token is requested only after the subscription succeeds, so a failed
                        // subscribe leaves the stored gcmToken as it was.
                        if (task.isSuccessful()) {
                            FirebaseInstanceId.getInstance().getInstanceId()
                                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                                        @Override
                                        public void onComplete(Task<InstanceIdResult> task) {
                                            if (!task.isSuccessful()) {
                                                Log.w(TAG, "getInstanceId failed", task.getException());
                                                return;
                                            }

                                            // Get new Instance ID token
                                            String token = task.getResult().getToken();
                                            // A failed token fetch returns before this point, so
                                            // the previously stored token stays.
                                            Shared.setString("gcmToken", token);

                                        }
                                    });
                        }
                        Log.d(TAG, msg);
                    }
                });
    }


    /**
     * Looks up the views and wires their listeners; setprayertimesound runs only after the six
     * volume icons are found, because it sets their images.
     */
    private void initview() {

        rv_menu = findViewById(R.id.rv_menu);
        linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal, so the menu items scroll sideways in a single row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        rv_menu.setLayoutManager(linearLayoutManager);
        tv_islamdayno = findViewById(R.id.tv_islamdayno);
        tv_islam_month_year = findViewById(R.id.tv_islam_month_year);
        tv_now_eng_time = findViewById(R.id.tv_now_eng_time);
        tv_am_pm = findViewById(R.id.tv_am_pm);
        tv_eng_monthname = findViewById(R.id.tv_eng_monthname);
        tv_engdate = findViewById(R.id.tv_engdate);
        tv_comming_prayername = findViewById(R.id.tv_comming_prayername);
        tv_comming_prayertime = findViewById(R.id.tv_comming_prayertime);
        tv_next_prayernametime=findViewById(R.id.tv_next_prayernametime);
        tv_cur_prayer=findViewById(R.id.tv_cur_prayer);
        tv_cur_date_islam = findViewById(R.id.tv_cur_date_islam);
        tv_location=findViewById(R.id.tv_location);
        rl_appsetting = findViewById(R.id.rl_appsetting);

        tv_fajr = findViewById(R.id.tv_fajr);
        tv_sunrise = findViewById(R.id.tv_sunrise);
        tv_dohar = findViewById(R.id.tv_dohar);
        tv_asr = findViewById(R.id.tv_asr);
        tv_maghrib = findViewById(R.id.tv_maghrib);
        tv_isha = findViewById(R.id.tv_isha);


        fajrvolume = findViewById(R.id.fajrvolume);
        sunrisevolume = findViewById(R.id.sunrisevolume);
        doharvolume = findViewById(R.id.doharvolume);
        asarvolume = findViewById(R.id.asarvolume);
        maghribvolume = findViewById(R.id.maghribvolume);
        ishsvolume = findViewById(R.id.ishsvolume);

        setprayertimesound();

        rl_showprayertime = findViewById(R.id.rl_showprayertime);
        rl_showall_prayertime = findViewById(R.id.rl_showall_prayertime);
        rl_hideprayertime = findViewById(R.id.rl_hideprayertime);

        imgmenu = findViewById(R.id.imgmenu);

        btncompass = findViewById(R.id.btncompass);

        rl_showall_prayertime = findViewById(R.id.rl_showall_prayertime);

        // The menu image opens act_webview, the settings row opens setting and the compass button
        // opens act_compass, while the show and hide rows toggle the full list of times on this
        // screen.
        imgmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(act_home.this, act_webview.class);
                startActivity(i);
            }
        });

        rl_showprayertime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_showall_prayertime.setVisibility(View.VISIBLE);
            }
        });
        rl_hideprayertime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_showall_prayertime.setVisibility(View.GONE);
            }
        });

        rl_appsetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(act_home.this, setting.class);
                startActivity(i);
            }
        });

        btncompass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(act_home.this, act_compass.class);
                startActivity(i);
            }
        });

        // setmenu relies on rv_menu and its layout manager being set above.
        setmenu();
        fajrvolume.setOnClickListener(this);
        sunrisevolume.setOnClickListener(this);
        doharvolume.setOnClickListener(this);
        asarvolume.setOnClickListener(this);
        maghribvolume.setOnClickListener(this);
        ishsvolume.setOnClickListener(this);

    }

    /**
     * For each of the six keys, an empty stored value is treated as unset and becomes "1" before
     * the icon is drawn, so a first run shows every time with the ic_unmute icon. setsoundtype
     * calls this again after each toggle to redraw all six icons.
     */
    private void setprayertimesound() {

        if (Shared.getString("soundfirefajr").equalsIgnoreCase("")) {
            Shared.setString("soundfirefajr", "1");
            seticon(fajrvolume, Shared.getString("soundfirefajr"));
        } else {
            seticon(fajrvolume, Shared.getString("soundfirefajr"));
        }

        if(Shared.getString("soundfiresunrise").equalsIgnoreCase("")) {
            Shared.setString("soundfiresunrise", "1");
            seticon(sunrisevolume, Shared.getString("soundfiresunrise"));
        } else {
            seticon(sunrisevolume, Shared.getString("soundfiresunrise"));
        }
        if(Shared.getString("soundfiredhuhr").equalsIgnoreCase("")) {
            Shared.setString("soundfiredhuhr", "1");
            seticon(doharvolume, Shared.getString("soundfiredhuhr"));
        } else {
            seticon(doharvolume, Shared.getString("soundfiredhuhr"));
        }
        if(Shared.getString("soundfireasrshafi").equalsIgnoreCase("")) {
            Shared.setString("soundfireasrshafi", "1");
            seticon(asarvolume, Shared.getString("soundfireasrshafi"));
        } else {
            seticon(asarvolume, Shared.getString("soundfireasrshafi"));
        }
        if(Shared.getString("soundfiremaghrib").equalsIgnoreCase("")) {
            Shared.setString("soundfiremaghrib", "1");
            seticon(maghribvolume, Shared.getString("soundfiremaghrib"));
        } else {
            seticon(maghribvolume, Shared.getString("soundfiremaghrib"));
        }
        if(Shared.getString("soundfireisha").equalsIgnoreCase("")) {
            Shared.setString("soundfireisha", "1");
            seticon(ishsvolume, Shared.getString("soundfireisha"));
        } else {
            seticon(ishsvolume, Shared.getString("soundfireisha"));
        }
    }

    /**
     * Maps a stored mode to an icon: "1" gives ic_unmute, "2" gives vibrant and "3" gives ic_mute.
     * Any other value leaves the current image untouched.
     */
    private void seticon(AppCompatImageView view, String soundtype) {
        if (soundtype.equalsIgnoreCase("1")) {
            view.setImageResource(R.drawable.ic_unmute);
        } else if (soundtype.equalsIgnoreCase("2")) {
            view.setImageResource(R.drawable.vibrant);
        } else if (soundtype.equalsIgnoreCase("3")) {
            view.setImageResource(R.drawable.ic_mute);
        }
    }

    /**
     * Builds the menu in a fixed order; the position each item lands at is the number menuclick
     * switches on, so any reordering or insertion here must be matched there.
     */
    private void setmenu() {
        List<appmenuitem> list = new ArrayList<>();

        appmenuitem item1 = new appmenuitem();
        item1.setMenuname("Ramadan");
        item1.setMenuicon(R.drawable.menu__ramdan);
        list.add(item1);

        item1 = new appmenuitem();
        item1.setMenuname("99 Names");
        item1.setMenuicon(R.drawable.menu_allah_name);
        list.add(item1);

        item1 = new appmenuitem();
        item1.setMenuname("Qibla");
        item1.setMenuicon(R.drawable.menu__compass);
        list.add(item1);

        item1 = new appmenuitem();
        item1.setMenuname("Namaz");
        item1.setMenuicon(R.drawable.menu__namaz_time);
        list.add(item1);

        item1 = new appmenuitem();
        item1.setMenuname("Calendar");
        item1.setMenuicon(R.drawable.menu__calendar);
        list.add(item1);

        item1 = new appmenuitem();
        item1.setMenuname("Rakats");
        item1.setMenuicon(R.drawable.menu_rakats);
        list.add(item1);

        item1 = new appmenuitem();
        item1.setMenuname("Baby Name");
        item1.setMenuicon(R.drawable.menu__baba_name);
        list.add(item1);

        item1 = new appmenuitem();
        item1.setMenuname("Six Kalimas");
        item1.setMenuicon(R.drawable.sixkalimas);
        list.add(item1);


        // The adapter's click callback hands back only the position, which goes straight to
        // menuclick.
        appmenuadapter menuAdapter = new appmenuadapter(this, list, new customitemclicklistener() {
            @Override
            public void onItemClick(View v, int position) {
                menuclick(position);
            }
        });
        rv_menu.setAdapter(menuAdapter);
    }

    /**
     * Each position from 0 to 6 opens its own screen, except 3, which reveals the full list of
     * times on this screen; any other position, 7 or more, falls to the last branch and opens
     * islamkalma.
     */
    private void menuclick(int position) {

        if (position == 0) {
            // The Ramadan screen receives the location through Shared's static fields, not through
            // the intent.
            Shared.appcurlat=curlat;
            Shared.appcurlong=curlong;
            startActivity(new Intent(this, RamadanTime.class));
        } else if (position == 1) {
            startActivity(new Intent(this, allahname.class));
        } else if (position == 2) {
            startActivity(new Intent(this, act_compass.class));
        } else if (position == 3) {
            rl_showall_prayertime.setVisibility(View.VISIBLE);
        } else if (position == 4) {
            startActivity(new Intent(this, mycalendar.class));
        } else if (position == 5) {
            startActivity(new Intent(this, rakats.class));
        } else if (position == 6) {
            startActivity(new Intent(this, babyname.class));
        } else {
            startActivity(new Intent(this, islamkalma.class));
        }


    }

    /**
     * Fills the date views and starts the clock ticker. The Hijri day and month come from the
     * adjusted date, while the weekday and the Gregorian date use curdate, which is not adjusted.
     */
    private void getdashboardtime() {

        int adjustday=Shared.getInt("adjusthijriday");

        hijri = IslamicChronology.getInstanceUTC();
        curdate = new Date();

        Calendar cal = Calendar.getInstance();
        cal.setTime(curdate);
        // The stored Hijri adjustment moves the shown Hijri date by whole days; a value of 1 shows
        // tomorrow's Hijri date beside today's Gregorian date.
        cal.add(Calendar.DATE, adjustday);

        Log.e("curdate", "==>" + curdate);

        todayIso = LocalDate.fromDateFields(cal.getTime());
        // Converts the local day by its start in UTC, so the Hijri day changes at local midnight,
        // not at sunset.
        todayHijri = new LocalDate(todayIso.toDateTimeAtStartOfDay(DateTimeZone.UTC), hijri);

        Log.e("todayHijri", "===>" + todayHijri);
        Log.e("todayHijrimonth", "===>" + islammonth[todayHijri.getMonthOfYear() - 1]);
        System.out.println(todayHijri);
        tv_islamdayno.setText("" + todayHijri.getDayOfMonth());
        tv_islam_month_year.setText(islammonth[todayHijri.getMonthOfYear() - 1] + ", " + todayHijri.getYear());
        tv_cur_date_islam.setText(todayHijri.getDayOfMonth() + " " + islammonth[todayHijri.getMonthOfYear() - 1] + ", " + todayHijri.getYear());


        // These are set once for each resume; the ticker afterwards refreshes only the clock and
        // the period labels.
        String cur_weekdayname = sdf_weekdayname.format(curdate);
        tv_eng_monthname.setText(cur_weekdayname);

        String cur_engdate = sdf_engdate.format(curdate);
        tv_engdate.setText(cur_engdate);

        // Runs once now, so the clock shows without waiting for the first 100 ms tick.
        setcurrent_eng_time();
        // Reposts itself every 100 ms until onPause removes it; each onResume starts it again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setcurrent_eng_time();

                handler.postDelayed(this, 100);
            }
        }, 100);
    }

    /**
     * Called every 100 ms. It formats the current moment as h:mm a and parses it back, which drops
     * the date and the seconds; in an English locale, 14:37:52 becomes "2:37 PM" and curtime
     * becomes 14:37 on 1 January 1970. It then picks the period the clock falls in and refreshes
     * the countdown and the clock labels.
     */
    private void setcurrent_eng_time() {


        int adjustday=Shared.getInt("adjusthijriday");

        curdate=new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(curdate);
        // Shifting by whole days leaves the time of day unchanged, so the adjustment does not
        // alter the clock text or curtime.
        cal.add(Calendar.DATE, adjustday);
        curdate=cal.getTime();

        Log.e("curdate", "==>" + curdate);
        String cur_engtime = sdf_engtime.format(curdate);

        try {
            curtime = sdf_engtime.parse(cur_engtime);

            // Parses the seven time strings only once they exist and only while datefajrtime is
            // null; after that, the same Date values are reused on every tick.
            if (strfajrtime != null && datefajrtime == null) {
                Log.e("strfajrtime==", ">>" + strfajrtime);
                datenextdayfajrtime = sdf_engtime.parse(strnextdayfajrtime);
                datefajrtime = sdf_engtime.parse(strfajrtime);
                datesunrisetime = sdf_engtime.parse(strsunrisetime);
                datedhuhrtime = sdf_engtime.parse(strdhuhrtime);
                dateasrshafitime = sdf_engtime.parse(strasrshafitime);
                datemaghribtime = sdf_engtime.parse(strmaghribtime);
                dateishaatime = sdf_engtime.parse(strishaatime);

            }
        } catch (ParseException e) {
            // On a parse failure the trace is printed, and any field assigned before the failing
            // string keeps its new value.
            e.printStackTrace();
        }

        // Nothing below runs until the times have been computed and parsed. The checks go in day
        // order and the first time still ahead wins, so the label names the period that began at
        // the last time passed; at exactly a time's minute, before() is false and the following
        // period is chosen.
        if (datefajrtime != null) {
            // Before Fajr is the tail of last night's Isha, counting down to today's Fajr; for
            // example, at 3:10 with Fajr at 4:40 the countdown reads "01 hr  30 m Left for Fajr".
            if (curtime.before(datefajrtime)) {

                tv_cur_prayer.setText("Isha");
                tv_comming_prayername.setText("Isha");
                tv_comming_prayertime.setText(getremaintime(curtime, datefajrtime, "Fajr"));
                tv_next_prayernametime.setText("Next is Fajr at "+strfajrtime.toUpperCase());
            } else if (curtime.before(datesunrisetime)) {

                tv_cur_prayer.setText("Fajr");
                tv_comming_prayername.setText("Fajr");
                tv_comming_prayertime.setText(getremaintime(curtime, datesunrisetime, "Sunrise"));
                tv_next_prayernametime.setText("Next is Sunrise at "+strsunrisetime.toUpperCase());
            } else if (curtime.before(datedhuhrtime)) {

                tv_cur_prayer.setText("Sunrise");
                tv_comming_prayername.setText("Sunrise");
                tv_comming_prayertime.setText(getremaintime(curtime, datedhuhrtime, "Duhur"));
                tv_next_prayernametime.setText("Next is Duhur at "+strdhuhrtime.toUpperCase());
            } else if (curtime.before(dateasrshafitime)) {

                tv_cur_prayer.setText("Duhur");
                tv_comming_prayername.setText("Duhur");
                tv_comming_prayertime.setText(getremaintime(curtime, dateasrshafitime, "Asr"));
                tv_next_prayernametime.setText("Next is Asr at "+strasrshafitime.toUpperCase());
            } else if (curtime.before(datemaghribtime)) {

                tv_cur_prayer.setText("Asr");
                tv_comming_prayername.setText("Asr");
                tv_comming_prayertime.setText(getremaintime(curtime, datemaghribtime, "Maghrib"));
                tv_next_prayernametime.setText("Next is Maghrib at "+strmaghribtime.toUpperCase());
            } else if (curtime.before(dateishaatime)) {

                tv_cur_prayer.setText("Maghrib");
                tv_comming_prayername.setText("Maghrib");
                tv_comming_prayertime.setText(getremaintime(curtime, dateishaatime, "Isha"));
                tv_next_prayernametime.setText("Next is Isha at "+strishaatime.toUpperCase());
            } else if (curtime.after(dateishaatime)) {

                tv_cur_prayer.setText("Isha");
                tv_comming_prayername.setText("Isha");
                // Next day's Fajr lies after midnight, so count up to it one day later
                Date nextfajrtime = new Date(datenextdayfajrtime.getTime() + 24 * 60 * 60 * 1000L);
                // Example: curtime is 22:30 and tomorrow's Fajr is parsed as 4:40 on 1 January
                // 1970; adding a day gives 4:40 on 2 January, a gap of 6 h 10 min, shown as "06 hr
                // 10 m Left for Fajr".
                tv_comming_prayertime.setText(getremaintime(curtime, nextfajrtime, "Fajr"));
                tv_next_prayernametime.setText("Next is Fajr at "+strnextdayfajrtime.toUpperCase());
            }
        }


        today_eng_date = sdf_engtime.format(curdate);
        // "h:mm a" puts one space between time and AM/PM marker; splitting at that first space
        // keeps a marker that itself contains a space whole.
        strcurtime = today_eng_date.split(" ", 2);
        streng_time = strcurtime[0];
        streng_am_pm = strcurtime[1];

        tv_now_eng_time.setText(streng_time);
        tv_am_pm.setText(streng_am_pm);
    }

    /**
     * Builds the countdown text from the gap between two Dates. Minutes and hours are taken modulo
     * 60 and 24, one-digit values get a leading zero and a zero part is left out. For example, 90
     * minutes gives "01 hr  30 m Left for Asr", while exactly 2 hours gives "02 hr   Left for Asr"
     * with the inner spaces kept, because trim removes only the ends.
     */
    private String getremaintime(Date curtime, Date futuretime, String timename) {


        // The difference is in milliseconds, and both inputs carry whole minutes only, so
        // there are no seconds to show.
        long different = futuretime.getTime() - curtime.getTime();

        long diffMinutes = different / (60 * 1000) % 60;
        long diffHours = different / (60 * 60 * 1000) % 24;

        String remaintime = "";
        if (diffHours != 0) {

            if (String.valueOf(diffHours).length() == 1) {
                remaintime = remaintime + "0" + diffHours + " hr  ";
            } else {
                remaintime = remaintime + diffHours + " hr  ";
            }
        }
        if (diffMinutes != 0) {

            if (String.valueOf(diffMinutes).length() == 1) {
                remaintime = remaintime + "0" + diffMinutes + " m" + " Left for " + timename;
            } else {
                remaintime = remaintime + diffMinutes + " m" + " Left for " + timename;
            }
        } else {
            // When both parts are zero this leaves " Left for X", which trim turns into "Left for
            // X".
            remaintime = remaintime + " Left for " + timename;
        }
        return remaintime.trim();
    }

    /**
     * Requests fine and coarse location through Dexter; onSameThread delivers the callbacks on the
     * calling thread, here the main thread. Whatever the user answers, onPermissionsChecked calls
     * StartUpdateLocation without consulting the report, so the provider is built after a denial
     * as well.
     */
    private void checkpermission() {

        Dexter.withActivity(this)
                .withPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (ActivityCompat.checkSelfPermission(act_home.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.checkSelfPermission(act_home.this, android.Manifest.permission.ACCESS_COARSE_LOCATION);
                }

                //---------------PT LOCATION-------------------//
                StartUpdateLocation();
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Continues the request at once, so the system dialog appears without any in-app
                // explanation first.
                token.continuePermissionRequest();
            }
        }).onSameThread().check();

    }

    /**
     * Builds the location provider with a requested interval of 5000 and a fastest interval of
     * 2000, then registers it on this activity's lifecycle so it receives the activity's lifecycle
     * events.
     */
    private void StartUpdateLocation() {
        // One provider for the activity's life; its observer restarts updates on every start.
        if (easyLocationProvider != null) return;
        easyLocationProvider = new locationfinder.Builder(this)
                .setInterval(5000)
                .setFastestInterval(2000)
                .setListener(new locationfinder.EasyLocationCallback() {
                    @Override
                    public void onGoogleAPIClient(GoogleApiClient googleApiClient, String message) {
                        Log.e("EasyLocationProvider", "onGoogleAPIClient: " + message);
                    }

                    @Override
                    public void onLocationUpdated(double lat, double lng) {
                        Log.e("EasyLocation", "==>" + "" + lat + "," + lng);

                        // Only the first location fix after each resume computes prayer times, so
                        // changed settings apply on return; getPrayerTime keeps them in pt.
                        if (pt == null) {
                            curlat = lat;
                            curlong = lng;
                            getPrayerTime();
                        }
                    }

                    @Override
                    public void onLocationUpdateRemoved() {
                        Log.e("EasyLocationProvider", "onLocationUpdateRemoved");
                    }
                }).build();

        // add this to your lifecycle observer list
        getLifecycle().addObserver(easyLocationProvider);

    }

    /**
     * Shows only the city in tv_location; the Geocoder call runs on the calling thread.
     */
    public void getAddress(Context context, double latitude, double longitude) {

        //Set Address
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            // Asks for at most one result and uses the first; a null locality leaves the previous
            // text. getFromLocation throws IOException when the lookup service cannot be reached;
            // the trace is printed and the label stays as it was.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);

            if (addresses != null && addresses.size() > 0) {

                String city = addresses.get(0).getLocality();

                if(city!=null)
                {
                    tv_location.setText(city);
                }

            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Computes today's six times for curlat and curlong, stores each under its Shared key, shows
     * them and keeps the strings for the ticker, then works out tomorrow's Fajr. It runs from the
     * first location fix after each resume.
     */
    private void getPrayerTime() {
        Shared.setString("mylat",""+curlat);
        Shared.setString("mylong",""+curlong);

        // getAddress blocks until the geocoder returns, so the city lookup finishes before any
        // time is computed.
        getAddress(getApplicationContext(),curlat,curlong);

        // Today's times; the Hijri day adjustment moves only the Hijri date.
        Calendar cal = Calendar.getInstance();
        TimeZone tz = cal.getTimeZone();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1; // WARNING: January is month 0 !
        int day = cal.get(Calendar.DAY_OF_MONTH);

        Log.e("CurDate", "==>" + year + "-" + month + "-" + day);

        PrayTimes times = new PrayTimes();
        // pt is set first, so location fixes that arrive after this call are ignored until the
        // next resume.
        pt = times;

        times.setMethod(Method.MWL);

        times.setHighLatsAdjustment(HighLatsAdjustment.None);
        times.setTimezone(tz);
        times.setDate(year, month, day);
        times.setCoordinates(curlat, curlong, 72f);


        // The stored DST value is multiplied by 60 and added to each per-time offset; for example,
        // adjustdst 1 with adjustfirefajr -2 gives a Fajr offset of 58.
        int adjustdst=Shared.getInt("adjustdst")*60;
        int adjustsfirefajr=adjustdst+Shared.getInt("adjustfirefajr");
        int adjustsfiresunrise=adjustdst+Shared.getInt("adjustfiresunrise");
        int adjustsfiredhuhr=adjustdst+Shared.getInt("adjustfiredhuhr");
        int adjustsfireasrshafi=adjustdst+Shared.getInt("adjustfireasrshafi");
        int adjustsfiremaghrib=adjustdst+Shared.getInt("adjustfiremaghrib");
        int adjustsfireisha=adjustdst+Shared.getInt("adjustfireisha");



        // Fajr, Maghrib and Isha are tuned with their current angles passed back unchanged, so
        // only their offsets change.
        times.tuneFajr(times.getFajrAngle(), adjustsfirefajr);
        times.tuneSunrise(adjustsfiresunrise);
        times.tuneDhuhr(adjustsfiredhuhr);
        times.tuneAsrShafi(adjustsfireasrshafi);
        times.tuneMaghrib(times.getMaghribAngle(), adjustsfiremaghrib);
        times.tuneIshaa(times.getIshaaAngle(), adjustsfireisha);



        // Each time is turned into lower-case 12-hour text, saved under its Shared key, shown
        // upper-cased and kept in its str field; the ticker parses those fields back, so their
        // format must stay h:mm a.
        strfajrtime = convert_12hour(times.getTime(Times.Fajr));
        Shared.setString("fajrtime", strfajrtime);
        tv_fajr.setText(strfajrtime.toUpperCase());

        strsunrisetime = convert_12hour(times.getTime(Times.Sunrise));
        Shared.setString("sunrise", strsunrisetime);
        tv_sunrise.setText(strsunrisetime.toUpperCase());

        strdhuhrtime = convert_12hour(times.getTime(Times.Dhuhr));
        Shared.setString("dhuhr", "" + strdhuhrtime);
        tv_dohar.setText(strdhuhrtime.toUpperCase());

        strasrshafitime = convert_12hour(times.getTime(Times.AsrShafi));
        Shared.setString("asrshafi", "" + strasrshafitime);
        tv_asr.setText(strasrshafitime.toUpperCase());

        strmaghribtime = convert_12hour(times.getTime(Times.Maghrib));
        Shared.setString("maghrib", "" + strmaghribtime);
        tv_maghrib.setText(strmaghribtime.toUpperCase());

        strishaatime = convert_12hour(times.getTime(Times.Ishaa));
        Shared.setString("ishaa", "" + strishaatime);
        tv_isha.setText(strishaatime.toUpperCase());

        System.out.println("prayer_Fajr:" + (convert_12hour(times.getTime(Times.Fajr))));
        System.out.println("prayer_Sunrise:" + (convert_12hour(times.getTime(Times.Sunrise))));
        System.out.println("prayer_Dhuhr:" + (convert_12hour(times.getTime(Times.Dhuhr))));
        System.out.println("prayer_Asr1:" + (convert_12hour(times.getTime(Times.AsrShafi))));
        System.out.println("prayer_Maghrib:" + (convert_12hour(times.getTime(Times.Maghrib))));
        System.out.println("prayer_Ishaa:" + (convert_12hour(times.getTime(Times.Ishaa))));

        // Tomorrow's Fajr gets the same combined Fajr offset as today's.
        getNextDayPrayerTime(adjustsfirefajr);

    }

    /**
     * Tomorrow's Fajr, with the default (MWL) angles and today's Fajr offset (DST included).
     */
    private void getNextDayPrayerTime(int adjustsfirefajr) {
        // Adding one day makes the Calendar roll the month and year as needed, so 31 December
        // becomes 1 January of the next year and is passed as month 1.
        Calendar cal = Calendar.getInstance();

        cal.add(Calendar.DATE, 1);
        TimeZone tz = cal.getTimeZone();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1; // WARNING: January is month 0 !
        int day = cal.get(Calendar.DAY_OF_MONTH);

        Log.e("CurDate", "==>" + year + "-" + month + "-" + day);

        PrayTimes times = new PrayTimes();
        // Only the time zone, the date and the coordinates are set here, with no setMethod or
        // high-latitude call, and only Fajr is read.
        times.setTimezone(tz);
        times.setDate(year, month, day);
        times.setCoordinates(curlat, curlong, 72f);
        times.tuneFajr(times.getFajrAngle(), adjustsfirefajr);

        // Kept only in this field, not in Shared; the ticker parses it for the countdown after
        // Isha.
        strnextdayfajrtime = convert_12hour(times.getTime(Times.Fajr));


    }

    /**
     * Turns an "HH:mm" string into lower-case "h:mm a", for example "17:05" to "5:05 pm"; on a
     * parse failure the date stays null and format then throws.
     */
    private String convert_12hour(String str_24hourformat) {

        Date date = null;
        try {
            date = sdf_prayertime.parse(str_24hourformat);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The lower-case form is what Shared stores and what the ticker parses; callers upper-case
        // it for display.
        return sdf_engtime.format(date).toLowerCase();
    }

    /**
     * Compares the view by identity with the six volume icons and passes the matching Shared key
     * to setsoundtype; any other view is ignored.
     */
    @Override
    public void onClick(View v) {


        if (v == fajrvolume) {
            setsoundtype("soundfirefajr");
        } else if (v == sunrisevolume) {
            setsoundtype("soundfiresunrise");
        } else if (v == doharvolume) {
            setsoundtype("soundfiredhuhr");
        } else if (v == asarvolume) {
            setsoundtype("soundfireasrshafi");
        } else if (v == maghribvolume) {
            setsoundtype("soundfiremaghrib");
        } else if (v == ishsvolume) {
            setsoundtype("soundfireisha");
        }

    }

    /**
     * Cycles the stored mode from 1 to 2 to 3 and back to 1, so an icon showing ic_mute ("3")
     * switches to ic_unmute ("1"); any other value is left as it is. All six icons are then
     * redrawn from storage.
     */
    private void setsoundtype(String strsound) {
        String soundtype = Shared.getString(strsound);
        if (soundtype.equalsIgnoreCase("1")) {
            Shared.setString(strsound, "2");
        } else if (soundtype.equalsIgnoreCase("2")) {
            Shared.setString(strsound, "3");
        } else if (soundtype.equalsIgnoreCase("3")) {
            Shared.setString(strsound, "1");
        }

        setprayertimesound();
    }

    /**
     * Creates the interstitial with the placement id in adid, loads it and shows it from
     * onAdLoaded as soon as it is ready; since this runs from onCreate, the ad can appear each
     * time the screen is created. Load errors are only logged.
     */
    private void loadinterstitialAd() {


        interstitialAd = new InterstitialAd(this, adid);

        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        });

        interstitialAd.loadAd();
    }
}
