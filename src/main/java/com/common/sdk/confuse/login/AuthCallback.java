/*
 * Starts a three-step authorization chain. A success response goes to AuthRequester.request with
 * an AuthStepCallback, whose success leads on to AuthFinalCallback. Both later steps read the
 * requester, context and result callback through this object, and a failure at any step shows the
 * message and falls back to LoginManager.loginWithCallback with false.
 */
package com.common.sdk.confuse.login;

import android.content.Context;

import com.common.sdk.framework.http.HttpCallBack;
import com.common.sdk.framework.interfaces.SdkResultCallback;
import com.common.sdk.m.confuse.manager.LoginManager;
import com.common.sdk.m.confuse.remote.AuthRequester;

/** 授权请求回调 */
final class AuthCallback implements HttpCallBack {

    final AuthRequester requester;

    final Context context;
    final SdkResultCallback callback;

    AuthCallback(AuthRequester requester, Context context, SdkResultCallback callback) {
        this.requester = requester;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {
        requester.request(result, new AuthStepCallback(this));
    }

    @Override
    public void onFail(int code, String message) {
        LoginHelper.showToast(context, message);
        LoginManager.getInstance().loginWithCallback(context, callback, false);
    }
}
