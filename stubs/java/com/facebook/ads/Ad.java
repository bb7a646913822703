// Stand-in for the Facebook Audience Network SDK (ad service): no ads are fetched or drawn.
package com.facebook.ads;

// An ad, handed back to listeners.
public interface Ad {
}
