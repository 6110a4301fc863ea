/*
 * Builds and sends the SDK's HTTP requests to the endpoints held in RemoteConfig's static fields.
 * Most public methods fill a HashMap of parameters, often with a signature from SignHelper.sign
 * over a small JSON object and the value of CommonUtil.getPhoneIMEI. They then hand the map to
 * postRemote or postRemoteEncrypted. Those two helpers differ only in whether
 * ParamsUtil.buildParams or buildEncryptedParams prepares the map, and both dispatch through the
 * one HttpManager made in the constructor. URLs are read from RemoteConfig at call time, so values
 * set by RemoteConfig.loadConfig apply to every later request, and results reach the caller only
 * through the HttpCallBack.
 */
package com.common.sdk.m.confuse.remote;

import android.content.Context;
import android.text.TextUtils;

import com.common.sdk.framework.http.HttpCallBack;
import com.common.sdk.framework.http.HttpManager;
import com.common.sdk.framework.http.RequestEntity;
import com.common.sdk.framework.pay.PayOrder;
import com.common.sdk.framework.utils.CommonUtil;
import com.common.sdk.framework.utils.ParamsUtil;
import com.common.sdk.m.confuse.crypto.SignHelper;
import com.common.sdk.m.confuse.game.GameInfo;
import com.common.sdk.m.confuse.util.DataEncoder;
import com.common.sdk.msdk.confuse.log.SdkLogger;
import com.common.sdk.open.utils.C;

import java.util.HashMap;

import org.json.JSONObject;

public class RemoteClient {

    private Context context;
    /**
     * Every request method shares this single HttpManager, and the two send helpers reset its log
     * flag before each send.
     */
    private HttpManager httpClient;

    // resolves string constants when the class loads
    static {
        C.o("");
        C.o("");
    }

    public RemoteClient(Context context) {
        this.context = context;
        this.httpClient = new HttpManager(context);
    }

    /**
     * Posts an empty parameter map straight to RemoteConfig.serverUrl without going through
     * postRemote, so there is no empty-URL check and no ParamsUtil processing; the encrypt flag
     * becomes the entity's needCheckTarget.
     */
    public void fetchConfig(HttpCallBack callBack, boolean encrypt) {
        RequestEntity entity = new RequestEntity();
        entity.setUrl(RemoteConfig.serverUrl);
        entity.setNeedCheckTarget(encrypt);
        entity.setSignKey(C.o(""));
        HashMap<String, String> params = new HashMap<String, String>();
        entity.setParams(params);
        httpClient.doPost(entity, callBack);
    }

    /**
     * Signs a JSON object holding eventCode and the DataEncoder-encoded data, then sends only the
     * signature and fixed fields to RemoteConfig.baseUrl; the data itself is not put in the map.
     */
    public void postEncrypted(String eventCode, String data, HttpCallBack callBack, boolean encrypt, String encryptKey) {
        try {
            // A null or empty encryptKey falls back to a string resource looked up through
            // CommonUtil.getStringByName, so callers may pass null here.
            if (TextUtils.isEmpty(encryptKey)) {
                encryptKey = CommonUtil.getStringByName(C.o(""), context);
            }
            JSONObject obj = new JSONObject();
            obj.put(C.o(""), eventCode);
            String encode = DataEncoder.encode(data);
            obj.put(C.o(""), encode);
            String signV = SignHelper.sign(context, obj.toString());
            SdkLogger.info(C.o("") + obj.toString());
            SdkLogger.info(C.o("") + signV);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(C.o(""), C.o(""));
            map.put(C.o(""), CommonUtil.getPhoneIMEI(context));
            map.put(C.o(""), signV);
            postRemote(C.o(""), RemoteConfig.baseUrl, map, encrypt, encryptKey, callBack);
        } catch (Exception e) {
            SdkLogger.info(C.o(""));
            e.printStackTrace();
        }
    }

