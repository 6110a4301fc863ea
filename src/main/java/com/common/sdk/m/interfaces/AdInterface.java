/*
 * Contract for the ad provider that SdkDelegate builds by reflection from adClass, so
 * implementations need an accessible no-argument constructor.
 */
package com.common.sdk.m.interfaces;

import android.app.Activity;

import com.common.sdk.open.interfaces.AdCallback;

import org.json.JSONObject;

/**
 * description：广告提供方，kind 为 banner、fullVideo、interstitial、native、splash 或 reward
 */
public interface AdInterface {

    void load(Activity activity, String kind, JSONObject options, AdCallback callback);

    void show(Activity activity, String kind, JSONObject options, AdCallback callback);

    /**
     * SdkDelegate sends destroy only for banner and native.
     */
    void destroy(Activity activity, String kind, JSONObject options, AdCallback callback);
}
