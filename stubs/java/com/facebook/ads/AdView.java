// Stand-in for the Facebook Audience Network SDK (ad service): no ads are fetched or drawn.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

// An empty banner view: it can sit in a layout, and loadAd answers onError on the main looper.
public class AdView extends RelativeLayout implements Ad {

    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Always fails; the SDK fetches a real ad.
     */
    public void loadAd() {
        // answer later, like a network reply would
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(AdView.this, new AdError("No fill"));
            }
        });
    }
}
