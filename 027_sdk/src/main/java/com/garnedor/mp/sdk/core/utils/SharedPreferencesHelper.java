/*
 * Wraps one private SharedPreferences file named at construction. Writes go through apply, so
 * reads see them at once while the disk save happens in the background.
 */
package com.garnedor.mp.sdk.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写
 */
public class SharedPreferencesHelper {

    private final SharedPreferences preferences;

    public SharedPreferencesHelper(Context context, String name) {
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getStringValue(String key) {
        // A missing key reads as an empty string; storing null removes the key, so it also reads
        // back empty.
        return preferences.getString(key, "");
    }

    public void putStringValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBooleanValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getIntValue(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putIntValue(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * Removing a key that is absent does nothing.
     */
    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
