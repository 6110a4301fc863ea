/*
 * Debug-gated logging under one shared tag, printed through LogPrinter.
 */
package com.common.sdk.msdk.confuse.log;

import com.common.sdk.framework.utils.CommonLog;
import com.common.sdk.m.confuse.print.LogPrinter;
import com.common.sdk.open.utils.C;

/**
 * description：Sdk Log打印
 */
public class SdkLogger {
    public static String tag = C.o("");
    public static boolean isDebug = false;

    /**
     * Also sets CommonLog.isDebug, so one call switches both loggers together.
     */
    public static void setDebug(boolean debug) {
        SdkLogger.isDebug = debug;
        CommonLog.isDebug = debug;
    }

    public static void debug(String text) {
        if (isDebug) {
            LogPrinter.debug(tag, text);
        }
    }

    public static void info(String text) {
        if (isDebug) {
            LogPrinter.info(tag, text);
        }
    }
}
