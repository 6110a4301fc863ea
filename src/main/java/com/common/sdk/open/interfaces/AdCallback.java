/*
 * Receives an ad call's outcome: a JSON result, or a code and message.
 */
package com.common.sdk.open.interfaces;

import org.json.JSONObject;

/**
 * description：游戏方的广告回调
 */
public interface AdCallback {

    void onSuccess(JSONObject result);

    void onFail(int code, String message);
}
