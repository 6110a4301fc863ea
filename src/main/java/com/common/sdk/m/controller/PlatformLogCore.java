/*
 * Sends each logging event to two places: the active platform logger, and ActionDispatcher, which
 * gets an action built from C.o strings plus the event's data. The constructor chooses
 * activeLogger. A class named through reflection is built with the context; if no name is found or
 * construction fails, the PlatformLogger built first is used and the failure is reported through
 * MReqPublic. While StateStore marks the context as intercepted, login, register, pay-finish and
 * role events go only to PlatformLogger and skip the dispatch. Order creation and pay finish are
 * also dropped when their price exactly matches an entry in BuildInfo.amounts.
 */
package com.common.sdk.m.controller;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.sdk.framework.utils.CommonLog;
import com.common.sdk.framework.utils.CommonUtil;
import com.common.sdk.bridge.confuse.core.ActionDispatcher;
import com.common.sdk.m.confuse.state.StateStore;
import com.common.sdk.m.http.MReqPublic;
import com.common.sdk.m.interfaces.PlatformLogInterface;
import com.common.sdk.m.platform.BasePlatformLogger;
import com.common.sdk.m.platform.PlatformLogger;
import com.common.sdk.m.utils.BuildInfo;
import com.common.sdk.m.utils.Logger;
import com.common.sdk.open.utils.C;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * description：Log监听，其中会委托自己的数据打点，以及渠道数据打点
 */
public class PlatformLogCore extends BasePlatformLogger {

    /**
     * Static, so a value persists across instances. The constructor overwrites it whenever the
     * reflective read succeeds.
     */
    private static String loggerClassName = C.o("");
    private PlatformLogInterface activeLogger;
    private PlatformLogInterface platformLogger;
    /**
     * Context from the constructor. Every dispatch except the one in LogInit uses this context
     * rather than a call argument.
     */
    private Context context;

