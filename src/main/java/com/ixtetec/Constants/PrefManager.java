/*
 * Thin wrapper over one SharedPreferences file in private mode; every instance opens the file by
 * the same name, so all instances read and write the same values.
 */
package com.ixtetec.Constants;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences.
 */
public class PrefManager {
    private static final String PREF_NAME = "ixtetec_scanner";
    private final SharedPreferences pref;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static PrefManager getInstant(Context context) {
        return new PrefManager(context);
    }

    public String getString(String key, String defValue) {
        return pref.getString(key, defValue);
    }

    public void setString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background,
        // reporting no failure.
        pref.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return pref.getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        pref.edit().putInt(key, value).apply();
    }
}
