/*
 * Reads and writes string and boolean values in the private shared-preferences file
 * Ngobrol_Preferences, reached through the given activity. Each call opens the file by name, so
 * instances built from different activities of the same app see the same data.
 */
package com.draritor.ownNgobrol2.module.general.localdata;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Data tunggal berupa key-value pair yang disimpan di dalam database handphone.
 */
public class Ngobrol2Pref {

    private final String NGOBROL_PREFERENCES = "Ngobrol_Preferences";

    private Activity activity;

    /**
     * The activity must be non-null, because every method uses it to open the file.
     */
    public Ngobrol2Pref(Activity activity) {
        this.activity = activity;
    }

    public void savePrefsString(String keyDataPref, String valPref) {
        SharedPreferences sharedPref = activity.getSharedPreferences(NGOBROL_PREFERENCES, Context.MODE_PRIVATE);
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // load right after a save already sees the new value.
        sharedPref.edit().putString(keyDataPref, valPref).apply();
    }

    public String LoadPreferences(String keyDataPref, String defVal) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(NGOBROL_PREFERENCES, Context.MODE_PRIVATE);
        // Returns defVal when the key is absent.
        String data = sharedPreferences.getString(keyDataPref, defVal);
        return data;
    }

    public void savePrefsBool(String keyDataPref, boolean valPref) {
        SharedPreferences sharedPref = activity.getSharedPreferences(NGOBROL_PREFERENCES, Context.MODE_PRIVATE);
        sharedPref.edit().putBoolean(keyDataPref, valPref).apply();
    }

    public boolean loadPrefsBool(String keyDataPref, boolean defVal) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(NGOBROL_PREFERENCES, Context.MODE_PRIVATE);
        // If the key holds a string saved by savePrefsString, getBoolean throws ClassCastException
        // instead of returning defVal.
        boolean data = sharedPreferences.getBoolean(keyDataPref, defVal);
        return data;
    }
}
