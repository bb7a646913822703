/*
 * Lets the user shift each of five prayer times by a whole number of minutes, with one seek bar
 * per prayer. On creation the stored offset for each prayer is read from Shared, shown in its
 * label and turned into a bar position, where position 30 means no change. Each bar's listener
 * then writes progress minus 30 back under the same key and refreshes the label on every change.
 * Values are saved while dragging, with no separate save step. The back area closes the screen.
 */
package com.obviro.myislamicapp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.obviro.myislamicapp.R;
import com.obviro.myislamicapp.helper.Shared;

/**
 * The five bars and their labels are fields so that the anonymous listeners built in initview can
 * reach the matching label after initview returns.
 */
public class prayertimeadjust extends AppCompatActivity implements View.OnClickListener {
    SeekBar sb_fajr,sb_dhuhr,sb_asr,sb_maghrib,sb_isha;
    AppCompatTextView tv_fajrvalue,tv_dhuhrvalue,tv_asrvalue,tv_maghribvalue,tv_ishavalue;
    RelativeLayout rl_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initview, because every findViewById there searches this
        // layout and would find nothing without it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prayertimeadjust);
        initview();
    }

    /**
     * Binds views, loads the stored offsets, positions each bar and only then attaches its
     * listener. Because setProgress runs before setOnSeekBarChangeListener, this first positioning
     * fires no callback and writes nothing back. For that reason each label is filled from the
     * stored value directly.
     */
    private void initview(){
        sb_fajr= findViewById(R.id.sb_fajr);
        sb_dhuhr= findViewById(R.id.sb_dhuhr);
        sb_asr= findViewById(R.id.sb_asr);
        sb_maghrib= findViewById(R.id.sb_maghrib);
        sb_isha= findViewById(R.id.sb_isha);

        tv_fajrvalue = findViewById(R.id.tv_fajrvalue);
        tv_dhuhrvalue = findViewById(R.id.tv_dhuhrvalue);
        tv_asrvalue = findViewById(R.id.tv_asrvalue);
        tv_maghribvalue = findViewById(R.id.tv_maghribvalue);
        tv_ishavalue = findViewById(R.id.tv_ishavalue);
        rl_back= findViewById(R.id.rl_back);

        // The Asr offset lives under adjustfireasrshafi, and the sb_asr listener writes to that
        // same key, so both places must change together.
        int adjfaj = Shared.getInt("adjustfirefajr");
        int adjdhuhr = Shared.getInt("adjustfiredhuhr");
        int adjasr = Shared.getInt("adjustfireasrshafi");
        int adjmaghrib = Shared.getInt("adjustfiremaghrib");
        int adjisha = Shared.getInt("adjustfireisha");

        tv_fajrvalue.setText(adjfaj+" Minutes");
        // Both branches give the same position, since 0 + 30 is 30. A stored offset of -10 gives
        // position 20, and 15 gives 45.
        if (adjfaj==0) {
            sb_fajr.setProgress(30);
        } else {
            sb_fajr.setProgress(adjfaj+30);
        }
        sb_fajr.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Position 30 is the zero point; this branch stores the same 0 that progress - 30
                // would.
                if(progress == 30)
                {
                    Shared.setInt("adjustfirefajr", 0);
                    tv_fajrvalue.setText("0 Minutes");
                }
                else {
                    int offset  = progress-30;
                    Shared.setInt("adjustfirefajr", offset);
                    tv_fajrvalue.setText(offset+" Minutes");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Nothing happens on release, because every value was already saved in
            // onProgressChanged.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


            }
        });

        // Dhuhr uses the same mapping as Fajr: the label shows the stored minutes, the bar sits at
        // offset + 30, and the listener writes progress - 30 under adjustfiredhuhr.
        tv_dhuhrvalue.setText(adjdhuhr+" Minutes");
        if (adjdhuhr==0) {
            sb_dhuhr.setProgress(30);
        } else {
            sb_dhuhr.setProgress(adjdhuhr+30);
        }
        sb_dhuhr.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                if(progress == 30)
                {
                    Shared.setInt("adjustfiredhuhr", 0);
                    tv_dhuhrvalue.setText("0 Minutes");

                }
                else {
                    int offset  = progress-30;
                    Shared.setInt("adjustfiredhuhr", offset);
                    tv_dhuhrvalue.setText(offset+" Minutes");

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Asr follows the same centre-at-30 mapping, read from and written to adjustfireasrshafi.
        tv_asrvalue.setText(adjasr+" Minutes");
        if (adjasr==0) {
            sb_asr.setProgress(30);
        } else {
            sb_asr.setProgress(adjasr+30);
        }
        sb_asr.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                if(progress == 30)
                {
                    Shared.setInt("adjustfireasrshafi", 0);
                    tv_asrvalue.setText("0 Minutes");
                }
                else {
                    int offset  = progress-30;
                    Shared.setInt("adjustfireasrshafi", offset);
                    tv_asrvalue.setText(offset+" Minutes");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Maghrib follows the same centre-at-30 mapping under adjustfiremaghrib.
        tv_maghribvalue.setText(adjmaghrib+" Minutes");
        if (adjmaghrib==0) {
            sb_maghrib.setProgress(30);
        } else {
            sb_maghrib.setProgress(adjmaghrib+30);
        }
        sb_maghrib.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                if(progress == 30)
                {
                    Shared.setInt("adjustfiremaghrib", 0);
                    tv_maghribvalue.setText("0 Minutes");

                }
                else {
                    int offset  = progress-30;
                    Shared.setInt("adjustfiremaghrib", offset);
                    tv_maghribvalue.setText(offset+" Minutes");

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Isha follows the same centre-at-30 mapping under adjustfireisha.
        tv_ishavalue.setText(adjisha+" Minutes");
        if (adjisha==0) {
            sb_isha.setProgress(30);
        } else {
            sb_isha.setProgress(adjisha+30);
        }
        sb_isha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                if(progress == 30)
                {
                    Shared.setInt("adjustfireisha", 0);
                    tv_ishavalue.setText("0 Minutes");
                }
                else {
                    int offset  = progress-30;
                    Shared.setInt("adjustfireisha", offset);
                    tv_ishavalue.setText(offset+" Minutes");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The activity itself handles the back click, and onClick tells click sources apart by
        // comparing them with rl_back.
        rl_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // This is a reference comparison against the stored view; clicks from any other view are
        // ignored.
        if(view == rl_back)
        {
            finish();
        }
    }
}
