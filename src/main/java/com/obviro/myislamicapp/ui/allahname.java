/*
 * Lists the names held in three parallel string-array resources (name, meaning and description) in
 * a vertical RecyclerView, with a back button and a banner ad under it. onCreate zips the arrays
 * into one list of items by index before initview builds the adapter over that list, so the list
 * has to exist first. Item taps are handled by an empty listener.
 */
package com.obviro.myislamicapp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.obviro.myislamicapp.R;
import com.obviro.myislamicapp.ui.adapter.allahnameadapter;
import com.obviro.myislamicapp.ui.dataitem.allahnamedata;
import com.obviro.myislamicapp.ui.myinterface.customitemclicklistener;

import java.util.ArrayList;
import java.util.List;

public class allahname extends AppCompatActivity {

    RecyclerView rv_menu;
    RelativeLayout rl_back;
    List<allahnamedata> allahnamedatalist;
    LinearLayoutManager linearLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allahname);

        String[] allahname_array = getResources().getStringArray(R.array.allahname);
        String[] allahnamemeaning_array = getResources().getStringArray(R.array.allahnamemeaning);
        String[] allahnamedesc_array = getResources().getStringArray(R.array.allahnamedesc);

        allahnamedatalist=new ArrayList<>();

        // The loop runs over the name array's length, so the meaning and description arrays need
        // at least as many entries, or the indexing throws ArrayIndexOutOfBoundsException; extra
        // entries there are ignored.
        for (int i=0;i<allahname_array.length;i++)
        {
            allahnamedata itemdata=new allahnamedata();
            itemdata.setName(allahname_array[i]);
            itemdata.setMeaning(allahnamemeaning_array[i]);
            itemdata.setDesc(allahnamedesc_array[i]);

            allahnamedatalist.add(itemdata);
        }

        initview();
        loadbannerad();
    }

    private void initview() {
        rv_menu=findViewById(R.id.rv_menu);
        linearLayoutManager = new LinearLayoutManager(this);
        rv_menu.setLayoutManager(linearLayoutManager);
        // The adapter is given the list filled in onCreate, so initview must run after that loop.
        allahnameadapter adapter=new allahnameadapter(this, allahnamedatalist, new customitemclicklistener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });

        rv_menu.setAdapter(adapter);
        rl_back=findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void loadbannerad() {
        // Builds a banner 50 dp high and puts it in the adView container before loading, so it
        // appears in place once an ad arrives.
        AdView adView = new AdView(
                this,
                "YOUR_PLACEMENT_ID",
                AdSize.BANNER_HEIGHT_50);

        RelativeLayout adcontainer = findViewById(R.id.adView);
        adcontainer.addView(adView);

        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed load only shows its error message in a long toast; the other callbacks
                // do nothing.
                Toast.makeText(allahname.this, "Error: " + adError.getErrorMessage(),
                        Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        adView.setAdListener(adListener);
        // The listener is set before loadAd so an early error still reaches it.
        adView.loadAd();
    }

}
