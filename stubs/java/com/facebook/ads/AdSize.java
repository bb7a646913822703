// Stand-in for the Facebook Audience Network SDK (ad service): no ads are fetched or drawn.
package com.facebook.ads;

// Banner sizes; only the one the app uses.
public class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
