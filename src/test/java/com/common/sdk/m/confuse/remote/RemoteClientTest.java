/*
 * Calls each RemoteClient request against the local server and checks the body or failure code
 * that reaches the HttpCallBack. It then checks how RemoteConfig.loadConfig mixes cached and
 * fetched values, and how the SdkLogger debug switch gates log output. RemoteConfig fields are
 * static, so each test sets the ones it needs, mostly through pointAllAt.
 */
package com.common.sdk.m.confuse.remote;

import static com.common.sdk.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.common.sdk.TestServer;
import com.common.sdk.framework.http.HttpCallBack;
import com.common.sdk.framework.pay.PayOrder;
import com.common.sdk.framework.utils.CommonLog;
import com.common.sdk.m.confuse.core.SdkContext;
import com.common.sdk.msdk.confuse.log.SdkLogger;
import com.common.sdk.open.utils.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The server client, the remote config and the debug switch. */
@RunWith(RobolectricTestRunner.class)
public class RemoteClientTest {

    /**
     * The body the local server gives every request; fed to loadConfig, it sets loginUrl,
     * orderUrl, logUrl and sessionId to TestServer.URL.
     */
    static final String ANSWER = "{\"\":{\"\":{\"\":\"" + TestServer.URL + "\"}}}";
    final List<String> answers = new ArrayList<>();
    /**
     * Successes add the body and failures add "fail " plus the code, so one list shows both
     * outcomes.
     */
    final HttpCallBack callBack = new HttpCallBack() {
        public void onSuccess(String result) {
            answers.add(result);
        }

        public void onFail(int code, String message) {
            answers.add("fail " + code);
        }
    };
    Application context;
    RemoteClient client;

    @Before
    public void setUp() {
        TestServer.start();
        context = RuntimeEnvironment.getApplication();
        SdkContext.appContext = context;
        client = new RemoteClient(context);
    }

    /**
     * Gives every listed RemoteConfig field the same string, including pid, sdkKey and gameKey.
     */
    private static void pointAllAt(String url) {
        RemoteConfig.serverUrl = RemoteConfig.baseUrl = RemoteConfig.pid = RemoteConfig.loginUrl = url;
        RemoteConfig.statUrl = RemoteConfig.sessionId = RemoteConfig.notifyUrl = RemoteConfig.sdkKey = url;
        RemoteConfig.initUrl = RemoteConfig.updateUrl = RemoteConfig.orderUrl = RemoteConfig.gameKey = url;
        RemoteConfig.appInfo = RemoteConfig.logUrl = url;
    }

    @Test
    public void everyCallReachesTheServerAndGetsItsAnswer() {
        pointAllAt(TestServer.URL);
        client.fetchConfig(callBack, false);
        client.postEncrypted("event", "data", callBack, false, "");
        client.postPlain("event", "data", callBack, false, "");
        client.postLogin("uid", "data", callBack, false);
        client.reportStat("data", callBack);
        client.postSession("data", callBack);
        client.notify("data", callBack);
        client.submitSdk("module", "data", callBack);
        client.postInit("data", callBack);
        client.postUpdate("1.0.0", "params", TestServer.URL, callBack, false);
        client.postPayOrder(new PayOrder(new HashMap<>()), callBack, false);
        client.postGameData("event", "arg", "data", callBack, false, "key");
        client.requestAppInfo("4001", "1001", callBack);
        client.reportEvent("event", "data", "1", callBack, false);
        // Fourteen calls above, so fourteen answers; order does not matter because every answer
        // must equal ANSWER.
        await(() -> answers.size() == 14);
        for (String answer : answers) {
            assertEquals(ANSWER, answer);
        }
    }

    @Test
    public void anEmptyEndpointFailsWithoutARequest() {
        // With an empty orderUrl the 404 failure is delivered before postPayOrder returns, so no
        // await is needed.
        RemoteConfig.orderUrl = "";
        client.postPayOrder(new PayOrder(new HashMap<>()), callBack, false);
        assertEquals("fail 404", answers.get(0));
    }

    @Test
    public void aServerThatIsDownFails() {
        pointAllAt(TestServer.DOWN);
        client.postLogin("uid", "data", callBack, false);
        // A refused connection arrives asynchronously as code -1.
        await(() -> !answers.isEmpty());
        assertEquals("fail -1", answers.get(0));
    }

    @Test
    public void loadConfigTakesTheCacheThenTheAnswer() throws Exception {
        // All fields are emptied first so values taken from the cache can be told apart.
        pointAllAt("");
        SpUtils.put(context, "", "cached");
        // A null answer fills only some fields from the stored value: sessionId and appInfo take
        // cached, while loginUrl stays empty.
        RemoteConfig.loadConfig(null);
        assertEquals("cached", RemoteConfig.sessionId);
        assertEquals("cached", RemoteConfig.appInfo);
        assertEquals("", RemoteConfig.loginUrl);

        // A real answer overwrites the fields, sessionId included, so the fetched value wins over
        // the cache.
        RemoteConfig.loadConfig(new JSONObject(ANSWER));
        assertEquals(TestServer.URL, RemoteConfig.loginUrl);
        assertEquals(TestServer.URL, RemoteConfig.orderUrl);
        assertEquals(TestServer.URL, RemoteConfig.logUrl);
        assertEquals(TestServer.URL, RemoteConfig.sessionId);
    }

    @Test
    public void theDebugSwitchTurnsTheOutputOnAndOff() {
        // setDebug mirrors its argument into CommonLog.isDebug, so turning it off silences both
        // SdkLogger.info and CommonLog.log.
        SdkLogger.setDebug(true);
        assertTrue(CommonLog.isDebug);
        SdkLogger.info("on");
        SdkLogger.setDebug(false);
        SdkLogger.info("off");
        CommonLog.log("off");
        List<String> logged = new ArrayList<>();
        // ShadowLog holds every line logged in this test; after setDebug(false), neither off line
        // may appear.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            logged.add(item.msg);
        }
        assertTrue(logged.contains("on"));
        assertTrue(!logged.contains("off"));
    }
}
