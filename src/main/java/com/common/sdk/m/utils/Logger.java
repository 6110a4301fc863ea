/*
 * Sends a text line straight to CommonLog.log with nothing added.
 */
package com.common.sdk.m.utils;

import com.common.sdk.framework.utils.CommonLog;

public class Logger {

    public static void log(String text) {
        CommonLog.log(text);
    }
}
