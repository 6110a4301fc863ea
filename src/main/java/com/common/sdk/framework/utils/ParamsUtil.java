/*
 * Builds the common request parameters and an encoded form of them. buildParams copies the
 * caller's map and adds package, device id, model, OS release and a Unix time in seconds,
 * replacing any caller values under those keys. buildEncryptedParams turns that map into JSON,
 * encodes it with DataEncoder and returns only "data" and its MD5 as "data_sign".
 */
package com.common.sdk.framework.utils;

import android.content.Context;
import android.os.Build;

import com.common.sdk.m.confuse.util.DataEncoder;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * description：公共请求参数
 */
public class ParamsUtil {

    public static HashMap<String, String> buildParams(Context context, Map<String, String> params) {
        HashMap<String, String> all = new HashMap<String, String>(params);
        all.put("package", context.getPackageName());
        all.put("device_id", CommonUtil.getPhoneIMEI(context));
        all.put("model", Build.MODEL);
        all.put("os_ver", Build.VERSION.RELEASE);
        // Milliseconds are divided down to whole seconds, e.g. 1500 ms becomes "1".
        all.put("time", String.valueOf(System.currentTimeMillis() / 1000L));
        return all;
    }

    public static HashMap<String, String> buildEncryptedParams(Context context, Map<String, String> params) {
        String data = DataEncoder.encode(new JSONObject(buildParams(context, params)).toString());
        HashMap<String, String> encrypted = new HashMap<String, String>();
        encrypted.put("data", data);
        encrypted.put("data_sign", CommonUtil.md5(data));
        return encrypted;
    }
}
