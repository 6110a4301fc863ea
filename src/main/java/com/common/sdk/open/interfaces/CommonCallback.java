/*
 * One-method callback that hands a single JSON object back to its caller.
 */
package com.common.sdk.open.interfaces;

import org.json.JSONObject;

public interface CommonCallback {

    void callback(JSONObject result);
}
