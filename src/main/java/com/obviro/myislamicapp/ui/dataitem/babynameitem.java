package com.obviro.myislamicapp.ui.dataitem;

/**
 * One baby name row. isfav is a Boolean and stays null until setIsfav runs; favtype ("boy" or
 * "girl") is only set in the favourites list.
 */
public class babynameitem {

    String no;
    /**
     * Boolean, not boolean: unboxing getIsfav into a boolean before setIsfav runs throws
     * NullPointerException.
     */
    Boolean isfav;
    String name;
    String meaning;
    String favtype;

    public void setNo(String no) {
        this.no = no;
    }

    public Boolean getIsfav() {
        return isfav;
    }

    public void setIsfav(Boolean isfav) {
        this.isfav = isfav;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public String getFavtype() {
        return favtype;
    }

    public void setFavtype(String favtype) {
        this.favtype = favtype;
    }
}
