/*
 * Settings screen that shows and edits a notification on/off flag, a DST shift in hours, a Hijri
 * day correction and a suhoor value in hours, all kept through Shared. initview reads each stored
 * value, sets the matching label and bar position, then attaches listeners that write every bar
 * change straight back to storage. Clicking the notification icon toggles the flag, the
 * prayer-time row opens prayertimeadjust, and the back area closes this screen. The DST and Hijri
 * bars use position 5 as zero, while the suhoor bar stores its position unchanged.
 */
package com.obviro.myislamicapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.obviro.myislamicapp.R;
import com.obviro.myislamicapp.helper.Shared;

public class setting extends AppCompatActivity implements View.OnClickListener {
    RelativeLayout rl_prayertimesetting;
    SeekBar sb_dst,sb_hijricorrection,sb_suhoor;
    AppCompatTextView tv_dstvalue,tv_hijriday,tv_suhoorhour;
    /**
     * Seven method names; methodangle holds seven angle descriptions at the matching positions.
     */
    String[] methodname = {"Muslim World League","Islamic Society of North America (ISNA)","Egyptian General Authority of Survey","Umm Al-Qura University, Makkah"
           ,"University of Islamic Sciences, Karachi","Institute of Geophysics, University of Tehran","Shia Ithna-Ashari, Leva Institute, Qum"};
    String[] methodangle = {"Fajr: 18, Maghrib: Sunset, Ishaa: 17","Fajr: 15, Maghrib: Sunset, Ishaa: 15","Fajr: 19.5, Maghrib: Sunset, Ishaa: 17.5","Fajr: 18.5, Maghrib: Sunset, Ishaa: 90min after sunset","Fajr: 18, Maghrib: Sunset, Ishaa: 15",
        "Fajr: 17.7, Maghrib: 4.5, Ishaa: 14","Fajr: 16, Maghrib: 4, Ishaa: 14"};
    RelativeLayout rl_back;
    AppCompatImageView imgnotification;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initview();
    }

    /**
     * Views are bound first; rl_back is looked up only at the end, just before its click listener
     * is set.
     */
    private void initview(){
        rl_prayertimesetting= findViewById(R.id.rl_prayertimesetting);
        sb_hijricorrection= findViewById(R.id.sb_hijricorrection);
        sb_dst= findViewById(R.id.sb_dst);
        sb_suhoor= findViewById(R.id.sb_suhoor);
        tv_dstvalue = findViewById(R.id.tv_dstvalue);
        tv_hijriday= findViewById(R.id.tv_hijriday);
        tv_suhoorhour = findViewById(R.id.tv_suhoorhour);
        imgnotification= findViewById(R.id.imgnotification);

        // An empty stored string is treated as first use, so the flag is saved as on and later
        // reads and the toggle in onClick see a definite value. Case is ignored, so "ON" counts as
        // on, and any other non-empty value shows the off icon.
        if(Shared.getString("shownotification").equalsIgnoreCase(""))
        {
            imgnotification.setImageResource(R.drawable.ic_on);
            Shared.setString("shownotification","on");

        }
        else if(Shared.getString("shownotification").equalsIgnoreCase("on"))
        {
            imgnotification.setImageResource(R.drawable.ic_on);

        }
        else {
            imgnotification.setImageResource(R.drawable.ic_off);
        }
        imgnotification.setOnClickListener(this);
            // As in prayertimeadjust, the bars are positioned before their listeners are attached,
            // so this initial setProgress writes nothing back.
            int dstinc = Shared.getInt("adjustdst");
        int hijriday = Shared.getInt("adjusthijriday");
        int suhoor = Shared.getInt("adjustsuhoor");
        tv_dstvalue.setText(dstinc+" Hours");
        tv_hijriday.setText(hijriday+" Days");
        tv_suhoorhour.setText(suhoor+" Hours");
        // Suhoor has no offset: the stored hours are the bar position itself, so 3 hours puts the
        // thumb at 3.
        sb_suhoor.setProgress(suhoor);
        // Position 5 means zero for DST, so a stored 2 gives position 7 and -2 gives 3. Both
        // branches give 5 for a zero value.
        if (dstinc==0) {
            sb_dst.setProgress(5);
        } else {
            sb_dst.setProgress(dstinc + 5);
        }

        if (hijriday==0) {
            sb_hijricorrection.setProgress(5);
        } else {
            sb_hijricorrection.setProgress(hijriday + 5);
        }

        sb_dst.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // All three branches compute progress - 5. Progress 5 stores 0, 8 stores 3 and 1
                // stores -4, and each value is saved at once and shown with Hours.
                if(progress == 5)
                {
                    Shared.setInt("adjustdst", 0);
                    tv_dstvalue.setText("0 Hours");
                }
                else if(progress > 5) {
                    int offset  = progress-5;
                    Shared.setInt("adjustdst", offset);
                    tv_dstvalue.setText(offset+" Hours");
                }
                else {
                    int offset  = progress-5;
                    Shared.setInt("adjustdst", offset);
                    tv_dstvalue.setText(offset+" Hours");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sb_hijricorrection.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // The Hijri bar uses the same centre at 5 as the DST bar, but counts days:
                // progress 4 stores -1 and shows "-1 Days".
                if(progress == 5)
                {
                    tv_hijriday.setText("0 Days");
                    Shared.setInt("adjusthijriday", 0);
                }
                else if(progress > 5) {
                    int offset  = progress-5;
                    tv_hijriday.setText(offset+" Days");
                    Shared.setInt("adjusthijriday", offset);
                } else {
                    int offset  = progress-5;
                    tv_hijriday.setText(offset+" Days");
                    Shared.setInt("adjusthijriday", offset);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sb_suhoor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // The raw position is saved, so position 0 stores 0 hours.
                Shared.setInt("adjustsuhoor", progress);
                tv_suhoorhour.setText(progress+" Hours");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        rl_prayertimesetting.setOnClickListener(this);
        rl_back= findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Toggles the flag: a stored "on" in any case becomes "off", and every other value,
        // including an empty one, becomes "on". The icon is updated to match.
        if(view == imgnotification)
        {
            if(Shared.getString("shownotification").equalsIgnoreCase("on"))
            {
                imgnotification.setImageResource(R.drawable.ic_off);
                Shared.setString("shownotification","off");
            }
            else {
                imgnotification.setImageResource(R.drawable.ic_on);
                Shared.setString("shownotification","on");
            }
        }
        else if(view == rl_prayertimesetting)
        {
            // Opens the per-prayer minute adjustments on top of this screen. This screen is not
            // finished, so going back returns here.
            Intent myIntent = new Intent(setting.this,
                    prayertimeadjust.class);
            startActivity(myIntent);

        }
        else if(view == rl_back)
        {
            // finish closes only this screen and returns to whatever launched it.
            finish();

        }
    }
}
