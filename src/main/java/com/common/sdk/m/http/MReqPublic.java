/*
 * Sends one analytics event to the server; the Bundle form converts its data to JSON and calls the
 * JSON form. Results and failures are only written to the debug log, so a failed report is never
 * retried or passed back to the caller.
 */
package com.common.sdk.m.http;

import android.content.Context;
import android.os.Bundle;

import com.common.sdk.framework.http.HttpCallBack;
import com.common.sdk.framework.utils.CommonLog;
import com.common.sdk.m.confuse.remote.RemoteClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：事件上报
 */
public class MReqPublic {

    public static void report2Server(Context context, final String event, JSONObject data) {
        new RemoteClient(context).reportEvent(event, data.toString(), "1", new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                CommonLog.debug("report " + event + ": " + result);
            }

            @Override
            public void onFail(int code, String message) {
                CommonLog.debug("report " + event + " failed: " + code + " " + message);
            }
        }, false);
    }

    public static void report2Server(Context context, String event, Bundle data) {
        JSONObject json = new JSONObject();
        for (String key : data.keySet()) {
            try {
                // wrap turns values it cannot convert into null, and put with null drops the key.
                // A JSONException skips only that key.
                json.put(key, JSONObject.wrap(data.get(key)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        report2Server(context, event, json);
    }
}
