/*
 * Event hooks a channel logger receives. BasePlatformLogger makes them all no-ops, and
 * PlatformLogger sends each one to the server as a named event.
 */
package com.common.sdk.m.interfaces;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

public interface PlatformLogInterface {

    void LogInit(Context context);

    void LogStart();

    void LogResume();

    void LogRestart();

    void LogActivityResult(int requestCode, int resultCode, Intent data);

    void LogPause();

    void LogStop();

    void LogDestroy();

    /**
     * SdkDelegate calls this only for a login result with code 1, passing the channel's Bundle.
     */
    void LogLogin(Bundle bundle);

    void LogRegister(Bundle bundle);

    void LogNewIntent(Intent intent);

    void LogPayFinish(Bundle bundle);

    void LogConfigurationChanged(Configuration newConfig);

    void LogRoleEnterGame(HashMap<String, String> roleInfo);

    void LogRoleLevelUp(HashMap<String, String> roleInfo);

    void LogRoleCreate(HashMap<String, String> roleInfo);
}
