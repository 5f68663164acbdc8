/*
 * A lazily created singleton over the app's private "Color Splash" SharedPreferences, reached
 * through App's context. Reads go straight to the preferences, and each put writes synchronously
 * and returns this so calls can be chained.
 */
package com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.App;

public class PrefsManager {

    private static PrefsManager instance;
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;


    private PrefsManager() {
        prefs = App.getInstanceContext().getSharedPreferences("Color Splash", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static PrefsManager getInstance() {
        // The first call builds the instance, so App's context must be available by then.
        if (instance == null) {
            instance = new PrefsManager();
        }
        return instance;
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public PrefsManager putInt(String key, int value) {
        editor.putInt(key, value);
        // commit blocks until the value is written; the same editor is reused for every put.
        editor.commit();
        return this;
    }

    public PrefsManager putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
        return this;
    }


}
