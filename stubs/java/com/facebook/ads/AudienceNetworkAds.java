// Stand-in for the Facebook Audience Network SDK (ad service): no ads are fetched or drawn.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    // Nothing to set up: the stand-in has no network or ad state.
    public static void initialize(Context context) {
    }
}
