/*
 * Signs data with the MD5 of the data followed by the game pid, e.g. data "abc" with pid "7"
 * hashes "abc7".
 */
package com.common.sdk.m.confuse.crypto;

import android.content.Context;

import com.common.sdk.framework.utils.CommonUtil;
import com.common.sdk.m.confuse.game.GameInfo;

public class SignHelper {

    /** data 与游戏pid的MD5 */
    public static String sign(Context context, String data) {
        return CommonUtil.md5(data + GameInfo.getGamePid(context));
    }
}
