/*
 * Carries three strings for one entry (a date, a time and a dua text), each read and set through
 * its own accessor pair.
 */
package com.obviro.myislamicapp.ui.dataitem;

public class ramadantime {

    /**
     * All three fields start as empty strings, so a getter called before its setter returns empty
     * text rather than null.
     */
    private String ramadandate = "";
    private String ramadantime = "";
    private String duatext = "";

    public String getRamadandate() {
        return ramadandate;
    }

    public void setRamadandate(String ramadandate) {
        this.ramadandate = ramadandate;
    }

    public String getRamadantime() {
        return ramadantime;
    }

    public void setRamadantime(String ramadantime) {
        this.ramadantime = ramadantime;
    }

    public String getDuatext() {
        return duatext;
    }

    public void setDuatext(String duatext) {
        this.duatext = duatext;
    }
}
