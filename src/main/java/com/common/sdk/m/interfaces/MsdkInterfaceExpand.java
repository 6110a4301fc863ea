/*
 * Hooks a channel implements. SdkDelegate calls the m-prefixed methods, one for each matching game
 * call. PlatformManager supplies doInit, which calls mInit only after beforeInit reports code 1.
 */
package com.common.sdk.m.interfaces;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.common.sdk.m.CommonSdkCallback;

import java.util.HashMap;

public interface MsdkInterfaceExpand {

    void doInit(Context context, String platformPid, CommonSdkCallback commonSdkCallback);

    /**
     * Runs before the server config is fetched, so RemoteConfig has not been loaded by this flow
     * yet.
     */
    void mInit(Context context);

    void mOnStart();

    void mOnResume();

    void mOnRestart();

    void mOnNewIntent(Intent intent);

    void mOnActivityResult(int requestCode, int resultCode, Intent data);

    void mOnPause();

    void mOnStop();

    void mOnDestroy();

    void mUserPay(Context context, HashMap<String, String> payInfos);

    void mUserLogin(Context context);

    void mUserSwitch(Context context);

    /**
     * In PlatformSingle this clears the token and reports success at once, with no server call.
     */
    void mUserLogout(Context context);

    void mExitGame(Context context);

    void mRoleEnterGame(HashMap<String, String> roleInfos);

    void mRoleUpgrade(HashMap<String, String> roleInfos);

    void mRoleUpdate(HashMap<String, String> roleInfos);

    void mRoleCreate(HashMap<String, String> roleInfos);

    void mOpenUserNameAuth(Context context, boolean islogin);

    void mOnConfigurationChanged(Configuration newConfig);

    void mOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
