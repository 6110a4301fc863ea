/*
 * Plain holder of the fields read from the config JSON. SdkDelegate uses platformClass and adClass
 * to choose classes, and PlatformManager copies the URLs, WeChat app id and amounts into static
 * settings.
 */
package com.common.sdk.m.model.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * description：msdk_config.json 中的配置
 */
public class MAppBean {

    public String sdkVer;
    public String pid;
    public String p_mid;
    public String mid;
    public String gid;
    public String serverUrl;
    public String baseUrl;
    public String wechatAppId;
    public String platformClass;
    public String adClass;
    public List<Float> amounts = new ArrayList<Float>();

    public MAppBean(JSONObject json) {
        // optString never throws: a missing key yields an empty value, which is how an absent
        // platformClass selects PlatformSingle.
        sdkVer = json.optString("sdkVer");
        pid = json.optString("pid");
        p_mid = json.optString("p_mid");
        mid = json.optString("mid");
        gid = json.optString("gid");
        serverUrl = json.optString("serverUrl");
        baseUrl = json.optString("baseUrl");
        wechatAppId = json.optString("wechatAppId");
        platformClass = json.optString("platformClass");
        adClass = json.optString("adClass");
        JSONArray array = json.optJSONArray("amounts");
        // A missing or non-array "amounts" leaves the list empty. [6, 30] becomes 6.0f and 30.0f,
        // and an entry that is not a number becomes NaN.
        for (int i = 0; array != null && i < array.length(); i++) {
            amounts.add((float) array.optDouble(i));
        }
    }

    public String getSdkVer() {
        return sdkVer;
    }

    public String getPid() {
        return pid;
    }

    public String getP_mid() {
        return p_mid;
    }

    public String getMid() {
        return mid;
    }

    public String getGid() {
        return gid;
    }
}
