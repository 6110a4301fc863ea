/*
 * Reads game ids from the config given by AppConfigLoader and keeps the user token in SpUtils. The
 * pid and gid calls go through AppConfigLoader.load each time.
 */
package com.common.sdk.m.confuse.game;

import android.content.Context;

import com.common.sdk.m.model.AppConfigLoader;
import com.common.sdk.open.utils.C;
import com.common.sdk.open.utils.SpUtils;

public class GameInfo {

    public static String getGamePid(Context context) {
        return AppConfigLoader.load(context).getPid();
    }

    public static String getGameId(Context context) {
        return AppConfigLoader.load(context).getGid();
    }

    public static String getUserToken(Context context) {
        return SpUtils.get(context, C.o(""), C.o(""));
    }

    public static void setUserToken(Context context, String token) {
        SpUtils.put(context, C.o(""), token);
    }
}
