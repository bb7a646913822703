/*
 * Static holders for an Activity reference and an int id starting at 100.
 */
package com.obviro.myislamicapp.helper;

import android.app.Activity;

class Values {
    public static Activity activity;
    public static int id = 100;
}
