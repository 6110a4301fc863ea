/*
 * Game-side callbacks for the SDK's init, login, logout, pay and exit flows; each finish method
 * carries a result code.
 */
package com.common.sdk.m;

import android.os.Bundle;

/**
 * description：游戏方的回调，code 为 1 表示成功
 */
public interface CommonSdkCallback {

    void onInitFinish(int code, String message);

    void onLoginFinish(int code, Bundle data);

    void onLogoutFinish(int code);

    void onPayFinish(int code, String message);

    void onExitGame();
}
