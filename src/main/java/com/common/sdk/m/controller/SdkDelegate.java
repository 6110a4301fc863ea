/*
 * Sits between the game and the active channel. Each call makes sure a channel and a logger exist,
 * forwards to the channel's m-prefixed hook and sends the matching event to the logger. Channel
 * results come back through a wrapping CommonSdkCallback that logs successes before passing them
 * on. Ads go to a separately loaded AdInterface. Methods that skip create, such as role events and
 * most lifecycle hooks, need an earlier call that ran it; otherwise platform and logger are still
 * null.
 */
package com.common.sdk.m.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.sdk.bridge.confuse.core.ActionDispatcher;
import com.common.sdk.framework.permission.PermissionUtil;
import com.common.sdk.framework.utils.CommonLog;
import com.common.sdk.m.CommonSdkCallback;
import com.common.sdk.m.confuse.core.SdkContext;
import com.common.sdk.m.confuse.platform.PlatformSingle;
import com.common.sdk.m.interfaces.AdInterface;
import com.common.sdk.m.model.AppConfigLoader;
import com.common.sdk.open.interfaces.AdCallback;
import com.common.sdk.open.interfaces.CommonCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * description：MsdkCore 的实现，调用渠道并打点
 */
public class SdkDelegate {

    public static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Assigned only by create and kept for the life of this object.
     */
    PlatformCore platform;
    PlatformLogCore logger;
    private AdInterface adProvider;
    /**
     * Copy of the last payInfos given to userPay; read when a payment finishes so the logger gets
     * the order details.
     */
    private Bundle order;

    /** 按配置的 platformClass 创建渠道，默认 PlatformSingle */
    private void create(Context context) {
        // The early return keeps the first channel and logger; contexts passed on later calls are
        // not used here.
        if (platform != null) {
            return;
        }
        String platformClass = AppConfigLoader.load(context).platformClass;
        try {
            // An empty platformClass in msdk_config.json selects the SDK's own channel. Any other
            // value must name a PlatformCore with an accessible no-argument constructor.
            platform = TextUtils.isEmpty(platformClass) ? new PlatformSingle()
                    : (PlatformCore) Class.forName(platformClass).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // A bad class name stops startup with an IllegalStateException whose message is that
            // name, rather than leaving platform null.
            throw new IllegalStateException(platformClass, e);
        }
        // The logger is built with the context of this first create call.
        logger = new PlatformLogCore(context);
    }

    public void doInit(final Context context, String platformPid, final CommonSdkCallback callback) {
        // Stored before anything else so that later calls, such as LoginManager.reset, can use the
        // application context.
        SdkContext.appContext = context.getApplicationContext();
        create(context);
        platform.doInit(context, platformPid, new CommonSdkCallback() {
            @Override
            public void onInitFinish(int code, String message) {
                // Only successful results are logged; failures go straight to the game's callback.
                if (code == 1) {
                    logger.LogInit(context);
                }
                callback.onInitFinish(code, message);
            }

            @Override
            public void onLoginFinish(int code, Bundle data) {
                if (code == 1) {
                    logger.LogLogin(data);
                }
                callback.onLoginFinish(code, data);
            }

            @Override
            public void onLogoutFinish(int code) {
                if (code == 1) {
                    logger.LogLogoutSuccess();
                }
                callback.onLogoutFinish(code);
            }

            @Override
            public void onPayFinish(int code, String message) {
                // order is null if userPay never ran on this object. After several payments it
                // holds only the latest one, so a late result for an earlier order logs the later
                // order's data.
                if (code == 1 && order != null) {
                    logger.LogPayFinish(order);
                }
                callback.onPayFinish(code, message);
            }

            @Override
            public void onExitGame() {
                callback.onExitGame();
            }
        });
    }

    public void doExitGame(Context context) {
        create(context);
        platform.mExitGame(context);
    }

    public void userLogin(Context context) {
        create(context);
        platform.mUserLogin(context);
    }

    public void userSwitch(Context context) {
        create(context);
        platform.mUserSwitch(context);
    }

    public void userLogout(Context context) {
        create(context);
        platform.mUserLogout(context);
    }

    public void userPay(Context context, HashMap<String, String> payInfos) {
        create(context);
        // A new Bundle each time, with the entries copied, so later changes to payInfos do not
        // reach the logged order.
        order = new Bundle();
        for (Map.Entry<String, String> entry : payInfos.entrySet()) {
            order.putString(entry.getKey(), entry.getValue());
        }
        // The order is logged before the channel sees it, so it is reported even if mUserPay then
        // fails.
        logger.LogOrderCreate(order);
        platform.mUserPay(context, payInfos);
    }

    public void roleEnterGame(HashMap<String, String> roleInfos) {
        // Order is: store the role data, run the channel hook, then log. A hook that throws skips
        // the log.
        platform.setRoleInfos(roleInfos);
        platform.mRoleEnterGame(roleInfos);
        logger.LogRoleEnterGame(roleInfos);
    }

    public void roleLevelUp(HashMap<String, String> roleInfos) {
        platform.setRoleInfos(roleInfos);
        platform.mRoleUpgrade(roleInfos);
        logger.LogRoleLevelUp(roleInfos);
    }

    public void roleChangeName(HashMap<String, String> roleInfos) {
        platform.setRoleInfos(roleInfos);
        // Unlike the other role events, nothing is logged here.
        platform.mRoleUpdate(roleInfos);
    }

