/*
 * Shows a contact web page in a WebView with a back button, hiding the loading spinner once the
 * page has finished loading.
 */
package com.obviro.myislamicapp.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.obviro.myislamicapp.R;

public class act_webview extends AppCompatActivity {
    RelativeLayout rl_back;
    ProgressBar pb_loading;
    WebView wv_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initview();
    }

    private void initview() {
        rl_back=findViewById(R.id.rl_back);
        pb_loading=findViewById(R.id.pb_loading);
        wv_info=findViewById(R.id.wv_info);

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The page load starts before the client is attached; the spinner stays visible until
        // onPageFinished first fires.
        wv_info.loadUrl("http://studio.example/contact.html");
        wv_info.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished can fire again for later pages, and hiding an already hidden
                // spinner has no effect.
                pb_loading.setVisibility(View.GONE);
            }
        });
    }
}
