/*
 * Keeps the text size code in one private preferences file under one key. Each call opens that
 * file by name from the given Context, and setSize writes with apply, which saves without waiting
 * for the disk.
 */
package com.rennevia.tukaramgatha.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the chosen text size code: "1" small, "2" medium (the default), "3" large.
 */
public class SharedPreferencesManager {

    private static final String PREFERENCES = "tukaram_gatha";
    private static final String KEY_SIZE = "text_size";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static String getSize(Context context) {
        // A missing value reads as "2"; any other stored string comes back as is, with no check
        // that it is "1" to "3".
        return preferences(context).getString(KEY_SIZE, "2");
    }

    public static void setSize(Context context, String size) {
        preferences(context).edit().putString(KEY_SIZE, size).apply();
    }
}
