/*
 * Middle step of the authorization chain. A success response goes back into the same AuthRequester
 * with an AuthFinalCallback, and a failure shows a toast and falls back to a regular login.
 */
package com.common.sdk.confuse.login;

import com.common.sdk.framework.http.HttpCallBack;
import com.common.sdk.m.confuse.manager.LoginManager;

class AuthStepCallback implements HttpCallBack {

    final AuthCallback authCallback;

    AuthStepCallback(AuthCallback authCallback) {
        this.authCallback = authCallback;
    }

    @Override
    public void onSuccess(String result) {
        authCallback.requester.request(result, new AuthFinalCallback(this));
    }

    @Override
    public void onFail(int code, String message) {
        LoginHelper.showToast(authCallback.context, message);
        LoginManager.getInstance().loginWithCallback(authCallback.context, authCallback.callback, false);
    }
}
