/*
 * Exercises MsdkCore as a game would: init, login, switch, logout, pay, exit, role reports,
 * lifecycle forwarding, permissions, ads, the handle bridge and event filtering. Channel and
 * Recording are installed by class name as the platform and its logger, and they append to the
 * static calls list. The game callback appends to game, so each test compares ordered lists.
 * init() runs onCreate and doInit, waits for a successful init and clears both lists. tearDown
 * restores the shared MAppBean fields and the logger class that tests change.
 */
package com.common.sdk.m.controller;

import static com.common.sdk.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;

import com.common.sdk.TestServer;
import com.common.sdk.bridge.confuse.core.ActionDispatcher;
import com.common.sdk.confuse.login.LoginDialog;
import com.common.sdk.m.CommonSdkCallback;
import com.common.sdk.m.confuse.game.GameInfo;
import com.common.sdk.m.confuse.remote.RemoteConfig;
import com.common.sdk.m.confuse.state.StateStore;
import com.common.sdk.m.model.AppConfigLoader;
import com.common.sdk.m.model.bean.MAppBean;
import com.common.sdk.m.platform.BasePlatformLogger;
import com.common.sdk.msdk.confuse.log.SdkLogger;
import com.common.sdk.open.interfaces.AdCallback;
import com.common.sdk.open.interfaces.CommonCallback;
import com.common.sdk.open.utils.OUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The game's calls to MsdkCore, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MsdkCoreTest {

    /** Platform and logger calls, in order. */
    static final List<String> calls = new ArrayList<>();
    /**
     * Each CommonSdkCallback event as one string, for example "login 1 true" for code 1 with a
     * non-null Bundle.
     */
    final List<String> game = new ArrayList<>();
    Activity activity;
    MsdkCore msdk;
    /**
     * The MAppBean that MsdkCore reads: a new MsdkCore sees changes made to it, which is why
     * tearDown writes its fields back.
     */
    MAppBean config;

    final CommonSdkCallback callback = new CommonSdkCallback() {
        public void onInitFinish(int code, String message) {
            game.add("init " + code);
        }

        public void onLoginFinish(int code, Bundle data) {
            game.add("login " + code + " " + (data != null));
        }

        public void onLogoutFinish(int code) {
            game.add("logout " + code);
        }

        public void onPayFinish(int code, String message) {
            game.add("pay " + code + " " + message);
        }

        public void onExitGame() {
            game.add("exit");
        }
    };

    /** A channel that records its hooks and holds init until told. */
    public static class Channel extends PlatformCore {
        /**
         * beforeInit keeps the callback without calling it, so mInit and the game's init result
         * wait until a test answers it with OUtils.callback. It is static because the channel
         * object is made by MsdkCore from its class name.
         */
        static CommonCallback held;

        public void beforeInit(Context context, CommonCallback commonCallback) {
            held = commonCallback;
        }

        public void mInit(Context context) {
            calls.add("mInit");
        }

        /**
         * Every hook only records its name; the tests check which hooks run and in what order.
         */
        public void mOnCreate(Context context, Bundle savedInstanceState) {
            calls.add("mOnCreate");
        }

        public void mOnStart() {
            calls.add("mOnStart");
        }

        public void mOnResume() {
            calls.add("mOnResume");
        }

        public void mOnPause() {
            calls.add("mOnPause");
        }

        public void mOnStop() {
            calls.add("mOnStop");
        }

        public void mOnRestart() {
            calls.add("mOnRestart");
        }

        public void mOnDestroy() {
            calls.add("mOnDestroy");
        }

        public void mOnNewIntent(Intent intent) {
            calls.add("mOnNewIntent");
        }

        public void mOnActivityResult(int requestCode, int resultCode, Intent data) {
            calls.add("mOnActivityResult");
        }

        public void mOnConfigurationChanged(Configuration newConfig) {
            calls.add("mOnConfigurationChanged");
        }

        public void mOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            calls.add("mOnRequestPermissionsResult");
        }

        public void mOnBackPressed() {
            calls.add("mOnBackPressed");
        }

        public void mOnWindowFocusChanged(boolean hasFocus) {
            calls.add("mOnWindowFocusChanged");
        }

        public void mOnSaveInstanceState(Bundle outState) {
            calls.add("mOnSaveInstanceState");
        }

        public void mOnRestoreInstanceState(Bundle savedInstanceState) {
            calls.add("mOnRestoreInstanceState");
        }

        public void mRoleEnterGame(HashMap<String, String> roleInfos) {
            calls.add("mRoleEnterGame");
        }

        public void mRoleUpgrade(HashMap<String, String> roleInfos) {
            calls.add("mRoleUpgrade");
        }

        public void mRoleUpdate(HashMap<String, String> roleInfos) {
            calls.add("mRoleUpdate");
        }

        public void mRoleCreate(HashMap<String, String> roleInfos) {
            calls.add("mRoleCreate");
        }
    }

    /** A channel logger that records its events. */
    public static class Recording extends BasePlatformLogger {
        public Recording(Context context) {
            super(context);
        }

        /**
         * Only these Log events are recorded; events without an override here never appear in
         * calls.
         */
        public void LogStart() {
            calls.add("LogStart");
        }

        public void LogResume() {
            calls.add("LogResume");
        }

        public void LogPause() {
            calls.add("LogPause");
        }

        public void LogStop() {
            calls.add("LogStop");
        }

        public void LogRestart() {
            calls.add("LogRestart");
        }

        public void LogDestroy() {
            calls.add("LogDestroy");
        }

        public void LogNewIntent(Intent intent) {
            calls.add("LogNewIntent");
        }

        public void LogActivityResult(int requestCode, int resultCode, Intent data) {
            calls.add("LogActivityResult");
        }

        public void LogConfigurationChanged(Configuration newConfig) {
            calls.add("LogConfigurationChanged");
        }

        public void LogLogin(Bundle bundle) {
            calls.add("LogLogin");
        }

        public void LogLogoutSuccess() {
            calls.add("LogLogoutSuccess");
        }

        public void LogOrderCreate(Bundle bundle) {
            calls.add("LogOrderCreate");
        }

        public void LogRewarded() {
            calls.add("LogRewarded");
        }

        public void LogRoleEnterGame(HashMap<String, String> roleInfo) {
            calls.add("LogRoleEnterGame");
        }

        public void LogRoleLevelUp(HashMap<String, String> roleInfo) {
            calls.add("LogRoleLevelUp");
        }

        public void LogRoleCreate(HashMap<String, String> roleInfo) {
            calls.add("LogRoleCreate");
        }
    }

    @Before
    public void setUp() {
        TestServer.start();
        // calls is static and outlives a test, so it is emptied before each one.
        calls.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        config = AppConfigLoader.load(activity);
        msdk = new MsdkCore();
    }

    @After
    public void tearDown() {
        // Restores the values the other tests expect: the config endpoint on the local server, no
        // platform class and the ad class the ad test uses.
        config.serverUrl = "http://127.0.0.1:8765/config";
        config.platformClass = "";
        config.adClass = "stub.StandInAds";
        // The logger class is held statically by PlatformLogCore and would otherwise stay
        // Recording for later tests.
        PlatformLogCore.setPlatformLoggerClass("");
    }

    private void init() {
        msdk.onCreate(activity, null);
        msdk.doInit(activity, "1001", callback);
        // Init answers asynchronously with code 1; both lists are then cleared so the test sees
        // only its own events.
        await(() -> game.contains("init 1"));
        game.clear();
        calls.clear();
    }

    private void recordChannel() {
        // Both are given by class name, so MsdkCore and PlatformLogCore build the objects from
        // these strings.
        config.platformClass = Channel.class.getName();
        PlatformLogCore.setPlatformLoggerClass(Recording.class.getName());
    }

    /**
     * A one-entry map; maps with equal values compare equal, which the serverSelect check relies
     * on.
     */
    private static HashMap<String, String> infos(String value) {
        HashMap<String, String> infos = new HashMap<>();
        infos.put("", value);
        return infos;
    }

    /**
     * Counts the ACTION_EVENT broadcasts sent so far. Robolectric keeps all of this test's
     * broadcasts, so tests compare the count before and after.
     */
    private int events() {
        int count = 0;
        for (Intent intent : shadowOf(activity.getApplication()).getBroadcastIntents()) {
            count += ActionDispatcher.ACTION_EVENT.equals(intent.getAction()) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void initFetchesTheRemoteConfigAndReportsAFailedFetch() {
        init();
        // After init, these endpoints come from the server's answer, which carries TestServer.URL.
        assertEquals(TestServer.URL, RemoteConfig.orderUrl);
        assertEquals(TestServer.URL, RemoteConfig.loginUrl);

        // A new MsdkCore is built after changing serverUrl; the failed config fetch reaches the
        // game as init -1.
        config.serverUrl = TestServer.DOWN;
        msdk = new MsdkCore();
        msdk.doInit(activity, "1001", callback);
        await(() -> game.contains("init -1"));
    }

    @Test
    public void configGettersGiveTheSettings() {
        init();
        assertEquals("1.0.0", msdk.getSdkVer(activity));
        assertEquals("1001", msdk.getPid(activity));
        assertEquals("2001", msdk.getPMid(activity));
        assertEquals("3001", msdk.getMid(activity));
        assertEquals("4001", msdk.getGid(activity));
        assertEquals("wx0000000000000000", msdk.getWechatAppId());
    }

    @Test
    public void loginShowsTheLoginScreenAndReportsItsResult() {
        // Installed before init, as every test here does before MsdkCore first runs.
        PlatformLogCore.setPlatformLoggerClass(Recording.class.getName());
        init();
        msdk.userLogin(activity);
        LoginDialog dialog = (LoginDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Feeds a login response straight into the dialog's API, so no network call is made. The
        // result, LogLogin and the dialog closing all happen before handleResponse returns.
        dialog.getApi().handleResponse("{\"\":{\"\":\"token\"}}", "", false, false, dialog.getTag());
        assertEquals(Arrays.asList("login 1 true"), game);
        assertEquals(Arrays.asList("LogLogin"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void switchResetsTheAccountAndShowsTheLoginScreen() {
        init();
        GameInfo.setUserToken(activity, "token");
        msdk.userSwitch(activity);
        // userSwitch empties the stored token and opens a new login dialog.
        assertEquals("", GameInfo.getUserToken(activity));
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
    }

    @Test
    public void logoutClearsTheTokenAndIsLogged() {
        PlatformLogCore.setPlatformLoggerClass(Recording.class.getName());
        init();
        GameInfo.setUserToken(activity, "token");
        msdk.userLogout(activity);
        assertEquals("", GameInfo.getUserToken(activity));
        // Logout answers synchronously with code 1 and one LogLogoutSuccess.
        assertEquals(Arrays.asList("logout 1"), game);
        assertEquals(Arrays.asList("LogLogoutSuccess"), calls);
    }

    @Test
    public void payReportsTheServersAnswerOrTheMissingEndpoint() {
        PlatformLogCore.setPlatformLoggerClass(Recording.class.getName());
        init();
        msdk.userPay(activity, infos("6"));
        // LogOrderCreate is recorded before the server answers, while the pay result arrives
        // later.
        assertEquals(Arrays.asList("LogOrderCreate"), calls);
        await(() -> !game.isEmpty());
        // The server's body comes back as the pay message, with code -1.
        assertEquals("pay -1 {\"\":{\"\":{\"\":\"" + TestServer.URL + "\"}}}", game.get(0));

        RemoteConfig.orderUrl = "";
        // With no order endpoint the 404 failure is immediate; only the start of the message is
        // checked.
        msdk.userPay(activity, infos("6"));
        assertTrue(game.get(1).startsWith("pay 404"));
    }

    @Test
    public void exitReachesTheGame() {
        init();
        msdk.doExitGame(activity);
        // doExitGame reaches the game synchronously.
        assertEquals(Arrays.asList("exit"), game);
    }

    @Test
    public void roleReportsKeepTheInfosAndReachPlatformAndLogger() {
        // Only onCreate runs here, without init, before the role reports.
        recordChannel();
        msdk.onCreate(activity, null);
        calls.clear();
        msdk.roleEnterGame(infos("enter"));
        msdk.roleLevelUp(infos("level"));
        msdk.roleChangeName(infos("name"));
        msdk.roleCreate(infos("create"));
        msdk.serverSelect(infos("server"));
        // Role reports are posted to the main looper, so nothing is recorded until it is idled.
        assertTrue(calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // Each report runs the channel hook, then the logger event. roleChangeName has no logger
        // event and serverSelect reaches neither, yet its infos are the ones the platform keeps
        // last.
        assertEquals(Arrays.asList("mRoleEnterGame", "LogRoleEnterGame", "mRoleUpgrade", "LogRoleLevelUp",
                "mRoleUpdate", "mRoleCreate", "LogRoleCreate"), calls);
        assertEquals(infos("server"), msdk.delegate.platform.getRoleInfos());
    }

    @Test
    public void theOwnLoggerReportsRoleEventsToTheServer() {
        init();
        // With no channel logger class set, SdkLogger output under the msdk tag shows the role
        // report being sent.
        SdkLogger.setDebug(true);
        msdk.roleEnterGame(infos("enter"));
        await(() -> ShadowLog.getLogsForTag("msdk").stream().anyMatch(log -> log.msg.startsWith("report role_enter_game: {")));
        SdkLogger.setDebug(false);
    }

    @Test
    public void lifecycleReachesTheChannelAndItsLogger() {
        recordChannel();
        msdk.onCreate(activity, null);
        // Counted after onCreate, so that call's broadcasts are excluded.
        int before = events();
        msdk.onStart();
        msdk.onResume();
        msdk.onPause();
        msdk.onStop();
        msdk.onRestart();
        msdk.onDestroy();
        msdk.onNewIntent(new Intent());
        msdk.onActivityResult(1, Activity.RESULT_OK, null);
        msdk.onConfigurationChanged(new Configuration());
        msdk.onRequestPermissionsResult(1, new String[0], new int[0]);
        msdk.onBackPressed();
        msdk.onWindowFocusChanged(true);
        msdk.onSaveInstanceState(new Bundle());
        msdk.onRestoreInstanceState(new Bundle());
        // For each call the channel hook runs before the logger event; the last five calls have no
        // logger event at all.
        assertEquals(Arrays.asList("mOnCreate", "mOnStart", "LogStart", "mOnResume", "LogResume", "mOnPause", "LogPause",
                "mOnStop", "LogStop", "mOnRestart", "LogRestart", "mOnDestroy", "LogDestroy", "mOnNewIntent", "LogNewIntent",
                "mOnActivityResult", "LogActivityResult", "mOnConfigurationChanged", "LogConfigurationChanged",
                "mOnRequestPermissionsResult", "mOnBackPressed", "mOnWindowFocusChanged", "mOnSaveInstanceState",
                "mOnRestoreInstanceState"), calls);
        // One broadcast per logged event: Start, Resume, Pause, Stop, Restart, Destroy, NewIntent,
        // ActivityResult and ConfigurationChanged give 9.
        assertEquals(9, events() - before);
    }

    @Test
    public void aChannelCanHoldInitBackAndAskForPermissions() {
        recordChannel();
        // doInit runs without onCreate; the channel's beforeInit holds the callback, so mInit has
        // not run yet.
        msdk.doInit(activity, "1001", callback);
        assertTrue(calls.isEmpty());
        // Answering the held callback with 1 runs mInit at once; the game's init result then
        // arrives asynchronously.
        OUtils.callback(Channel.held, 1);
        assertEquals(Arrays.asList("mInit"), calls);
        await(() -> game.contains("init 1"));

        List<Boolean> granted = new ArrayList<>();
        PlatformCore platform = msdk.delegate.platform;
        // CAMERA is not granted yet, so the listener waits for the permission result.
        platform.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, granted::add);
        assertTrue(granted.isEmpty());
        // The result must carry PermissionUtil.REQUEST_CODE to reach the waiting listener, which
        // gets true for a grant.
        msdk.onRequestPermissionsResult(com.common.sdk.framework.permission.PermissionUtil.REQUEST_CODE,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Arrays.asList(true), granted);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Already granted, the second request answers true at once.
        platform.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, granted::add);
        assertEquals(Arrays.asList(true, true), granted);
    }

    @Test
    public void adsReachTheProviderAndARewardIsLogged() {
        PlatformLogCore.setPlatformLoggerClass(Recording.class.getName());
        List<String> answers = new ArrayList<>();
        AdCallback ad = new AdCallback() {
            public void onSuccess(JSONObject result) {
                // The result's action and kind fields show which call answered.
                answers.add(result.optString("action") + " " + result.optString("kind"));
            }

            public void onFail(int code, String message) {
                answers.add("fail " + code + " " + message);
            }
        };
        JSONObject options = new JSONObject();
        msdk.loadBannerAd(activity, options, ad);
        msdk.destroyBannerAd(activity, options, ad);
        msdk.loadFullVideoAd(activity, options, ad);
        msdk.showFullVideoAd(activity, options, ad);
        msdk.loadInterstitialAd(activity, options, ad);
        msdk.showInterstitialAd(activity, options, ad);
        msdk.loadNativeAd(activity, options, ad);
        msdk.destroyNativeAd(activity, options, ad);
        msdk.showSplashAd(activity, options, ad);
        msdk.loadRewardAd(activity, options, ad);
        msdk.showRewardAd(activity, options, ad);
        // Every ad call answers before returning, one entry per call, in call order.
        assertEquals(Arrays.asList("load banner", "destroy banner", "load fullVideo", "show fullVideo", "load interstitial",
                "show interstitial", "load native", "destroy native", "show splash", "load reward", "show reward"), answers);
        // Only showRewardAd logs LogRewarded; loading a reward ad logs nothing.
        assertEquals(Arrays.asList("LogRewarded"), calls);

        config.adClass = "";
        // A new MsdkCore is built after adClass is cleared; without a provider the call fails with
        // -1 and the message checked below.
        new MsdkCore().showRewardAd(activity, options, ad);
        assertEquals("fail -1 no ad provider", answers.get(11));
    }

    @Test
    public void handleAnswersWithTheStartedActivitysResult() throws Exception {
        List<JSONObject> results = new ArrayList<>();
        msdk.onCreate(activity, null);
        // The JSON names an activity class; handle starts that activity for a result.
        msdk.handle(activity, new JSONObject().put("", "example.Bridge"), results::add);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("example.Bridge", started.getComponent().getClassName());
        // Passing REQUEST_CODE routes the result to handle's callback, which receives the extra's
        // JSON text parsed into an object.
        msdk.onActivityResult(ActionDispatcher.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("", "{\"\":1}"));
        assertEquals(1, results.get(0).getInt(""));
    }

    @Test
    public void interceptedAndTestAmountEventsStayOffTheChannelLogger() {
        PlatformLogCore.setPlatformLoggerClass(Recording.class.getName());
        init();
        int before = events();
        // An amount of 0.01 produces neither a logger call nor an event broadcast.
        msdk.userPay(activity, infos("0.01"));
        assertTrue(calls.isEmpty());
        assertEquals(before, events());

        // Once verified is set, pay, logout and even a direct LogLogin on the delegate's logger
        // stay silent, so the filter sits in that logger itself.
        StateStore.setVerified(activity, true);
        msdk.userPay(activity, infos("6"));
        msdk.userLogout(activity);
        msdk.delegate.logger.LogLogin(new Bundle());
        assertTrue(calls.isEmpty());
        assertEquals(before, events());
    }

    @Test
    public void aChannelLoggerThatFailsToLoadFallsBackToTheOwnLogger() {
        PlatformLogCore.setPlatformLoggerClass("no.such.Logger");
        // Passes as long as an unloadable logger class makes nothing here throw.
        new PlatformLogCore(activity).LogStart();
    }
}
