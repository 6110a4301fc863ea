/*
 * Exposes the SDK's public entry points (init, login, payment, role events, activity lifecycle
 * callbacks and ad calls) and forwards each one to the single SdkDelegate it owns. Role and
 * server-selection events are not run inline. They are posted to the static handler on
 * SdkDelegate, so they run later on that handler's looper thread in the order they were posted.
 * Identity values such as pid, gid and SDK version are read from the app config that
 * AppConfigLoader loads for the given context. The WeChat app id is read from a static ConfigApi
 * field instead.
 */
package com.common.sdk.m.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.common.sdk.m.CommonSdkCallback;
import com.common.sdk.bridge.confuse.core.ConfigApi;
import com.common.sdk.m.interfaces.MsdkInterface;
import com.common.sdk.m.model.AppConfigLoader;
import com.common.sdk.m.model.bean.MAppBean;
import com.common.sdk.open.interfaces.AdCallback;
import com.common.sdk.open.interfaces.CommonCallback;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * description：sdk主体
 */
public class MsdkCore implements MsdkInterface {

    /**
     * Every forwarding method below goes through this one public field. The posted role runnables
     * read it when they run, so replacing it also redirects events that are already queued.
     */
    public SdkDelegate delegate = new SdkDelegate();

    /**
     * Calls AppConfigLoader.load on every invocation rather than keeping a copy. The identity
     * getters at the end of the class each go through here, so they see whatever the loader
     * returns for that context at call time.
     */
    public MAppBean getAppConfig(Context context) {
        return AppConfigLoader.load(context);
    }

    @Override
    public void doInit(final Context context, final String platformPid, final CommonSdkCallback commonSdkCallback) {
        // Init runs synchronously on the caller's thread, unlike the role events below, so when
        // the callback fires is decided entirely by SdkDelegate.
        delegate.doInit(context, platformPid, commonSdkCallback);
    }

    @Override
    public void doExitGame(Context context) {
        delegate.doExitGame(context);
    }

    @Override
    public void userLogin(Context context) {
        delegate.userLogin(context);
    }

    @Override
    public void userSwitch(Context context) {
        delegate.userSwitch(context);
    }

    @Override
    public void userLogout(Context context) {
        delegate.userLogout(context);
    }

    @Override
    public void userPay(final Context context, final HashMap<String, String> payInfos) {
        delegate.userPay(context, payInfos);
    }

    @Override
    public void roleEnterGame(final HashMap<String, String> roleInfos) {
        // Posted rather than called directly, so the delegate call happens after this method
        // returns, on the thread of SdkDelegate.handler. The map is captured, not copied, so
        // changes the caller makes after returning can still reach the delegate.
        SdkDelegate.handler.post(new Runnable() {
            @Override
            public void run() {
                delegate.roleEnterGame(roleInfos);
            }
        });
    }

    @Override
    public void roleLevelUp(final HashMap<String, String> roleInfos) {
        // Same deferred pattern as roleEnterGame. Because all role and server events share one
        // handler, they reach the delegate in the order the game posted them.
        SdkDelegate.handler.post(new Runnable() {
            @Override
            public void run() {
                delegate.roleLevelUp(roleInfos);
            }
        });
    }

    @Override
    public void roleChangeName(final HashMap<String, String> roleInfos) {
        SdkDelegate.handler.post(new Runnable() {
            @Override
            public void run() {
                delegate.roleChangeName(roleInfos);
            }
        });
    }

    @Override
    public void roleCreate(final HashMap<String, String> roleInfos) {
        // Deferred like the other role events; a create posted before an enter-game is delivered
        // before it.
        SdkDelegate.handler.post(new Runnable() {
            @Override
            public void run() {
                delegate.roleCreate(roleInfos);
            }
        });
    }

    @Override
    public void serverSelect(final HashMap<String, String> infos) {
        // Server selection uses the same handler queue as role events, so it keeps its place in
        // that ordering.
        SdkDelegate.handler.post(new Runnable() {
            @Override
            public void run() {
                delegate.serverSelect(infos);
            }
        });
    }

    /**
     * The lifecycle methods from here on are plain pass-throughs. Nothing in this class listens
     * for activity events itself, so the host activity has to call each one from its matching
     * callback.
     */
    public void onCreate(final Context context, final Bundle savedInstanceState) {
        delegate.onCreate(context, savedInstanceState);
    }

