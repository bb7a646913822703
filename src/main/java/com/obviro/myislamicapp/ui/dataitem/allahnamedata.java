package com.obviro.myislamicapp.ui.dataitem;

/**
 * One name with its meaning and description; fields stay null until the setters run.
 */
public class allahnamedata {

    /**
     * Package-private, so classes in ui.dataitem can read and write the fields without the
     * accessors.
     */
    String name;
    String meaning;
    String desc;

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
