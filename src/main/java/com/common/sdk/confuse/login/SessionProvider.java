/*
 * Lets login helpers reach the dialog's AuthRequester and its wrapped result callback without
 * depending on LoginDialog itself.
 */
package com.common.sdk.confuse.login;

import com.common.sdk.framework.interfaces.SdkResultCallback;
import com.common.sdk.m.confuse.remote.AuthRequester;

/** 登录界面提供的请求接口和登录结果回调 */
public interface SessionProvider {

    AuthRequester getApi();

    SdkResultCallback getTag();
}
