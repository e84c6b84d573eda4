/*
 * Wraps one private SharedPreferences file, "my_pref", behind a lazily built singleton that reads
 * and writes ints and strings by key.
 */
package com.vallaria.babysong;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    private SharedPreferences prefs;

    public static AppPreferences getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    /**
     * The JVM builds INSTANCE once, on the first getInstance() call, so App.getContext() must
     * already return a context by then.
     */
    private static class InstanceHolder {
        private static final AppPreferences INSTANCE = new AppPreferences();
    }
    private AppPreferences() {
        prefs = App.getContext().getSharedPreferences("my_pref", Context.MODE_PRIVATE);

    }


    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }


    /**
     * apply() updates memory at once and writes to disk in the background; returning this lets
     * string puts chain.
     */
    public AppPreferences putString(String key, String value) {
        prefs.edit().putString(key, value).apply();

        return this;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);

    }
}
