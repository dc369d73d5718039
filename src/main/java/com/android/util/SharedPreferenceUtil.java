/*
 * Reads and writes string values in a private SharedPreferences file named by the caller; set uses
 * apply, so the value is visible at once and written to disk later.
 */
package com.android.util;

import android.content.Context;

/** String values in the named SharedPreferences file. */
public class SharedPreferenceUtil {

    /**
     * Returns null when the key was never set.
     */
    public static String get(Context context, String name, String key) {
        return get(context, name, key, null);
    }

    public static String get(Context context, String name, String key, String defaultValue) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void set(Context context, String name, String key, String value) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
