/*
 * Forwards log text to CommonLog and turns a bare integer code into a one-entry JSONObject for a
 * CommonCallback.
 */
package com.common.sdk.open.utils;

import com.common.sdk.framework.utils.CommonLog;
import com.common.sdk.open.interfaces.CommonCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class OUtils {

    public static void log(String text) {
        CommonLog.log(text);
    }

    /** 以 {C.o(""): code} 回调 */
    public static void callback(CommonCallback callback, int code) {
        JSONObject result = new JSONObject();
        try {
            result.put(C.o(""), code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even when put threw, so the caller always gets exactly one answer.
        callback.callback(result);
    }
}
