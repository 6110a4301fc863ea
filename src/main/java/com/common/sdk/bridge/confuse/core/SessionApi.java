/*
 * Reports the session stored in SpUtils: a missing or empty value gives code 0 through OUtils,
 * otherwise the callback gets a one-field JSONObject holding the session.
 */
package com.common.sdk.bridge.confuse.core;

import android.content.Context;
import android.text.TextUtils;

import com.common.sdk.open.interfaces.CommonCallback;
import com.common.sdk.open.utils.C;
import com.common.sdk.open.utils.OUtils;
import com.common.sdk.open.utils.SpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionApi {

    /** 回调保存的session，没有时回调 code 0 */
    public static void checkSession(Context context, CommonCallback callback) {
        String session = SpUtils.get(context, C.o(""), C.o(""));
        if (TextUtils.isEmpty(session)) {
            OUtils.callback(callback, 0);
            return;
        }
        JSONObject result = new JSONObject();
        try {
            // If put fails, the error is only printed and the callback still receives the object,
            // then empty.
            result.put(C.o(""), session);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.callback(result);
    }
}