    /**
     * Unlike postEncrypted, only eventCode is signed and data goes into the map unencoded,
     * addressed to RemoteConfig.pid; encryptKey is passed on as given, with no fallback.
     */
    public void postPlain(String eventCode, String data, HttpCallBack callBack,
                          boolean encrypt, String encryptKey) {
        try {
            JSONObject obj = new JSONObject();
            obj.put(C.o(""), eventCode);
            String signV = SignHelper.sign(context, obj.toString());
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(C.o(""), signV);
            map.put(C.o(""), data);
            map.put(C.o(""), C.o(""));
            map.put(C.o(""), CommonUtil.getPhoneIMEI(context));
            postRemote(C.o(""), RemoteConfig.pid, map, encrypt, encryptKey, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as postEncrypted, but keyed on uid, sent to RemoteConfig.loginUrl, and with a
     * fixed sign key instead of one from the caller.
     */
    public void postLogin(String uid, String data,
                          HttpCallBack callBack, boolean encrypt) {
        try {
            JSONObject obj = new JSONObject();
            obj.put(C.o(""), uid);
            String encode = DataEncoder.encode(data);
            obj.put(C.o(""), encode);
            String signV = SignHelper.sign(context, obj.toString());//sign加密串
            SdkLogger.info(C.o("") + obj.toString());
            SdkLogger.info(C.o("") + signV);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(C.o(""), C.o(""));
            map.put(C.o(""), CommonUtil.getPhoneIMEI(context));
            map.put(C.o(""), signV);
            postRemote(C.o(""), RemoteConfig.loginUrl, map, encrypt, C.o(""), callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Signs signData and sends only the signature plus fixed fields to RemoteConfig.statUrl with
     * needCheckTarget false; exceptions are dropped without logging, so on failure the callback
     * hears nothing.
     */
    public void reportStat(String signData, HttpCallBack callBack) {
        try {
            JSONObject obj = new JSONObject();
            obj.put(C.o(""), signData);
            String signV = SignHelper.sign(context, obj.toString());//sign加密串
            SdkLogger.info(C.o("") + obj.toString());
            SdkLogger.info(C.o("") + signV);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(C.o(""), signV);
            map.put(C.o(""), C.o(""));
            map.put(C.o(""), C.o(""));
            map.put(C.o(""), CommonUtil.getPhoneIMEI(context));
            postRemote(C.o(""), RemoteConfig.statUrl, map, false, C.o(""), callBack);
        } catch (Exception e) {
        }
    }

    /**
     * Same flow as reportStat, but the target is RemoteConfig.sessionId, which loadConfig sets
     * both from preferences and from the server response.
     */
    public void postSession(String signData, HttpCallBack callBack) {
        try {
            JSONObject obj = new JSONObject();
            obj.put(C.o(""), signData);
            SdkLogger.info(C.o("") + obj);
            String signV = SignHelper.sign(context, obj.toString());//sign加密串
            SdkLogger.info(C.o("") + signV);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(C.o(""), signV);
            map.put(C.o(""), C.o(""));
            map.put(C.o(""), CommonUtil.getPhoneIMEI(context));
            postRemote(C.o(""), RemoteConfig.sessionId, map, false, C.o(""), callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow aimed at RemoteConfig.notifyUrl; errors are silently dropped here too.
     */
    public void notify(String signData, HttpCallBack callBack) {
        try {
            JSONObject obj = new JSONObject();
            obj.put(C.o(""), signData);
            String signV = SignHelper.sign(context, obj.toString());//sign加密串
            SdkLogger.info(C.o("") + obj.toString());
            SdkLogger.info(C.o("") + signV);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(C.o(""), signV);
            map.put(C.o(""), C.o(""));
            map.put(C.o(""), CommonUtil.getPhoneIMEI(context));
            postRemote(C.o(""), RemoteConfig.notifyUrl, map, false, C.o(""), callBack);
        } catch (Exception e) {
        }
    }

    /**
     * Unlike the other signed calls, this sends submitData itself as well as its signature,
     * together with the caller's module string, to RemoteConfig.sdkKey.
     */
    public void submitSdk(String module, String submitData, HttpCallBack callBack) {
        try {
            JSONObject obj = new JSONObject();
            obj.put(C.o(""), submitData);
            String signV = SignHelper.sign(context, obj.toString());//sign加密串
            SdkLogger.info(C.o("") + obj.toString());
            SdkLogger.info(C.o("") + signV);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(C.o(""), module);
            map.put(C.o(""), signV);
            map.put(C.o(""), submitData);
            map.put(C.o(""), C.o(""));
            map.put(C.o(""), CommonUtil.getPhoneIMEI(context));
            postRemote(C.o(""), RemoteConfig.sdkKey, map, false, C.o(""), callBack);
        } catch (Exception e) {
        }
    }

    /**
     * Goes through the encrypted path, adding the game pid and id from GameInfo and a timestamp in
     * whole seconds: 1700000123456 ms is divided by 1000L and contributes 1700000123 after the
     * constant prefix.
     */
    public void postInit(String data, HttpCallBack callBack) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(C.o(""), GameInfo.getGamePid(context));
        map.put(C.o(""), GameInfo.getGameId(context));
        map.put(C.o(""), data);
        map.put(C.o(""), C.o("") + System.currentTimeMillis() / 1000L);
        postRemoteEncrypted(C.o(""), RemoteConfig.initUrl, map, false, C.o(""), callBack);
    }

    /**
     * Only params is DataEncoder-encoded before the whole map is prepared by buildEncryptedParams;
     * sdkVer and callBackUrl are put in as given.
     */
    public void postUpdate(String sdkVer, String params, String callBackUrl,
                           HttpCallBack callBack, boolean needCheckTarget) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(C.o(""), GameInfo.getGamePid(context));
        map.put(C.o(""), GameInfo.getGameId(context));
        map.put(C.o(""), C.o(""));
        map.put(C.o(""), sdkVer);
        map.put(C.o(""), C.o(""));
        map.put(C.o(""), callBackUrl);
        map.put(C.o(""), DataEncoder.encode(params));
        map.put(C.o(""), C.o("") + System.currentTimeMillis() / 1000L);
        postRemoteEncrypted(C.o(""), RemoteConfig.updateUrl, map, needCheckTarget,
                C.o(""), callBack);
    }

    /**
     * Copies each PayOrder field plus the user token from GameInfo into the map, computes no
     * signature, and sends it through the plain path to RemoteConfig.orderUrl; a null order throws
     * NullPointerException, which nothing here catches.
     */
    public void postPayOrder(PayOrder order, HttpCallBack callBack,
                              boolean needCheckTarget) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(C.o(""), GameInfo.getUserToken(context));
        map.put(C.o(""), order.getCpOrderId());
        map.put(C.o(""), order.getProductId());
        map.put(C.o(""), order.getProductName());
        map.put(C.o(""), order.getAmount());
        map.put(C.o(""), order.getServerId());
        map.put(C.o(""), order.getRoleId());
        map.put(C.o(""), order.getRoleName());
        map.put(C.o(""), order.getRoleLevel());
        map.put(C.o(""), CommonUtil.getPhoneIMEI(context));
        map.put(C.o(""), C.o(""));
        map.put(C.o(""), order.getExtInfo());
        postRemote(C.o(""), RemoteConfig.orderUrl, map, needCheckTarget,
                C.o(""), callBack);
    }

    /**
     * If building or signing the JSON fails, the signature entry is left out but the request is
     * still sent, because the fixed fields and game_data are added after the try block.
     */
    public void postGameData(String event, String arg, String game_data,
                             HttpCallBack callBack, boolean needCheckTarget, String signKey) {
        HashMap<String, String> map = new HashMap<String, String>();
        JSONObject obj = new JSONObject();
        try {
            obj.put(C.o(""), event);
            obj.put(C.o(""), arg);
            String signV = SignHelper.sign(context, obj.toString());//sign加密串
            map.put(C.o(""), signV);
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put(C.o(""), C.o(""));
        map.put(C.o(""), CommonUtil.getPhoneIMEI(context));
        map.put(C.o(""), game_data);
        postRemote(C.o(""), RemoteConfig.gameKey, map, needCheckTarget,
                signKey, callBack);
    }

    /**
     * An empty or null url reports code 404 to the callback and sends nothing; otherwise
     * ParamsUtil.buildParams processes the map. The request is a POST only when methodType equals
     * the C.o constant, and any other value sends it as a GET.
     */
    private void postRemote(String methodType, String url,
                            HashMap<String, String> params, boolean needCheckTarget,
                            String signKey, HttpCallBack callBack) {
        if (TextUtils.isEmpty(url)) {
            callBack.onFail(404, C.o(""));
            return;
        }
        RequestEntity entity = new RequestEntity();
        entity.setUrl(url);
        entity.setParams(ParamsUtil.buildParams(context, params));
        entity.setNeedCheckTarget(needCheckTarget);
        entity.setSignKey(signKey);
        // Logging follows SdkLogger.isDebug at each call, so changing that flag affects the next
        // request.
        httpClient.setLogEnabled(SdkLogger.isDebug);
        if (C.o("").equals(methodType)) {
            httpClient.doPost(entity, callBack);
        } else {
            httpClient.doGet(entity, callBack);
        }
    }

    /**
     * Identical to postRemote except that ParamsUtil.buildEncryptedParams prepares the map.
     */
    private void postRemoteEncrypted(String methodType, String url,
                                     HashMap<String, String> params, boolean needCheckTarget,
                                     String signKey, HttpCallBack callBack) {
        if (TextUtils.isEmpty(url)) {
            callBack.onFail(404, C.o(""));
            return;
        }
        RequestEntity entity = new RequestEntity();
        entity.setUrl(url);
        entity.setParams(ParamsUtil.buildEncryptedParams(context, params));
        entity.setNeedCheckTarget(needCheckTarget);
        entity.setSignKey(signKey);
        httpClient.setLogEnabled(SdkLogger.isDebug);
        if (C.o("").equals(methodType)) {
            httpClient.doPost(entity, callBack);
        } else {
            httpClient.doGet(entity, callBack);
        }
    }

    /**
     * Sends the caller's gameId and gamePid together with the locally stored values from GameInfo
     * to RemoteConfig.appInfo through the encrypted path.
     */
    public void requestAppInfo(String gameId, String gamePid, HttpCallBack callBack) {
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(C.o(""), gameId);
            map.put(C.o(""), gamePid);
            map.put(C.o(""), GameInfo.getGamePid(context));
            map.put(C.o(""), GameInfo.getGameId(context));
            postRemoteEncrypted(C.o(""), RemoteConfig.appInfo, map,
                    false, C.o(""), callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encrypted report to RemoteConfig.logUrl carrying signData, apd, apiVer and a timestamp in
     * seconds, alongside the game pid and id.
     */
    public void reportEvent(String signData, String apd, String apiVer,
                            HttpCallBack callBack, boolean needCheckTarget) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(C.o(""), GameInfo.getGamePid(context));
        map.put(C.o(""), GameInfo.getGameId(context));
        map.put(C.o(""), signData);
        map.put(C.o(""), apd);
        map.put(C.o(""), apiVer);
        map.put(C.o(""), C.o("") + System.currentTimeMillis() / 1000L);
        postRemoteEncrypted(C.o(""), RemoteConfig.logUrl, map, needCheckTarget,
                C.o(""), callBack);
    }
}