    public void roleCreate(HashMap<String, String> roleInfos) {
        platform.setRoleInfos(roleInfos);
        platform.mRoleCreate(roleInfos);
        logger.LogRoleCreate(roleInfos);
    }

    public void serverSelect(HashMap<String, String> infos) {
        // Server selection only stores the info on the channel; no channel hook or log runs.
        platform.setRoleInfos(infos);
    }

    public void onCreate(Context context, Bundle savedInstanceState) {
        create(context);
        // onCreate is the one lifecycle hook that calls create, so it can be the first call made
        // on this object.
        platform.mOnCreate(context, savedInstanceState);
    }

    public void onStart() {
        platform.mOnStart();
        logger.LogStart();
    }

    public void onResume() {
        platform.mOnResume();
        logger.LogResume();
    }

    public void onPause() {
        platform.mOnPause();
        logger.LogPause();
    }

    public void onStop() {
        platform.mOnStop();
        logger.LogStop();
    }

    public void onDestroy() {
        platform.mOnDestroy();
        logger.LogDestroy();
    }

    public void onRestart() {
        platform.mOnRestart();
        logger.LogRestart();
    }

    public void onSaveInstanceState(Bundle outState) {
        platform.mOnSaveInstanceState(outState);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        platform.mOnRestoreInstanceState(savedInstanceState);
    }

    public void onBackPressed() {
        platform.mOnBackPressed();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        platform.mOnWindowFocusChanged(hasFocus);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        platform.mOnActivityResult(requestCode, resultCode, data);
        logger.LogActivityResult(requestCode, resultCode, data);
        // The channel, then the logger, then ActionDispatcher see the result, in that order.
        ActionDispatcher.onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        platform.mOnConfigurationChanged(newConfig);
        logger.LogConfigurationChanged(newConfig);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        platform.mOnRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionUtil receives the result after the channel.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onNewIntent(Intent intent) {
        platform.mOnNewIntent(intent);
        logger.LogNewIntent(intent);
    }

    /** 交给按配置的 adClass 创建的广告提供方，没有时回调 onFail */
    private void ad(String action, String kind, Activity activity, JSONObject options, AdCallback adCallback) {
        // Makes sure the logger exists, which showRewardAd's wrapper needs.
        create(activity);
        if (adProvider == null) {
            // An empty adClass, or one that cannot be built, fails here. adProvider stays null, so
            // the next ad call tries again.
            String adClass = AppConfigLoader.load(activity).adClass;
            try {
                adProvider = (AdInterface) Class.forName(adClass).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                // Any exception counts, including a class that is not an AdInterface.
                CommonLog.debug("no ad provider " + adClass + ": " + e);
                adCallback.onFail(-1, "no ad provider");
                return;
            }
        }
        // Any action other than "load" or "show" is sent to destroy.
        if (action.equals("load")) {
            adProvider.load(activity, kind, options, adCallback);
        } else if (action.equals("show")) {
            adProvider.show(activity, kind, options, adCallback);
        } else {
            adProvider.destroy(activity, kind, options, adCallback);
        }
    }

    public void loadBannerAd(Activity activity, JSONObject options, AdCallback adCallback) {
        ad("load", "banner", activity, options, adCallback);
    }

    public void destroyBannerAd(Activity activity, JSONObject options, AdCallback adCallback) {
        ad("destroy", "banner", activity, options, adCallback);
    }

    public void loadFullVideoAd(Activity activity, JSONObject options, AdCallback adCallback) {
        ad("load", "fullVideo", activity, options, adCallback);
    }

    public void showFullVideoAd(Activity activity, JSONObject options, AdCallback adCallback) {
        ad("show", "fullVideo", activity, options, adCallback);
    }

    public void loadInterstitialAd(Activity activity, JSONObject options, AdCallback adCallback) {
        ad("load", "interstitial", activity, options, adCallback);
    }

    public void showInterstitialAd(Activity activity, JSONObject options, AdCallback adCallback) {
        ad("show", "interstitial", activity, options, adCallback);
    }

    public void loadNativeAd(Activity activity, JSONObject options, AdCallback adCallback) {
        ad("load", "native", activity, options, adCallback);
    }

    public void destroyNativeAd(Activity activity, JSONObject options, AdCallback adCallback) {
        ad("destroy", "native", activity, options, adCallback);
    }

    public void showSplashAd(Activity activity, JSONObject options, AdCallback adCallback) {
        ad("show", "splash", activity, options, adCallback);
    }

    public void loadRewardAd(Activity activity, JSONObject options, AdCallback adCallback) {
        ad("load", "reward", activity, options, adCallback);
    }

    /** 激励广告展示成功时打点 LogRewarded */
    public void showRewardAd(Activity activity, JSONObject options, final AdCallback adCallback) {
        // The wrapper logs a reward only on onSuccess. Failures, including a missing provider,
        // pass through unlogged.
        ad("show", "reward", activity, options, new AdCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                logger.LogRewarded();
                adCallback.onSuccess(result);
            }

            @Override
            public void onFail(int code, String message) {
                adCallback.onFail(code, message);
            }
        });
    }

    public void handle(Activity activity, JSONObject options, CommonCallback commonCallback) {
        create(activity);
        // create runs first, so handle can be the first call made on this object.
        platform.handle(activity, options, commonCallback);
    }
}
