/*
 * Implements every logger hook as an empty method, so a channel logger can subclass it and
 * override only the events it reports. The context from the constructor stays in a protected field
 * for subclasses.
 */
package com.common.sdk.m.platform;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.common.sdk.m.interfaces.PlatformLogInterface;

import java.util.HashMap;

/**
 * description：渠道打点的基类，渠道按需覆盖
 */
public class BasePlatformLogger implements PlatformLogInterface {

    protected Context context;

    public BasePlatformLogger(Context context) {
        this.context = context;
    }

    /**
     * The parameter hides the field. PlatformLogger ignores it and reports with the constructor's
     * context.
     */
    @Override
    public void LogInit(Context context) {
    }

    @Override
    public void LogStart() {
    }

    @Override
    public void LogResume() {
    }

    @Override
    public void LogRestart() {
    }

    @Override
    public void LogActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void LogPause() {
    }

    @Override
    public void LogStop() {
    }

    @Override
    public void LogDestroy() {
    }

    @Override
    public void LogLogin(Bundle bundle) {
    }

    @Override
    public void LogRegister(Bundle bundle) {
    }

    @Override
    public void LogNewIntent(Intent intent) {
    }

    @Override
    public void LogPayFinish(Bundle bundle) {
    }

    @Override
    public void LogConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void LogRoleEnterGame(HashMap<String, String> roleInfo) {
    }

    @Override
    public void LogRoleLevelUp(HashMap<String, String> roleInfo) {
    }

    @Override
    public void LogRoleCreate(HashMap<String, String> roleInfo) {
    }

    /**
     * These three are not in PlatformLogInterface, so they are reachable only through this class
     * type. SdkDelegate's logger calls methods with these names after logout, when an order is
     * created and when a reward ad shows.
     */
    public void LogLogoutSuccess() {
    }

    public void LogOrderCreate(Bundle bundle) {
    }

    public void LogRewarded() {
    }
}
