/*
 * Holds the state every channel shares and runs initialization. doInit stores the listener, copies
 * msdk_config.json settings into static fields and waits for the channel's beforeInit. Only on
 * code 1 does it call mInit and fetch the server config before reporting onInitFinish. setPlatform
 * must run first, because doInit writes into the PlatformSingle that setPlatform creates.
 */
package com.common.sdk.m.controller;

import android.content.Context;

import com.common.sdk.bridge.confuse.core.ConfigApi;
import com.common.sdk.framework.http.HttpCallBack;
import com.common.sdk.m.CommonSdkCallback;
import com.common.sdk.m.confuse.platform.PlatformSingle;
import com.common.sdk.m.confuse.remote.RemoteClient;
import com.common.sdk.m.confuse.remote.RemoteConfig;
import com.common.sdk.m.model.AppConfigLoader;
import com.common.sdk.m.model.bean.MAppBean;
import com.common.sdk.m.model.bean.MsdkBean;
import com.common.sdk.m.utils.BuildInfo;
import com.common.sdk.open.interfaces.CommonCallback;
import com.common.sdk.open.utils.C;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：渠道的公共状态与初始化流程
 */
public abstract class PlatformManager {

    protected boolean needInputMoney;
    protected Context platformContext;
    protected MsdkBean platformConfig;
    protected CommonSdkCallback platformCallBack;
    protected String platformPayData;
    protected HashMap<String, String> roleInfos;
    /**
     * A PlatformSingle kept alongside any other channel, sharing that channel's context and
     * listener.
     */
    protected PlatformSingle platformSingle;

    public abstract void beforeInit(Context context, CommonCallback commonCallback);

    public abstract void mInit(Context context);

    /** 保存context；SDK自有渠道为自身，其他渠道另建一个以便回退 */
    public void setPlatform(PlatformCore core, Context context) {
        platformContext = context;
        platformSingle = core instanceof PlatformSingle ? (PlatformSingle) core : new PlatformSingle();
        platformSingle.platformContext = context;
    }

    public void doInit(final Context context, String platformPid, final CommonSdkCallback commonSdkCallback) {
        platformCallBack = commonSdkCallback;
        // The fallback reports through the same listener as the channel.
        platformSingle.platformCallBack = commonSdkCallback;
        platformConfig = new MsdkBean(platformPid);
        MAppBean appBean = AppConfigLoader.load(context);
        // These static settings are assigned before beforeInit, so channel code run from it can
        // already read them.
        RemoteConfig.serverUrl = appBean.serverUrl;
        ConfigApi.baseUrl = appBean.baseUrl;
        ConfigApi.wechatAppId = appBean.wechatAppId;
        BuildInfo.amounts = appBean.amounts;
        beforeInit(context, new CommonCallback() {
            @Override
            public void callback(JSONObject result) {
                int code = result.optInt(C.o(""));
                // Any code other than 1 ends initialization here: neither mInit nor the config
                // fetch runs.
                if (code != 1) {
                    commonSdkCallback.onInitFinish(code, result.toString());
                    return;
                }
                mInit(context);
                new RemoteClient(context).fetchConfig(new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            RemoteConfig.loadConfig(new JSONObject(result));
                        } catch (JSONException e) {
                            // A reply that is not JSON is treated as a failure: onFail(-1, reply)
                            // loads a null config and reports -1 with the reply text.
                            onFail(-1, result);
                            return;
                        }
                        commonSdkCallback.onInitFinish(1, result);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        // loadConfig is still called, with null, so both outcomes pass through
                        // RemoteConfig before the listener hears back.
                        RemoteConfig.loadConfig(null);
                        commonSdkCallback.onInitFinish(code, message);
                    }
                }, false);
            }
        });
    }
}