    @Override
    public void onStart() {
        delegate.onStart();
    }

    @Override
    public void onResume() {
        delegate.onResume();
    }

    @Override
    public void onPause() {
        delegate.onPause();
    }

    @Override
    public void onStop() {
        delegate.onStop();
    }

    @Override
    public void onDestroy() {
        delegate.onDestroy();
    }

    @Override
    public void onRestart() {
        delegate.onRestart();
    }

    public void onSaveInstanceState(Bundle outState) {
        delegate.onSaveInstanceState(outState);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        delegate.onRestoreInstanceState(savedInstanceState);
    }

    public void onBackPressed() {
        delegate.onBackPressed();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        delegate.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        delegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        delegate.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        delegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onNewIntent(Intent intent) {
        delegate.onNewIntent(intent);
    }

    @Deprecated
    public void sendredpacket(String code) {
    }

    /**
     * Comes straight from the static ConfigApi field, not from the config loaded by getAppConfig.
     */
    public String getWechatAppId() {
        return ConfigApi.wechatAppId;
    }

    @Deprecated
    public void openSdkCustomerService(Context context) {
    }

    /**
     * The ad methods hand the activity, options and callback to the delegate untouched. The JSON
     * options are not read here, so their keys are whatever the delegate expects.
     */
    public void loadBannerAd(Activity activity, JSONObject bannerOptions, AdCallback adCallback) {
        delegate.loadBannerAd(activity, bannerOptions, adCallback);
    }

    public void destroyBannerAd(Activity activity, JSONObject options, AdCallback adCallback) {
        delegate.destroyBannerAd(activity, options, adCallback);
    }

    public void loadFullVideoAd(Activity activity, JSONObject fullVideoOptions, AdCallback adCallback) {
        delegate.loadFullVideoAd(activity, fullVideoOptions, adCallback);

    }

    public void showFullVideoAd(Activity activity, JSONObject options, AdCallback adCallback) {
        delegate.showFullVideoAd(activity, options, adCallback);
    }

    public void loadInterstitialAd(Activity activity, JSONObject interstitialOptions, AdCallback adCallback) {
        delegate.loadInterstitialAd(activity, interstitialOptions, adCallback);
    }

    public void showInterstitialAd(Activity activity, JSONObject options, AdCallback adCallback) {
        delegate.showInterstitialAd(activity, options, adCallback);
    }

    public void loadNativeAd(Activity activity, JSONObject nativeOptions, AdCallback adCallback) {
        delegate.loadNativeAd(activity, nativeOptions, adCallback);
    }

    public void destroyNativeAd(Activity activity, JSONObject options, AdCallback adCallback) {
        delegate.destroyNativeAd(activity, options, adCallback);
    }

    public void showSplashAd(Activity activity, JSONObject options, AdCallback adCallback) {
        delegate.showSplashAd(activity, options, adCallback);
    }

    public void loadRewardAd(Activity activity, JSONObject rewardOptions, AdCallback adCallback) {
        delegate.loadRewardAd(activity, rewardOptions, adCallback);
    }

    public void showRewardAd(Activity activity, JSONObject options, AdCallback adCallback) {
        delegate.showRewardAd(activity, options, adCallback);
    }

    /**
     * Generic request entry that passes the options and callback through to the delegate
     * unchanged.
     */
    public void handle(Activity activity, JSONObject options, CommonCallback commonCallback) {
        delegate.handle(activity, options, commonCallback);
    }

    @Override
    @Deprecated
    public void openUserNameAuth(Context context, boolean closable) {

    }

    @Deprecated
    public void openUserSuperVip(Context activity) {

    }

    /**
     * Each identity getter reloads the config through getAppConfig and returns one field from it.
     * If the loader returned null, the call would throw NullPointerException here.
     */
    public String getSdkVer(Context context) {
        return getAppConfig(context).getSdkVer();
    }

    public String getPid(Context context) {
        return getAppConfig(context).getPid();
    }

    public String getPMid(Context context) {
        return getAppConfig(context).getP_mid();
    }

    public String getMid(Context context) {
        return getAppConfig(context).getMid();
    }

    public String getGid(Context context) {
        return getAppConfig(context).getGid();
    }
}
