/*
 * Posts to a URL read from the given JSON and hands the server's reply back as a JSONObject.
 * HttpManager runs the request on its own thread and calls the HttpCallBack below on the main
 * thread, so callback is reached there in every case.
 */
package com.common.sdk.bridge.confuse.core;

import android.content.Context;

import com.common.sdk.framework.http.HttpCallBack;
import com.common.sdk.framework.http.HttpManager;
import com.common.sdk.framework.http.RequestEntity;
import com.common.sdk.open.interfaces.CommonCallback;
import com.common.sdk.open.utils.C;
import com.common.sdk.open.utils.OUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigApi {

    public static String baseUrl = C.o("");
    public static String wechatAppId = C.o("");

    /** POST 到 json 中的地址，回调服务端返回的JSON，失败时回调错误码 */
    public static void requestConfig(Context context, JSONObject json, final CommonCallback callback) {
        RequestEntity entity = new RequestEntity();
        // Only the URL is set: params stay empty and there is no sign key, so the POST body is
        // empty.
        entity.setUrl(json.optString(C.o("")));
        new HttpManager(context).doPost(entity, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                JSONObject answer;
                try {
                    // A 2xx body that is not a JSON object is reported as -1 rather than passed
                    // through.
                    answer = new JSONObject(result);
                } catch (JSONException e) {
                    OUtils.callback(callback, -1);
                    return;
                }
                callback.callback(answer);
            }

            @Override
            public void onFail(int code, String message) {
                // Non-2xx HTTP status codes arrive here unchanged; I/O errors arrive as -1.
                OUtils.callback(callback, code);
            }
        });
    }
}
