package com.obviro.myislamicapp.network.response.versionresponse;

/**
 * One entry of the version list, filled by Gson.
 */
public class appdetails {

    /**
     * The names must match the JSON keys, as Gson fills them by reflection.
     */
    private String appname;
    private String version;

    public String getAppname() {
        return appname;
    }

    public String getVersion() {
        return version;
    }
}
