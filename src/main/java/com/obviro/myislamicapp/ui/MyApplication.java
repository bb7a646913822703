/*
 * Initializes the Audience Network SDK and one RestClient when the process starts, then exposes
 * the application and the client through static getters, which return null until onCreate has run.
 */
package com.obviro.myislamicapp.ui;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;
import com.obviro.myislamicapp.network.RestClient;

public class MyApplication extends Application {

    private static MyApplication mContext;
    private static RestClient mClientInstance;

    @Override
    public void onCreate() {
        super.onCreate();

         AudienceNetworkAds.initialize(this);
        mContext = this;

        mClientInstance = new RestClient();
    }

    public static MyApplication getInstance() {
        return mContext;
    }

    public static RestClient getClientInstance() {
        return mClientInstance;
    }

}
