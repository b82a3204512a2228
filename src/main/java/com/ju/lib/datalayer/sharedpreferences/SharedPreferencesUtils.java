package com.ju.lib.datalayer.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small settings of the ju libraries, kept in one preferences file.
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "ju_lib_preferences";

    private SharedPreferencesUtils() {
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }
}
