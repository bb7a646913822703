/*
 * Shows a 30-row list starting from today. Each row holds a Hijri date label, the Sahari (Fajr)
 * and Iftaar (Maghrib) times, and a dua text. onCreate loads the "data" array from the dua.json
 * asset, and getAdapterData then calls getPrayerTime once per day offset to fill ramadantimeList
 * before attaching the adapter. Prayer times come from PrayTimes at the saved coordinates, with
 * the user's stored minute adjustments applied. getAddress only logs the city name for those
 * coordinates.
 */
package com.obviro.myislamicapp.ui;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obviro.myislamicapp.R;
import com.obviro.myislamicapp.helper.Shared;
import com.obviro.myislamicapp.prayercal.HighLatsAdjustment;
import com.obviro.myislamicapp.prayercal.Method;
import com.obviro.myislamicapp.prayercal.PrayTimes;
import com.obviro.myislamicapp.prayercal.Times;
import com.obviro.myislamicapp.ui.adapter.Ramdantimeadapter;
import com.obviro.myislamicapp.ui.dataitem.ramadantime;
import com.obviro.myislamicapp.ui.myinterface.customitemclicklistener;

import java.io.IOException;
import java.io.InputStream;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RamadanTime extends AppCompatActivity {
    RelativeLayout rl_back;
    RecyclerView rl_ramadantime;
    List<ramadantime> ramadantimeList;

    /**
     * Display format. convert_12hour also lowercases the result, so "17:42" becomes "5:42 pm".
     */
    SimpleDateFormat sdf_engtime = new SimpleDateFormat("h:mm a");
    /**
     * Pattern used to parse the strings that PrayTimes.getTime returns before they are
     * reformatted.
     */
    SimpleDateFormat sdf_prayertime = new SimpleDateFormat("HH:mm");
    String strfajrtime, strsunrisetime, strdhuhrtime, strasrshafitime, strmaghribtime, strishaatime, strnextdayfajrtime;
    Date datafajrtime, datesunrisetime, datedhuhrtime, dateasrshafitime, datemaghribtime, dateishaatime, datenextdayfajrtime;
    /**
     * UTC Islamic chronology; the Hijri label is computed from the ISO date at UTC midnight.
     */
    Chronology hijri;
    LocalDate todayIso;
    LocalDate todayHijri;
    LinearLayoutManager linearLayoutManager;

    JSONObject duajsonobject;
    JSONArray jarrr_dualist;
    /**
     * Indexed by Hijri month number minus one, so month 9 maps to "Ramadan".
     */
    String[] islammonth = new String[]{
            "Muharram",
            "Safar",
            "Rabi I",
            "Rabi II",
            "Jumada I",
            "Jumada II",
            "Rajab",
            "Shaaban",
            "Ramadan",
            "Shawwal",
            "Dhu al-Qidah",
            "Dhu al-Hijjah"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ramdan);

        hijri = IslamicChronology.getInstanceUTC();

        rl_back = findViewById(R.id.rl_back);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_ramadantime = findViewById(R.id.rl_ramadantime);
        rl_ramadantime.setLayoutManager(linearLayoutManager);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only logs the locality of the saved coordinates; nothing from it reaches the list.
        getAddress(getApplicationContext(), Shared.appcurlat, Shared.appcurlong);

        // If the JSON fails to parse, the exception is caught before getAdapterData runs, so no
        // adapter is set and the list stays empty.
        try {
            duajsonobject = new JSONObject(loadJSONFromAsset());
            jarrr_dualist = duajsonobject.getJSONArray("data");
            getAdapterData();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Always builds exactly 30 rows, one for each day offset from 0 through 29, in order.
     */
    private void getAdapterData() {
        ramadantimeList = new ArrayList<ramadantime>();
        for (int i = 0; i < 30; i++) {
            getPrayerTime(i);

        }

        // The row click handler is empty, so tapping a row does nothing.
        Ramdantimeadapter ramdantimeadapter = new Ramdantimeadapter(RamadanTime.this, ramadantimeList, new customitemclicklistener() {
            @Override
            public void onItemClick(View v, int position) {

            }
        });
        rl_ramadantime.setAdapter(ramdantimeadapter);

    }

    /**
     * Builds the row for the local day i days after today and appends it to ramadantimeList.
     */
    private void getPrayerTime(int i) {
        ramadantime dayitem = new ramadantime();
        String strshowcurday = "";
        String strshowcurtime = "";


        // A day offset applied only to the Hijri label. For example, -1 labels each row with the
        // Hijri date of the day before it.
        int adjusthijriday = Shared.getInt("adjusthijriday");
        Calendar calendar = Calendar.getInstance();
        // The user's Hijri day adjustment shifts only the Hijri label; the prayer times are those
        // of the local day i days from today.
        calendar.add(Calendar.DATE, i);
        TimeZone timeZone = calendar.getTimeZone();

        todayIso = LocalDate.fromCalendarFields(calendar).plusDays(adjusthijriday);
        // Converting at UTC midnight with the UTC chronology keeps the ISO date from shifting to a
        // neighboring day during conversion.
        todayHijri = new LocalDate(todayIso.toDateTimeAtStartOfDay(DateTimeZone.UTC),
                hijri);
        String strhijridate = "" + todayHijri.getDayOfMonth();
        String strhijrimonth = islammonth[todayHijri.getMonthOfYear() - 1] +
                ", " + todayHijri.getYear();


        int curYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to get the 1 to 12 month that setDate is
        // given.
        int curMonth = calendar.get(Calendar.MONTH) + 1;
        int curDay = calendar.get(Calendar.DAY_OF_MONTH);


        Log.e("CurDate", "==>" + curYear + "-" + curMonth + "-" + curDay);

        PrayTimes prayers = new PrayTimes();
        prayers.setMethod(Method.MWL);
        prayers.setHighLatsAdjustment(HighLatsAdjustment.None);
        // Uses the device's default time zone, taken from the Calendar instance.
        prayers.setTimezone(timeZone);

        prayers.setDate(curYear, curMonth, curDay);
        prayers.setCoordinates(Shared.appcurlat, Shared.appcurlong, 72);


        // The DST setting is multiplied by 60 and added to each prayer's adjustment; for example,
        // adjustdst 1 adds 60 to every tune value below.
        int adjdst = Shared.getInt("adjustdst") * 60;
        int adjfirefajr = Shared.getInt("adjustfirefajr") + adjdst;
        int adjfiresunrise = Shared.getInt("adjustfiresunrise") + adjdst;
        int adjfiredhuhr = Shared.getInt("adjustfiredhuhr") + adjdst;
        int adjfireasrshafi = Shared.getInt("adjustfireasrshafi") + adjdst;
        int adjfiremaghrib = Shared.getInt("adjustfiremaghrib") + adjdst;
        int adjfireisha = Shared.getInt("adjustfireisha") + adjdst;


        // Fajr gets 10 less than its stored adjustment; with both adjustfirefajr and adjustdst at
        // 0, the value passed is -10.
        prayers.tuneFajr(prayers.getFajrAngle(), adjfirefajr-10);
        prayers.tuneSunrise(adjfiresunrise);
        prayers.tuneDhuhr(adjfiredhuhr);
        prayers.tuneAsrShafi(adjfireasrshafi);
        prayers.tuneMaghrib(prayers.getMaghribAngle(), adjfiremaghrib);
        prayers.tuneIshaa(prayers.getIshaaAngle(), adjfireisha);


        // Only Fajr and Maghrib are read here; they are shown as Sahari and Iftaar.
        strfajrtime = prayers.getTime(Times.Fajr);
        strfajrtime = convert_12hour(strfajrtime);
        Log.e("Ramdan_suhoor", "" + strfajrtime);

        strmaghribtime = prayers.getTime(Times.Maghrib);
        strmaghribtime = convert_12hour(strmaghribtime);
        Log.e("Ramdan_Iftaar", "" + strmaghribtime);

        strshowcurday = strhijridate + " " + strhijrimonth;
        strshowcurtime = "Sahari : " + strfajrtime + " - " + "Iftaar : " + strmaghribtime;

        dayitem.setRamadandate(strshowcurday);
        dayitem.setRamadantime(strshowcurtime);
        String strruntimedua = "";
        try {
            // The dua for day i is the entry at the same index. If the array has fewer entries,
            // the JSONException is caught and the row keeps an empty dua.
            JSONObject jobj_duadata = jarrr_dualist.getJSONObject(i);
            strruntimedua = jobj_duadata.getString("description");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dayitem.setDuatext(strruntimedua);

        ramadantimeList.add(dayitem);


        Log.e("Ramdan_daytime", "" + strhijridate + " " + strhijrimonth + " " + "  " + "Sahari : " + strfajrtime + " " + "Iftaar : " + strmaghribtime);

    }


    /**
     * Looks up one address for the coordinates and logs its locality when present; an IOException
     * is caught and logged.
     */
    public static void getAddress(Context mContext, double latitude, double longitude) {
        try {
            Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                String city = addresses.get(0).getLocality();

                if (city != null) {
                    Log.d("CurCity", "getAddress:  " + "city" + city);
                }

            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Parses a 24-hour "HH:mm" string and returns it as lowercase 12-hour text, for example
     * "05:10" becomes "5:10 am".
     */
    private String convert_12hour(String strconverttime) {
        Date date = null;
        try {
            date = sdf_prayertime.parse(strconverttime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sdf_engtime.format(date).toLowerCase();
    }

    /**
     * Reads dua.json from assets into a buffer sized by available(), with a single read, and
     * decodes it as UTF-8. It returns null if opening or reading throws an IOException.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("dua.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
}
