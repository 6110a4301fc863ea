/*
 * Hosts MsdkCore in an Activity: onCreate starts the local SdkServer and initializes the SDK, and
 * the init callback then makes the login, pay, role and rewarded-ad calls in turn. Lifecycle,
 * activity-result and permission events are passed to the same msdk instance. payDone and adDone
 * are the only state shared with the test, which polls them to know when the run is over.
 */
package example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.common.sdk.m.CommonSdkCallback;
import com.common.sdk.m.controller.MsdkCore;
import com.common.sdk.open.interfaces.AdCallback;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

import stub.SdkServer;

/** A game's Activity: it forwards its lifecycle to MsdkCore, makes the game's calls and prints every callback. */
public class GameActivity extends Activity {

    /**
     * A single instance made at construction, so it exists before onCreate forwards to it and
     * serves every later call.
     */
    final MsdkCore msdk = new MsdkCore();
    /**
     * Set in onPayFinish whatever its code, so it marks that pay finished, not that it succeeded;
     * volatile so the test's polling sees the write.
     */
    volatile boolean payDone;
    /**
     * Set on both ad success and ad failure, so the wait ends either way.
     */
    volatile boolean adDone;

    /**
     * Handed to the SDK only in doInit, so its methods report results of calls started from
     * onCreate onward.
     */
    private final CommonSdkCallback callback = new CommonSdkCallback() {
        @Override
        public void onInitFinish(int code, String message) {
            System.out.println("onInitFinish " + code + " " + message);
            // The game's calls wait for init to report back, and they are made whatever the init
            // code, failures included.
            msdk.userLogin(GameActivity.this);
            HashMap<String, String> payInfos = new HashMap<>();
            payInfos.put("", "6");
            msdk.userPay(GameActivity.this, payInfos);
            HashMap<String, String> roleInfos = new HashMap<>();
            roleInfos.put("", "hero");
            msdk.roleEnterGame(roleInfos);
            msdk.showRewardAd(GameActivity.this, new JSONObject(), new AdCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    System.out.println("ad onSuccess " + result);
                    adDone = true;
                }

                @Override
                public void onFail(int code, String message) {
                    System.out.println("ad onFail " + code + " " + message);
                    adDone = true;
                }
            });
        }

        @Override
        public void onLoginFinish(int code, Bundle data) {
            // Only printed; login, logout and exit results do not end the test's wait.
            System.out.println("onLoginFinish " + code + " " + data);
        }

        @Override
        public void onLogoutFinish(int code) {
            System.out.println("onLogoutFinish " + code);
        }

        @Override
        public void onPayFinish(int code, String message) {
            System.out.println("onPayFinish " + code + " " + message);
            payDone = true;
        }

        @Override
        public void onExitGame() {
            System.out.println("onExitGame");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Started before the SDK is touched, so it is already listening when init begins; if
            // the port is taken, the IOException is rethrown unchecked and Activity creation
            // fails.
            SdkServer.start(8765);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Forwarded before doInit so the SDK has seen the Activity created before init starts.
        msdk.onCreate(this, savedInstanceState);
        msdk.doInit(this, "1001", callback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded after super here and in the two methods below, so the Activity's own handling
        // runs first.
        msdk.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        msdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        msdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
