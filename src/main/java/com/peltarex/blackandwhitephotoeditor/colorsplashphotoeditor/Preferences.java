/*
 * Keeps one boolean, the rate flag, in the app's default SharedPreferences. It is reached through
 * a lazily created shared instance, and each set commits synchronously.
 */
package com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Preferences {

    private String PRE_Rate = "rate";

    private SharedPreferences pref;

    public static Preferences store;




    public Preferences(Context context) {
        pref = PreferenceManager.getDefaultSharedPreferences(context);
    }


    /**
     * Only the first caller's context builds the instance. Later calls return it whatever context
     * they pass.
     */
    public static Preferences getInstance(Context context) {
        if (store == null) {
            store = new Preferences(context);
        }
        return store;
    }


    public boolean getPRE_Rate() {
        return pref.getBoolean(PRE_Rate, false);
    }

    public void setPRE_Rate(boolean title) {
        pref.edit().putBoolean(PRE_Rate, title).commit();
    }





}
