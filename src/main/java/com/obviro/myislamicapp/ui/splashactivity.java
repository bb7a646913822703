package com.obviro.myislamicapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.widget.AppCompatTextView;

import com.obviro.myislamicapp.R;
import com.obviro.myislamicapp.helper.Shared;

import java.text.SimpleDateFormat;
import java.util.Date;

public class splashactivity extends Activity {


    AppCompatTextView tvcopyright;
    private static int SPLASH_TIME_OUT = 3000;
    private final Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);


        // Shared.activity is pointed at this screen before the delayed task is posted, and again
        // inside that task just before act_home starts.
        Shared.activity=splashactivity.this;

        tvcopyright= findViewById(R.id.tvcopyright);

        Date date = new Date();
        // The yyyy pattern formats the current four-digit year, so the end of the range moves
        // forward every year without a code change.
        String strcopyright  = "© 2017-"+ new SimpleDateFormat("yyyy").format(date);
        tvcopyright.setText(strcopyright+" Crescent Studio");

        // After SPLASH_TIME_OUT milliseconds (3 seconds) the home screen opens, unless the splash
        // screen is closed first. finish() takes the splash screen off the back stack.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Shared.activity=splashactivity.this;
                Intent i = new Intent(splashactivity.this, act_home.class);
                startActivity(i);
                finish();
            }
        }, SPLASH_TIME_OUT);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null drops every pending message and callback, so the delayed task cannot open
        // act_home after the splash screen has been destroyed, for example when the user backs out
        // during the delay.
        handler.removeCallbacksAndMessages(null);
    }


}
