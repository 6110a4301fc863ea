/*
 * Sends in-app event broadcasts and launches a bridge Activity whose JSON result goes back to a
 * callback. dispatch builds an Intent limited to this app's package and copies key/value pairs
 * into its extras. invokeActivityBridge stores the callback in a single static slot, then starts
 * the Activity. The host must forward its onActivityResult here, which empties the slot, parses
 * the result extra as JSON and calls back, or reports -1 through OUtils.
 */
package com.common.sdk.bridge.confuse.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.common.sdk.open.interfaces.CommonCallback;
import com.common.sdk.open.utils.C;
import com.common.sdk.open.utils.OUtils;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * description：事件广播，以及启动桥接Activity并取回其结果
 */
public class ActionDispatcher {

    public static final String ACTION_EVENT = "com.common.sdk.action.EVENT";
    public static final int REQUEST_CODE = 0x6d02;
    /**
     * Only one bridge request can wait at a time; a second invokeActivityBridge before the result
     * arrives replaces the earlier callback.
     */
    private static CommonCallback pending;

    /** 广播事件，pairs 为 key, value, key, value ... */
    public static void dispatch(Context context, String event, Object... pairs) {
        Intent intent = new Intent(ACTION_EVENT).setPackage(context.getPackageName()).putExtra("event", event);
        // Pairs are read two at a time and a trailing key without a value is skipped, e.g. with 5
        // arguments only indexes 0 to 3 are used. Values that are neither Parcelable nor
        // Serializable are dropped without notice.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            String key = String.valueOf(pairs[i]);
            // Parcelable is checked first, so a value that is both goes in as a Parcelable.
            if (pairs[i + 1] instanceof Parcelable) {
                intent.putExtra(key, (Parcelable) pairs[i + 1]);
            } else if (pairs[i + 1] instanceof Serializable) {
                intent.putExtra(key, (Serializable) pairs[i + 1]);
            }
        }
        context.sendBroadcast(intent);
    }

    /** 启动 json 指定的Activity，其结果中的JSON回调给 callback */
    public static void invokeActivityBridge(Activity activity, JSONObject json, CommonCallback callback) {
        pending = callback;
        try {
            activity.startActivityForResult(new Intent().setClassName(activity, json.optString(C.o(""))), REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            // Emptying the slot means a later result with this request code is ignored, and the
            // failure is reported once, synchronously.
            pending = null;
            OUtils.callback(callback, -1);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        CommonCallback callback = pending;
        // The slot is emptied before parsing, so the callback fires at most once even when parsing
        // fails.
        pending = null;
        JSONObject result;
        try {
            // A null data Intent also throws inside this try and so ends as -1.
            result = new JSONObject(data.getStringExtra(C.o("")));
        } catch (Exception e) {
            OUtils.callback(callback, -1);
            return;
        }
        callback.callback(result);
    }
}