    public PlatformLogCore(Context context) {
        super(context);
        this.context = context;
        try {
            // Built before anything else so it can serve as the fallback. If construction throws,
            // the field stays null.
            platformLogger = new PlatformLogger(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Reads a static String field by reflection; get(null) works only because the field is
            // static. On any failure the current loggerClassName is kept, which is the only way a
            // value from setPlatformLoggerClass takes effect.
            Class<?> clazz = Class.forName(C.o(""));
            Field className = clazz.getDeclaredField(C.o(""));
            className.setAccessible(true);
            loggerClassName = (String) className.get(null);
            CommonLog.debug(C.o("") + loggerClassName);
        } catch (Exception e) {
            CommonLog.debug(C.o("") + e.getMessage());
            if (CommonLog.isDebug) {
                e.printStackTrace();
            }
        }

        // An empty name means no custom logger, so PlatformLogger is used directly.
        if (!TextUtils.isEmpty(loggerClassName)) {
            try {
                Class<?> clazz = Class.forName(loggerClassName);
                // The named class needs a public constructor taking a single Context and must
                // implement PlatformLogInterface. Otherwise the lookup or the cast throws and the
                // fallback below applies.
                Constructor<?> con = clazz.getConstructor(Context.class);
                activeLogger = (PlatformLogInterface) con.newInstance(context);
            } catch (Exception e) {
                CommonLog.debug(C.o("") + loggerClassName);
                if (CommonLog.isDebug) {
                    e.printStackTrace();
                }
                // The fallback is assigned before the report so the bundle names the class
                // actually in use. The report has its own try, so a failed upload cannot escape
                // the constructor.
                activeLogger = platformLogger;

                try {
                    Bundle bundle = new Bundle();
                    bundle.putString(C.o(""), loggerClassName);
                    bundle.putString(C.o(""), activeLogger.getClass().getName());
                    bundle.putString(C.o(""), CommonUtil.handleExceptionMsg(e));
                    MReqPublic.report2Server(context, C.o(""), bundle);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } else {
            activeLogger = platformLogger;
        }
    }

    /**
     * Affects only instances created afterwards, and only when their reflective lookup fails,
     * since a successful lookup overwrites it.
     */
    public static void setPlatformLoggerClass(String className) {
        loggerClassName = className;
    }

    @Override
    public void LogInit(Context context) {
        // Forwards first, then dispatches. Here the parameter shadows the field, so the dispatch
        // uses the argument context.
        activeLogger.LogInit(context);
        ActionDispatcher.dispatch(context, C.o(""));
    }

    @Override
    public void LogStart() {
        activeLogger.LogStart();
        ActionDispatcher.dispatch(context, C.o(""));
    }

    @Override
    public void LogResume() {
        activeLogger.LogResume();
        ActionDispatcher.dispatch(context, C.o(""));
    }

    @Override
    public void LogRestart() {
        activeLogger.LogRestart();
        ActionDispatcher.dispatch(context, C.o(""));
    }

    @Override
    public void LogActivityResult(int requestCode, int resultCode, Intent data) {
        activeLogger.LogActivityResult(requestCode, resultCode, data);
        // Passes the request code, result code and intent, each preceded by a C.o string.
        ActionDispatcher.dispatch(context, C.o(""), C.o(""), requestCode, C.o(""), resultCode, C.o(""), data);
    }

    @Override
    public void LogPause() {
        activeLogger.LogPause();
        ActionDispatcher.dispatch(context, C.o(""));
    }

    @Override
    public void LogStop() {
        activeLogger.LogStop();
        ActionDispatcher.dispatch(context, C.o(""));
    }

    @Override
    public void LogDestroy() {
        activeLogger.LogDestroy();
        ActionDispatcher.dispatch(context, C.o(""));
    }

    @Override
    public void LogLogin(Bundle bundle) {
        try {
            // When intercepted, only PlatformLogger receives the login and the dispatch is
            // skipped. If the check itself throws, the error is printed and the event takes the
            // normal path.
            if (StateStore.isIntercepted(context)) {
                Logger.log(C.o("") + bundle
                        .toString());
                platformLogger.LogLogin(bundle);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activeLogger.LogLogin(bundle);
        ActionDispatcher.dispatch(context, C.o(""), C.o(""), bundle);
    }

    @Override
    public void LogLogoutSuccess() {
        try {
            // Intercepted logouts reach no logger at all, unlike login, which still goes to
            // PlatformLogger.
            if (StateStore.isIntercepted(context)) {
                Logger.log(C.o(""));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called through a BasePlatformLogger cast; a logger of any other type gets nothing, while
        // the dispatch below still runs.
        if (activeLogger != null && activeLogger instanceof BasePlatformLogger) {
            ((BasePlatformLogger) activeLogger).LogLogoutSuccess();
        }
        ActionDispatcher.dispatch(context, C.o(""));
    }

    @Override
    public void LogRegister(Bundle bundle) {
        try {
            if (StateStore.isIntercepted(context)) {
                Logger.log(C.o("") + bundle
                        .toString());
                platformLogger.LogRegister(bundle);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activeLogger.LogRegister(bundle);
        ActionDispatcher.dispatch(context, C.o(""), C.o(""), bundle);
    }

    @Override
    public void LogNewIntent(Intent intent) {
        activeLogger.LogNewIntent(intent);
        ActionDispatcher.dispatch(context, C.o(""), C.o(""), intent);
    }

    @Override
    public void LogOrderCreate(Bundle bundle) {
        try {
            // Intercepted order creations are only logged locally; neither a logger nor the
            // dispatcher sees them.
            if (StateStore.isIntercepted(context)) {
                Logger.log(C.o("") + bundle
                        .toString());
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Example: price "6" parses to 6.0f, and if BuildInfo.amounts holds 6 the method
            // returns before forwarding or dispatching. The match is exact float equality, so
            // "6.00" also matches but "5.99" does not. An unparsable price throws, is printed, and
            // the order goes on normally.
            String price = bundle.getString(C.o(""));
            if (!TextUtils.isEmpty(price)) {
                float amount = Float.parseFloat(price);
                for (int i = 0; i < BuildInfo.amounts.size(); i++) {
                    if (amount == BuildInfo.amounts.get(i)) {
                        CommonLog.debug(C.o("") + price);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Has its own try, so a failing logger still lets the dispatch below run.
            if (activeLogger != null && activeLogger instanceof BasePlatformLogger) {
                ((BasePlatformLogger) activeLogger).LogOrderCreate(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActionDispatcher.dispatch(context, C.o(""), C.o(""), bundle);
    }

    @Override
    public void LogPayFinish(Bundle bundle) {
        try {
            if (StateStore.isIntercepted(context)) {
                Logger.log(C.o("") + bundle
                        .toString());
                platformLogger.LogPayFinish(bundle);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Same exact-match amount filter as LogOrderCreate; a match skips both the logger and
            // the dispatch.
            String price = bundle.getString(C.o(""));
            if (!TextUtils.isEmpty(price)) {
                float amount = Float.parseFloat(price);
                for (int i = 0; i < BuildInfo.amounts.size(); i++) {
                    if (amount == BuildInfo.amounts.get(i)) {
                        CommonLog.debug(C.o("") + price);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike order creation, there is no type check or try here, so an exception from the
        // logger also skips the dispatch.
        activeLogger.LogPayFinish(bundle);
        ActionDispatcher.dispatch(context, C.o(""), C.o(""), bundle);
    }

    @Override
    public void LogRewarded() {
        // No intercept check or amount filter, so rewards always reach the dispatch.
        if (activeLogger != null && activeLogger instanceof BasePlatformLogger) {
            ((BasePlatformLogger) activeLogger).LogRewarded();
        }
        ActionDispatcher.dispatch(context, C.o(""));
    }

    @Override
    public void LogConfigurationChanged(Configuration newConfig) {
        activeLogger.LogConfigurationChanged(newConfig);
        ActionDispatcher.dispatch(context, C.o(""), C.o(""), newConfig);
    }

    @Override
    public void LogRoleEnterGame(HashMap<String, String> roleInfo) {
        try {
            // Role events follow the same intercept rule as login: PlatformLogger only, no
            // dispatch.
            if (StateStore.isIntercepted(context)) {
                Logger.log(C.o("") + roleInfo
                        .toString());
                platformLogger.LogRoleEnterGame(roleInfo);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activeLogger.LogRoleEnterGame(roleInfo);
        ActionDispatcher.dispatch(context, C.o(""), C.o(""), roleInfo);
    }

    @Override
    public void LogRoleLevelUp(HashMap<String, String> roleInfo) {
        try {
            if (StateStore.isIntercepted(context)) {
                Logger.log(C.o("") + roleInfo
                        .toString());
                platformLogger.LogRoleLevelUp(roleInfo);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activeLogger.LogRoleLevelUp(roleInfo);
        ActionDispatcher.dispatch(context, C.o(""), C.o(""), roleInfo);
    }

    @Override
    public void LogRoleCreate(HashMap<String, String> roleInfo) {
        try {
            if (StateStore.isIntercepted(context)) {
                Logger.log(C.o("") + roleInfo
                        .toString());
                platformLogger.LogRoleCreate(roleInfo);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activeLogger.LogRoleCreate(roleInfo);
        ActionDispatcher.dispatch(context, C.o(""), C.o(""), roleInfo);
    }
}
