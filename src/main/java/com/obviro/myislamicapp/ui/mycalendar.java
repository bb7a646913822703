package com.obviro.myislamicapp.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obviro.myislamicapp.R;
import com.obviro.myislamicapp.helper.Shared;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Shows one Gregorian month as a seven-column grid, Sunday first, with the Hijri day under each
 * day number. The arrows move one month back or forward.
 */
public class mycalendar extends AppCompatActivity {
    RelativeLayout rl_back;
    RecyclerView rv_calendar;
    TextView tv_monthyear, tv_prevmonth, tv_nextmonth;
    LinearLayout ll_weekdays;
    /**
     * The shown month, always at noon of its first day, clear of a DST change at midnight.
     */
    Calendar calendar;
    /**
     * One entry per cell: null for the blank cells before day 1, then one Date per day.
     */
    List<Date> daylist;
    calendaradapter adapter;
    String strtoday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        initview();
    }

    private void initview() {
        rl_back = findViewById(R.id.rl_back);
        rv_calendar = findViewById(R.id.rv_calendar);
        tv_monthyear = findViewById(R.id.tv_monthyear);
        tv_prevmonth = findViewById(R.id.tv_prevmonth);
        tv_nextmonth = findViewById(R.id.tv_nextmonth);
        ll_weekdays = findViewById(R.id.ll_weekdays);

        calendar = Calendar.getInstance();
        // Kept at day 1 so add(MONTH) never clamps. From 31 January one month on is 28 or 29
        // February, and a step back would then land on the 28th or 29th.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Weekday names, Sunday to Saturday, taken from the seven days starting at the Sunday on
        // or before the 1st.
        Calendar weekday = (Calendar) calendar.clone();
        // A 1st on Wednesday (4) moves 1 - 4 = -3 days to the Sunday before; a Sunday 1st stays
        // where it is.
        weekday.add(Calendar.DATE, Calendar.SUNDAY - weekday.get(Calendar.DAY_OF_WEEK));
        for (int i = 0; i < 7; i++) {
            TextView tv_weekday = new TextView(this);
            // Width 0 with weight 1 splits the row into seven equal columns that line up with the
            // grid.
            tv_weekday.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            tv_weekday.setGravity(Gravity.CENTER);
            tv_weekday.setTextColor(ContextCompat.getColor(this, R.color.colorText));
            tv_weekday.setText(Shared.datetostring(weekday.getTime(), "EEE"));
            ll_weekdays.addView(tv_weekday);
            weekday.add(Calendar.DATE, 1);
        }

        daylist = new ArrayList<>();
        // The span of 7 must match the seven header columns and the Sunday-first blank cells.
        rv_calendar.setLayoutManager(new GridLayoutManager(this, 7));
        adapter = new calendaradapter();
        rv_calendar.setAdapter(adapter);

        tv_prevmonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // calendar stays at noon on day 1, so month steps keep that invariant.
                calendar.add(Calendar.MONTH, -1);
                showmonth();
            }
        });
        tv_nextmonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.add(Calendar.MONTH, 1);
                showmonth();
            }
        });
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showmonth();
    }

    /**
     * Fills daylist for the month in calendar and sets the header from the month's last day, so
     * the Hijri range ends with the Hijri month the page ends in.
     */
    private void showmonth() {
        // Taken fresh on each call, so the highlight follows the date once a month is shown again
        // after midnight.
        strtoday = Shared.datetostring(new Date(), "yyyy-MM-dd");
        daylist.clear();
        Calendar day = (Calendar) calendar.clone();
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so a month starting on Tuesday gets
        // two blank cells.
        int blank = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        for (int i = 0; i < blank; i++) {
            daylist.add(null);
        }
        // Between 28 and 31, leap Februaries included.
        int daycount = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= daycount; i++) {
            // Only the day changes; the hour stays at noon, so each Date is noon of its day.
            day.set(Calendar.DAY_OF_MONTH, i);
            daylist.add(day.getTime());
        }
        tv_monthyear.setText(Shared.getcalendardate(day.getTime()));
        adapter.notifyDataSetChanged();
    }

    /**
     * Inner class, so it reads the activity's daylist and strtoday at bind time.
     */
    class calendaradapter extends RecyclerView.Adapter<calendaradapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_calendar, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Date date = daylist.get(position);
            // Views are reused, so every branch sets the texts and the background.
            if (date == null) {
                holder.tv_day.setText("");
                holder.tv_hijriday.setText("");
                holder.itemView.setBackgroundColor(Color.TRANSPARENT);
                return;
            }
            holder.tv_day.setText(Shared.datetostring(date, "d"));
            holder.tv_hijriday.setText("" + Shared.getislamday(date));
            // Compared as yyyy-MM-dd strings, so the noon Dates match today whatever the clock
            // time.
            if (Shared.datetostring(date, "yyyy-MM-dd").equals(strtoday)) {
                holder.itemView.setBackgroundResource(R.color.colorAccent);
            } else {
                holder.itemView.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        @Override
        public int getItemCount() {
            return daylist.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_day;
            TextView tv_hijriday;

            ViewHolder(View itemView) {
                super(itemView);
                tv_day = itemView.findViewById(R.id.tv_day);
                tv_hijriday = itemView.findViewById(R.id.tv_hijriday);
            }
        }
    }
}
