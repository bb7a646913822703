package com.obviro.myislamicapp.network;

/**
 * What went wrong with a request, as a message.
 */
public class RestError {

    /**
     * Null when the throwable had no message.
     */
    private String message;

    public RestError(String message) {
        this.message = message;
    }
}
