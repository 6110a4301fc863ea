/*
 * Caches the parsed asset in a static field; the method is synchronized so concurrent first calls
 * parse it only once.
 */
package com.common.sdk.m.model;

import android.content.Context;

import com.common.sdk.m.model.bean.MAppBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * description：读取 assets/msdk_config.json，只解析一次
 */
public class AppConfigLoader {

    private static MAppBean appBean;

    public static synchronized MAppBean load(Context context) {
        if (appBean == null) {
            try (InputStream in = context.getAssets().open("msdk_config.json")) {
                appBean = new MAppBean(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            } catch (IOException | JSONException e) {
                // On a missing or malformed file nothing is cached, so each later call tries again
                // and throws again. The cause is kept on the exception.
                throw new IllegalStateException("msdk_config.json", e);
            }
        }
        return appBean;
    }
}
