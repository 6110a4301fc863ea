/*
 * Reports every logger hook as a named event through MReqPublic, one request per event. Payloads
 * come in three shapes. Events with no data send an empty JSON object. Role events send the role
 * map as JSON. Login, register, payment and order events send their Bundle, which MReqPublic
 * converts key by key.
 */
package com.common.sdk.m.platform;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.common.sdk.m.http.MReqPublic;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * description：SDK自有打点，每个事件上报服务端
 */
public class PlatformLogger extends BasePlatformLogger {

    public PlatformLogger(Context context) {
        super(context);
    }

    private void report(String event) {
        MReqPublic.report2Server(context, event, new JSONObject());
    }

    private void report(String event, HashMap<String, String> roleInfo) {
        // JSONObject(map) copies the entries at call time, so a role map {"level":"10"} is sent as
        // {"level":"10"}.
        MReqPublic.report2Server(context, event, new JSONObject(roleInfo));
    }

    private void report(String event, Bundle bundle) {
        MReqPublic.report2Server(context, event, bundle);
    }

    @Override
    public void LogInit(Context context) {
        // The parameter is ignored; the field set by the constructor is used.
        report("init");
    }

    @Override
    public void LogStart() {
        report("start");
    }

    @Override
    public void LogResume() {
        report("resume");
    }

    @Override
    public void LogRestart() {
        report("restart");
    }

    @Override
    public void LogActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the event name is sent; the request code, result code and Intent are dropped.
        report("activity_result");
    }

    @Override
    public void LogPause() {
        report("pause");
    }

    @Override
    public void LogStop() {
        report("stop");
    }

    @Override
    public void LogDestroy() {
        report("destroy");
    }

    @Override
    public void LogLogin(Bundle bundle) {
        report("login", bundle);
    }

    @Override
    public void LogRegister(Bundle bundle) {
        report("register", bundle);
    }

    @Override
    public void LogNewIntent(Intent intent) {
        // Likewise, the Intent is not sent.
        report("new_intent");
    }

    @Override
    public void LogPayFinish(Bundle bundle) {
        report("pay_finish", bundle);
    }

    @Override
    public void LogConfigurationChanged(Configuration newConfig) {
        // The Configuration is not sent either.
        report("configuration_changed");
    }

    @Override
    public void LogRoleEnterGame(HashMap<String, String> roleInfo) {
        report("role_enter_game", roleInfo);
    }

    @Override
    public void LogRoleLevelUp(HashMap<String, String> roleInfo) {
        report("role_level_up", roleInfo);
    }

    @Override
    public void LogRoleCreate(HashMap<String, String> roleInfo) {
        report("role_create", roleInfo);
    }

    @Override
    public void LogLogoutSuccess() {
        report("logout");
    }

    @Override
    public void LogOrderCreate(Bundle bundle) {
        // Sent when the order is created, before the channel handles the payment, so an order can
        // have this event without a pay_finish.
        report("order_create", bundle);
    }

    @Override
    public void LogRewarded() {
        report("rewarded");
    }
}
