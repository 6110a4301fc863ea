/*
 * Posts the login request with the stored user token and turns the server reply into a Bundle for
 * the login callback. request only sends; the caller hands the reply string to handleResponse.
 */
package com.common.sdk.m.confuse.remote;

import android.content.Context;
import android.os.Bundle;

import com.common.sdk.framework.http.HttpCallBack;
import com.common.sdk.framework.interfaces.SdkResultCallback;
import com.common.sdk.m.confuse.game.GameInfo;
import com.common.sdk.open.utils.C;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * description：登录请求，以及登录结果的处理
 */
public class AuthRequester extends RemoteClient {

    private final Context context;

    public AuthRequester(Context context) {
        super(context);
        this.context = context;
    }

    public void request(String data, HttpCallBack callBack) {
        // The token saved by the last successful handleResponse goes out with this request.
        postLogin(GameInfo.getUserToken(context), data, callBack, false);
    }

    /** 返回的data对象转为Bundle，保存token后回调成功；没有data对象则回调失败 */
    public void handleResponse(String result, String type, Boolean verified, boolean flag,
                               SdkResultCallback callback) {
        JSONObject data = null;
        try {
            // Invalid JSON is only printed; data stays null, so the branch below reports the raw
            // reply with code -1.
            data = new JSONObject(result).optJSONObject(C.o(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (data == null) {
            callback.onFail(-1, result);
            return;
        }
        Bundle bundle = new Bundle();
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Every value is stored as a string: a number 5 becomes "5", and a nested object
            // becomes its JSON text.
            bundle.putString(key, data.optString(key));
        }
        // The token is saved before onSuccess, so code run from the callback already sees the new
        // token.
        GameInfo.setUserToken(context, data.optString(C.o("")));
        callback.onSuccess(bundle);
    }
}
