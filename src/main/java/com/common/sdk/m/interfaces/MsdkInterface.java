/*
 * The SDK surface offered to the game: initialization, account and payment calls, role events, and
 * forwarding of Activity callbacks. SdkDelegate has methods with these names that pass each call
 * to the channel and its logger.
 */
package com.common.sdk.m.interfaces;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.common.sdk.m.CommonSdkCallback;

import java.util.HashMap;

public interface MsdkInterface {

    /**
     * Call this first: SdkDelegate.doInit sets the application context that later calls rely on.
     */
    void doInit(Context context, String platformPid, CommonSdkCallback commonSdkCallback);

    void doExitGame(Context context);

    void userLogin(Context context);

    void userSwitch(Context context);

    void userLogout(Context context);

    /**
     * payInfos goes to the channel unchanged and is also copied into the order that gets logged.
     */
    void userPay(Context context, HashMap<String, String> payInfos);

    void roleEnterGame(HashMap<String, String> roleInfos);

    void roleLevelUp(HashMap<String, String> roleInfos);

    void roleChangeName(HashMap<String, String> roleInfos);

    void roleCreate(HashMap<String, String> roleInfos);

    void serverSelect(HashMap<String, String> infos);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onRestart();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onNewIntent(Intent intent);

    void openUserNameAuth(Context activity, boolean closable);
}
