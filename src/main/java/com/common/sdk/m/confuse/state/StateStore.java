/*
 * Keeps one boolean, "verified", in the private "msdk_state" preferences. setVerified writes it
 * and isIntercepted reads it back, giving false until it is first set.
 */
package com.common.sdk.m.confuse.state;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * description：校验标记，置位后登录、支付和角色事件只交给自有打点
 */
public class StateStore {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("msdk_state", Context.MODE_PRIVATE);
    }

    public static void setVerified(Context context, boolean verified) {
        // apply updates the in-memory value at once and writes to disk asynchronously.
        preferences(context).edit().putBoolean("verified", verified).apply();
    }

    public static boolean isIntercepted(Context context) {
        return preferences(context).getBoolean("verified", false);
    }
}
