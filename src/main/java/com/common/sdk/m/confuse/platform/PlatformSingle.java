/*
 * Implements the SDK's own channel and reports every outcome through getPlatformCallBack(). Login
 * and account switch open the SDK login flow. Switch and logout first clear the stored token.
 * Payment posts the order to the server. All login results go through the callback built by
 * loginCallback(), which turns success into code 1.
 */
package com.common.sdk.m.confuse.platform;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.common.sdk.bridge.confuse.core.ActionDispatcher;
import com.common.sdk.confuse.login.LoginHelper;
import com.common.sdk.framework.http.HttpCallBack;
import com.common.sdk.framework.interfaces.SdkResultCallback;
import com.common.sdk.framework.pay.PayOrder;
import com.common.sdk.m.confuse.manager.LoginManager;
import com.common.sdk.m.confuse.remote.RemoteClient;
import com.common.sdk.m.controller.PlatformCore;
import com.common.sdk.open.interfaces.CommonCallback;
import com.common.sdk.open.utils.C;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：SDK自有渠道
 */
public class PlatformSingle extends PlatformCore {

    @Override
    public void mUserLogin(Context context) {
        // Starts LoginHelper's flow rather than the dialog; the result comes back through
        // loginCallback().
        LoginHelper.startAuthFlow(context, loginCallback());
    }

    @Override
    public void mUserSwitch(Context context) {
        // Clearing the token first means the dialog starts without the previous account's token.
        // The dialog cannot be cancelled, so the user has to finish a login.
        LoginManager.getInstance().reset();
        LoginManager.getInstance().loginWithCallback(context, loginCallback(), false);
    }

    @Override
    public void mUserLogout(Context context) {
        LoginManager.getInstance().reset();
        // Logout is local only: once the token is cleared, success (1) is reported at once, with
        // no server call.
        getPlatformCallBack().onLogoutFinish(1);
    }

    /** 订单交给服务端，回调其返回的 code 与内容，自身从不判定已支付 */
    @Override
    public void mUserPay(Context context, HashMap<String, String> payInfos) {
        new RemoteClient(context).postPayOrder(new PayOrder(payInfos), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // -1 stays when the reply is not JSON or has no code field. For example, a
                // plain-text body gives onPayFinish(-1, body), which SdkDelegate does not log as a
                // finished payment.
                int code = -1;
                try {
                    code = new JSONObject(result).optInt(C.o(""), -1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getPlatformCallBack().onPayFinish(code, result);
            }

            @Override
            public void onFail(int code, String message) {
                getPlatformCallBack().onPayFinish(code, message);
            }
        }, false);
    }

    @Override
    public void mExitGame(Context context) {
        getPlatformCallBack().onExitGame();
    }

    @Override
    public void handle(Activity activity, JSONObject options, CommonCallback commonCallback) {
        ActionDispatcher.invokeActivityBridge(activity, options, commonCallback);
    }

    private SdkResultCallback loginCallback() {
        return new SdkResultCallback() {
            @Override
            public void onSuccess(Bundle data) {
                getPlatformCallBack().onLoginFinish(1, data);
            }

            @Override
            public void onFail(int code, String message) {
                // The failure message is dropped; only the code reaches the listener, together
                // with a null bundle.
                getPlatformCallBack().onLoginFinish(code, null);
            }
        };
    }
}
