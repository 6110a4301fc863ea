/*
 * Last step of the chain started by AuthCallback. On success it sets the verified flag in
 * StateStore, then passes the response to AuthRequester.handleResponse along with the original
 * result callback. It reaches the context, requester and callback through the AuthStepCallback it
 * holds, and a failure falls back to a regular login after a toast.
 */
package com.common.sdk.confuse.login;

import com.common.sdk.framework.http.HttpCallBack;
import com.common.sdk.m.confuse.manager.LoginManager;
import com.common.sdk.m.confuse.state.StateStore;
import com.common.sdk.open.utils.C;

class AuthFinalCallback implements HttpCallBack {

    final AuthStepCallback stepCallback;

    AuthFinalCallback(AuthStepCallback stepCallback) {
        this.stepCallback = stepCallback;
    }

    @Override
    public void onSuccess(String result) {
        StateStore.setVerified(stepCallback.authCallback.context, true);
        stepCallback.authCallback.requester.handleResponse(result, C.o(""), Boolean.TRUE, false, stepCallback.authCallback.callback);
    }

    @Override
    public void onFail(int code, String message) {
        LoginHelper.showToast(stepCallback.authCallback.context, message);
        LoginManager.getInstance().loginWithCallback(stepCallback.authCallback.context, stepCallback.authCallback.callback, false);
    }
}
