/*
 * Serves as the base for channel integrations: a subclass overrides whichever m-prefixed hooks it
 * needs, and every hook here is an empty default, so unneeded ones can be left out. doInit first
 * registers the instance through setPlatform and then runs the inherited PlatformManager init. The
 * getters and setters at the end read and write inherited fields (context, config, callback, pay
 * data, role info), so the manager side and the subclass share the same values.
 */
package com.common.sdk.m.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.common.sdk.framework.permission.PermissionCallback;
import com.common.sdk.framework.permission.PermissionUtil;
import com.common.sdk.m.CommonSdkCallback;
import com.common.sdk.m.confuse.platform.PlatformSingle;
import com.common.sdk.m.interfaces.MsdkInterfaceExpand;
import com.common.sdk.m.model.bean.MsdkBean;
import com.common.sdk.open.interfaces.CommonCallback;
import com.common.sdk.open.utils.C;
import com.common.sdk.open.utils.OUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * description：渠道基类，继承该类的渠道自动获得生命周期
 */
public abstract class PlatformCore extends PlatformManager implements MsdkInterfaceExpand {

    /**
     * The default pre-init step reports 1 to the callback at once through OUtils.callback. A
     * channel that must do work first overrides this and reports the result itself.
     */
    public void beforeInit(Context context, CommonCallback commonCallback) {
        OUtils.callback(commonCallback, 1);
    }

    /**
     * Empty by default; a channel overrides it only if it needs to act before permissions are
     * handled.
     */
    public void prePermission(Context context) {
    }

    @Override
    public void doInit(Context context, String platformPid, CommonSdkCallback commonSdkCallback) {
        // Registration comes before super.doInit so that this instance and its context are already
        // in place while the inherited init runs.
        setPlatform(this, context);
        super.doInit(context, platformPid, commonSdkCallback);
    }

    public void requestPermissions(final Activity activity, String[] permissions, PermissionCallback callback) {
        // Hands the request entirely to PermissionUtil; results arrive only through the given
        // callback.
        PermissionUtil.request(activity, permissions, callback);
    }

    /**
     * No-op defaults from here down, so a channel subclass overrides just the hooks it cares
     * about.
     */
    @Override
    public void mInit(Context context) {
    }

    public void mOnCreate(Context context, Bundle savedInstanceState) {
    }

    @Override
    public void mOnStart() {
    }

    @Override
    public void mOnResume() {
    }

    @Override
    public void mOnRestart() {
    }

    @Override
    public void mOnNewIntent(Intent intent) {
    }

    @Override
    public void mOnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void mOnSaveInstanceState(Bundle outState) {
    }

    public void mOnRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void mOnPause() {
    }

    @Override
    public void mOnStop() {
    }

    public void mOnWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void mOnDestroy() {
    }

    @Override
    public void mUserPay(final Context context, final HashMap<String, String> payInfos) {
    }

    @Override
    public void mUserLogin(Context context) {
    }

    @Override
    public void mUserSwitch(Context context) {
    }

    @Override
    public void mUserLogout(Context context) {
    }

    @Override
    public void mExitGame(Context context) {
    }

    @Override
    public void mRoleEnterGame(HashMap<String, String> roleInfos) {
    }

    @Override
    public void mRoleUpgrade(HashMap<String, String> roleInfos) {
    }

    @Override
    public void mRoleUpdate(HashMap<String, String> roleInfos) {
    }

    @Override
    public void mRoleCreate(HashMap<String, String> roleInfos) {
    }

    @Override
    public void mOpenUserNameAuth(Context context, boolean islogin) {
    }

    public void mOnBackPressed() {
    }

    @Override
    public void mOnConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void mOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Empty default for generic requests. A channel that does not override it never invokes the
     * callback.
     */
    public void handle(Activity activity, JSONObject options, CommonCallback commonCallback) {
    }

    /**
     * Plain accessor pair over the inherited needInputMoney flag; nothing in this class reads the
     * flag itself.
     */
    public boolean isNeedInputMoney() {
        return needInputMoney;
    }

    public void setNeedInputMoney(boolean needInputMoney) {
        this.needInputMoney = needInputMoney;
    }

    /**
     * Default extra data is the string produced by C.o; channels override this to supply their
     * own.
     */
    public String getExtData(Context context) {
        return C.o("");

    }

    public Context getPlatformContext() {
        return platformContext;
    }

    public void setPlatformContext(Context platformContext) {
        this.platformContext = platformContext;
    }

    public MsdkBean getPlatformConfig() {
        return platformConfig;
    }

    public void setPlatformConfig(MsdkBean platformConfig) {
        this.platformConfig = platformConfig;
    }

    public CommonSdkCallback getPlatformCallBack() {
        return platformCallBack;
    }

    public void setPlatformCallBack(CommonSdkCallback platformCallBack) {
        this.platformCallBack = platformCallBack;
    }

    public String getPlatformPayData() {
        return platformPayData;
    }

    public void setPlatformPayData(String platformPayData) {
        this.platformPayData = platformPayData;
    }

    /**
     * Returns the stored map itself, so a caller that changes it changes the shared role info.
     */
    public HashMap<String, String> getRoleInfos() {
        return roleInfos;
    }

    public void setRoleInfos(HashMap<String, String> roleInfos) {
        this.roleInfos = roleInfos;
    }

    /**
     * This class has no matching setter.
     */
    public PlatformSingle getPlatformSingle() {
        return platformSingle;
    }
}
