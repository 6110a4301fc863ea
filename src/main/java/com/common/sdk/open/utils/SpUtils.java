/*
 * Stores and reads strings in one private SharedPreferences file, msdk_sp, fetched from the
 * Context on every call.
 */
package com.common.sdk.open.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("msdk_sp", Context.MODE_PRIVATE);
    }

    public static String get(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public static void put(Context context, String key, String value) {
        // apply writes to disk later, but a following get already sees the value.
        preferences(context).edit().putString(key, value).apply();
    }
}
