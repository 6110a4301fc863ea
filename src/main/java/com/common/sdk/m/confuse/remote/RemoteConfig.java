/*
 * Keeps the SDK's endpoint URLs and keys as mutable static fields, seeded from C.o constants when
 * the class loads and read by RemoteClient each time it sends a request. loadConfig first
 * refreshes sessionId and appInfo from SpUtils preferences, then, given a server response,
 * overwrites fields from nested JSON objects. Each optString call keeps the current value when its
 * key is absent, so a partial response changes only the fields it names. The fields are plain
 * statics with no locking.
 */
package com.common.sdk.m.confuse.remote;

import com.common.sdk.m.confuse.core.SdkContext;
import com.common.sdk.open.utils.C;
import com.common.sdk.open.utils.OUtils;
import com.common.sdk.open.utils.SpUtils;

import org.json.JSONObject;

public class RemoteConfig {

    public static String baseUrl = C.o("");
    public static String pid = C.o("");
    public static String gameKey = C.o("");
    public static String serverUrl = C.o("");
    public static String loginUrl = C.o("");
    public static String payUrl = C.o("");
    public static String logUrl = C.o("");
    public static String initUrl = C.o("");
    public static String updateUrl = C.o("");
    public static String sdkKey = C.o("");
    public static String notifyUrl = C.o("");
    public static String statUrl = C.o("");
    public static String sessionId = C.o("");
    public static String appInfo = C.o("");
    public static String orderUrl = C.o("");
    public static String orderKey = C.o("");
    /**
     * These two start null and change only when the response's separate top-level object supplies
     * them.
     */
    public static String reportUrl;
    public static String reportKey;
    public static String extraUrl = C.o("");

    public static void loadConfig(JSONObject res) {
        try {
            // This runs even when res is null, so loadConfig(null) still reloads these two fields
            // from preferences, each with the C.o suffix appended.
            sessionId = SpUtils.get(SdkContext.appContext, C.o(""), C.o("")) + C.o("");
            OUtils.log(C.o("") + sessionId);
            appInfo = SpUtils.get(SdkContext.appContext, C.o(""), C.o("")) + C.o("");
            OUtils.log(C.o("") + appInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no response, the preference values above stay in place and every other field is
        // left untouched.
        if (null == res) {
            return;
        }
        try {
            JSONObject data = res.optJSONObject(C.o(""));
            if (null != data) {
                serverUrl = data.optString(C.o(""), serverUrl);
                // sessionId can be set three times in one call: from preferences, from data, and
                // again from the base object. The last one present wins.
                sessionId = data.optString(C.o(""), sessionId);
                appInfo = data.optString(C.o(""), appInfo);

                JSONObject log = data.optJSONObject(C.o(""));
                if (null != log) {
                    logUrl = log.optString(C.o(""), logUrl);
                }

                JSONObject login = data.optJSONObject(C.o(""));
                if (null != login) {
                    loginUrl = login.optString(C.o(""), loginUrl);
                    payUrl = login.optString(C.o(""), payUrl);
                }

                JSONObject base = data.optJSONObject(C.o(""));
                if (null != base) {
                    baseUrl = base.optString(C.o(""), baseUrl);
                    pid = base.optString(C.o(""), pid);
                    sdkKey = base.optString(C.o(""), sdkKey);
                    gameKey = base.optString(C.o(""), gameKey);
                    notifyUrl = base.optString(C.o(""), notifyUrl);
                    statUrl = base.optString(C.o(""), statUrl);
                    sessionId = base.optString(C.o(""), sessionId);
                }

                JSONObject config = data.optJSONObject(C.o(""));
                if (null != config) {
                    initUrl = config.optString(C.o(""), initUrl);
                    updateUrl = config.optString(C.o(""), updateUrl);
                }

                JSONObject order = data.optJSONObject(C.o(""));
                if (null != order) {
                    orderUrl = order.optString(C.o(""), orderUrl);
                    orderKey = order.optString(C.o(""), orderKey);
                }
            }
            // This object is read from res itself rather than from data, so it is applied even
            // when data is missing.
            JSONObject other = res.optJSONObject(C.o(""));
            if (null != other) {
                reportUrl = other.optString(C.o(""), reportUrl);
                reportKey = other.optString(C.o(""), reportKey);
                extraUrl = other.optString(C.o(""), extraUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
