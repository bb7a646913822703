/*
 * Holds one menu entry's name and int icon value, read and written through plain getters and
 * setters.
 */
package com.obviro.myislamicapp.ui.dataitem;

public class appmenuitem {

    String menuname;
    int menuicon;

    /**
     * Leaves the name null and the icon 0 until the setters run.
     */
    public appmenuitem(){

    }

    public String getMenuname() {
        return menuname;
    }

    public void setMenuname(String menuname) {
        this.menuname = menuname;
    }

    public int getMenuicon() {
        return menuicon;
    }

    public void setMenuicon(int menuicon) {
        this.menuicon = menuicon;
    }
}
