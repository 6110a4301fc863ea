/*
 * Shows the login dialog and clears the stored user token, through one instance created when the
 * class loads and shared by every caller. The token is written through GameInfo using
 * SdkContext.appContext.
 */
package com.common.sdk.m.confuse.manager;

import android.app.Activity;
import android.content.Context;

import com.common.sdk.confuse.login.LoginDialog;
import com.common.sdk.framework.interfaces.SdkResultCallback;
import com.common.sdk.m.confuse.core.SdkContext;
import com.common.sdk.m.confuse.game.GameInfo;
import com.common.sdk.open.utils.C;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    /** 显示登录框，cancelable 为能否取消 */
    public void loginWithCallback(Context context, SdkResultCallback callback, boolean cancelable) {
        // The context must be an Activity because it is cast here; passing an application context
        // throws ClassCastException.
        LoginDialog dialog = new LoginDialog((Activity) context, callback);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    /** 清除保存的token */
    public void reset() {
        // Uses SdkContext.appContext, which SdkDelegate.doInit assigns, so doInit has to run
        // before reset.
        GameInfo.setUserToken(SdkContext.appContext, C.o(""));
    }
}
