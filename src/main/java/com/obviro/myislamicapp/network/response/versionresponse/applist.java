package com.obviro.myislamicapp.network.response.versionresponse;

import java.util.List;

/**
 * The version server's answer: {"data":[{"appname":"...","version":"..."}]}, filled by Gson.
 */
public class applist {

    /**
     * Null when the answer has no "data" key.
     */
    private List<appdetails> data;

    public List<appdetails> getData() {
        return data;
    }
}
