/*
 * Forwards messages to LogPrinter under the "msdk" tag, only while the static isDebug flag is on;
 * it is off by default.
 */
package com.common.sdk.framework.utils;

import com.common.sdk.m.confuse.print.LogPrinter;

public class CommonLog {

    private static final String TAG = "msdk";
    /**
     * Public and mutable, so any code can switch logging on or off.
     */
    public static boolean isDebug = false;

    public static void log(String text) {
        if (isDebug) {
            LogPrinter.info(TAG, text);
        }
    }

    public static void debug(String text) {
        if (isDebug) {
            LogPrinter.debug(TAG, text);
        }
    }
}
