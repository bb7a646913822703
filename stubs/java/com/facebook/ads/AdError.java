// Stand-in for the Facebook Audience Network SDK (ad service): no ads are fetched or drawn.
package com.facebook.ads;

// Why an ad did not load, as a message.
public class AdError {

    private String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
