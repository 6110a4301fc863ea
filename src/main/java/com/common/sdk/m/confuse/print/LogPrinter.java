/*
 * Thin static wrappers that pass a tag and text to Android's Log at debug or info level.
 */
package com.common.sdk.m.confuse.print;

import android.util.Log;

public class LogPrinter {

    public static void debug(String tag, String text) {
        Log.d(tag, text);
    }

    public static void info(String tag, String text) {
        Log.i(tag, text);
    }
}
