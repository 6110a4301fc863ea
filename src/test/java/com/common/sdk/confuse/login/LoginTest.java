/*
 * Drives the login dialog, guest confirmation, token bridge, verify button, auth flow and account
 * popups through Robolectric against the local server, checking callback results, toasts and
 * dialog state. setUp points the login-related RemoteConfig URLs at TestServer.URL and saves two
 * accounts before each test. show() opens the dialog through LoginManager. awaitLogin() waits for
 * the first callback result and requires it to be a success with the dialog closed.
 */
package com.common.sdk.confuse.login;

import static com.common.sdk.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.common.sdk.TestServer;
import com.common.sdk.bridge.confuse.core.ActionDispatcher;
import com.common.sdk.bridge.confuse.core.ConfigApi;
import com.common.sdk.framework.interfaces.SdkResultCallback;
import com.common.sdk.framework.model.LocalStore;
import com.common.sdk.framework.view.loading.LoadingDialog;
import com.common.sdk.m.confuse.account.AccountItem;
import com.common.sdk.m.confuse.account.AccountLoader;
import com.common.sdk.m.confuse.core.SdkContext;
import com.common.sdk.m.confuse.dialog.ConfirmDialog;
import com.common.sdk.m.confuse.game.GameInfo;
import com.common.sdk.m.confuse.manager.LoginManager;
import com.common.sdk.m.confuse.remote.AuthRequester;
import com.common.sdk.m.confuse.remote.RemoteConfig;
import com.common.sdk.m.confuse.state.StateStore;
import com.common.sdk.msdk.confuse.log.SdkLogger;
import com.common.sdk.open.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The login screens and their flows, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Success adds the Bundle and failure adds the Integer code, so tests tell the outcome by the
     * type of the first entry.
     */
    final List<Object> results = new ArrayList<>();
    final SdkResultCallback callback = new SdkResultCallback() {
        public void onSuccess(Bundle data) {
            results.add(data);
        }

        public void onFail(int code, String message) {
            results.add(code);
        }
    };
    Activity activity;
    /**
     * awaitLogin checks this field, so a test must store here the dialog it expects to close
     * before waiting.
     */
    LoginDialog dialog;

    @Before
    public void setUp() {
        TestServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkContext.appContext = activity.getApplicationContext();
        // These RemoteConfig fields are static; reassigning them here undoes tests that pointed
        // loginUrl at TestServer.DOWN.
        RemoteConfig.loginUrl = RemoteConfig.sessionId = RemoteConfig.notifyUrl = RemoteConfig.statUrl = TestServer.URL;
        // guest is saved first with an empty password, then alice; the dialog prefills alice, so
        // the most recently saved account comes first.
        new AccountLoader(activity).save("guest", "");
        new AccountLoader(activity).save("alice", "secret");
    }

    private LoginDialog show() {
        LoginManager.getInstance().loginWithCallback(activity, callback, false);
        // The dialog opened by loginWithCallback is the newest one Robolectric recorded; the cast
        // fails if anything else was shown.
        return (LoginDialog) ShadowDialog.getLatestDialog();
    }

    private void awaitLogin() {
        await(() -> !results.isEmpty());
        assertTrue(results.get(0) instanceof Bundle);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theDialogBindsItsFields() {
        dialog = show();
        // The login dialog cannot be cancelled with back or an outside tap.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("alice", dialog.editAccount.getText().toString());
        // clear shows while the account field holds alice, and is gone after one click.
        assertEquals(View.VISIBLE, dialog.clear.getVisibility());
        dialog.clear.performClick();
        assertEquals(View.GONE, dialog.clear.getVisibility());
        // Each eye click toggles the password between shown and masked.
        dialog.eye.performClick();
        assertTrue(dialog.editPassword.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        dialog.eye.performClick();
        assertTrue(dialog.editPassword.getTransformationMethod() instanceof PasswordTransformationMethod);
        // The check box state is read through isSelected, not isChecked.
        dialog.checkBox.performClick();
        assertTrue(dialog.checkBox.isSelected());
    }

    @Test
    public void passwordLoginKeepsTheAccountAndClosesTheDialog() {
        dialog = show();
        dialog.editAccount.setText("bob");
        dialog.editPassword.setText("pw");
        dialog.login.performClick();
        awaitLogin();
        // The server's body contains TestServer.URL, so a token holding its host and port shows it
        // came from this login's response.
        assertTrue(GameInfo.getUserToken(activity).contains("127.0.0.1:8765"));
        // Entry 0 is the account just used, with its password kept as the extra.
        AccountItem kept = new AccountLoader(activity).loadAccounts(activity).get(0);
        assertEquals("bob pw", kept.getAccount() + " " + kept.getExtra());
    }

    @Test
    public void passwordLoginWithTheServerDownShowsAToastAndStays() {
        RemoteConfig.loginUrl = TestServer.DOWN;
        dialog = show();
        dialog.login.performClick();
        // The failed request shows exactly one toast, leaves the dialog open and sends nothing to
        // the callback.
        await(() -> ShadowToast.shownToastCount() == 1);
        assertTrue(dialog.isShowing());
        assertTrue(results.isEmpty());
    }

    private ConfirmDialog confirm() {
        dialog = show();
        dialog.guest.performClick();
        // Clicking guest opens a ConfirmDialog over the login dialog; the cast fails if another
        // dialog is newest.
        return (ConfirmDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Returns the child at index of the dialog's root layout, so these tests depend on the order
     * of views in that layout.
     */
    private static View button(Dialog dialog, int index) {
        ViewGroup content = dialog.findViewById(android.R.id.content);
        return ((ViewGroup) content.getChildAt(0)).getChildAt(index);
    }

    @Test
    public void guestLoginRegistersTheDeviceOnlyWhenConfirmed() {
        ConfirmDialog confirm = confirm();
        // Index 3 dismisses without registering: no value is stored in LocalStore.
        button(confirm, 3).performClick();
        assertFalse(confirm.isShowing());
        assertNull(new LocalStore(activity).get(""));

        // A fresh login dialog is opened and kept in dialog for awaitLogin.
        confirm = confirm();
        // Index 2 confirms: a 36-character value is stored at once, before the login answer
        // arrives, and the login then succeeds.
        button(confirm, 2).performClick();
        String deviceId = new LocalStore(activity).get("");
        assertEquals(36, deviceId.length());
        awaitLogin();
    }

    @Test
    public void tokenLoginUsesTheBridgeResult() {
        dialog = show();
        dialog.token.performClick();
        // The token button starts an activity for a result; its answer is then fed straight to
        // ActionDispatcher as that activity's return.
        assertTrue(shadowOf(activity).getNextStartedActivityForResult() != null);
        // A JSON value of 2 gives one toast and no login; the second attempt, with 1, completes
        // the login.
        ActionDispatcher.onActivityResult(ActionDispatcher.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra("", "{\"\":2}"));
        assertEquals(1, ShadowToast.shownToastCount());

        dialog.token.performClick();
        ActionDispatcher.onActivityResult(ActionDispatcher.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra("", "{\"\":1}"));
        awaitLogin();
    }

    @Test
    public void verifyPostsToTheBaseUrlAndReportsTheAnswer() {
        ConfigApi.baseUrl = RemoteConfig.logUrl = TestServer.URL;
        // Debug mode makes SdkLogger write under the msdk tag, which is how the report line is
        // observed; it is switched off again because the switch is static.
        SdkLogger.setDebug(true);
        dialog = show();
        dialog.verify.performClick();
        await(() -> ShadowToast.shownToastCount() == 1);
        await(() -> ShadowLog.getLogsForTag("msdk").stream().anyMatch(log -> log.msg.startsWith("report : {")));
        SdkLogger.setDebug(false);
    }

    @Test
    public void authFlowShowsTheLoginScreenUnlessTheSessionSaysOtherwise() {
        LoginHelper.startAuthFlow(activity, callback);
        // With nothing stored yet, the flow opens the login dialog directly.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        // Clears Robolectric's dialog record so the next getLatestDialog sees only the second
        // flow's dialog.
        ShadowDialog.reset();

        // With the string 4 stored, the flow takes its other branch: a LoadingDialog is created,
        // and it is not showing by the time startAuthFlow returns.
        SpUtils.put(activity, "", "4");
        LoginHelper.startAuthFlow(activity, callback);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        assertFalse(loading.isShowing());
    }

    @Test
    public void authChainVerifiesTheSessionOrFallsBackToTheLoginScreen() {
        AuthRequester requester = new AuthRequester(activity);
        // With the server up, the session check succeeds: the callback gets a Bundle and
        // StateStore reports the intercepted state.
        new AuthCallback(requester, activity, callback).onSuccess("session");
        await(() -> !results.isEmpty());
        assertTrue(results.get(0) instanceof Bundle);
        assertTrue(StateStore.isIntercepted(activity));

        // With the server down, the same call falls back to a new login dialog and one toast; the
        // dialog appears asynchronously, hence the await.
        RemoteConfig.loginUrl = TestServer.DOWN;
        new AuthCallback(requester, activity, callback).onSuccess("session");
        await(() -> ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void accountPopupsListTheKeptAccounts() {
        dialog = show();
        dialog.editAccount.setText("");
        View anchor = dialog.arrow;
        // A null popup makes showAccountPopup build one; with the account field empty, it lists
        // one kept account.
        PopupWindow popup = LoginHelper.showAccountPopup(activity, null, anchor, dialog.editAccount, dialog.editPassword);
        ListView list = (ListView) popup.getContentView();
        assertEquals(1, list.getAdapter().getCount());
        // Choosing the entry fills both fields with alice and secret and closes the popup.
        list.performItemClick(null, 0, 0);
        assertEquals("alice secret", dialog.editAccount.getText() + " " + dialog.editPassword.getText());
        assertFalse(popup.isShowing());
        // Showing the same popup twice toggles it: open, then closed again.
        LoginHelper.showAccountPopup(activity, popup, anchor, dialog.editAccount, dialog.editPassword);
        LoginHelper.showAccountPopup(activity, popup, anchor, dialog.editAccount, dialog.editPassword);
        assertFalse(popup.isShowing());

        // After the password is cleared, the filtered popup's first entry is guest, whose saved
        // password is empty.
        dialog.editPassword.setText("");
        popup = LoginHelper.showFilteredAccountPopup(activity, null, anchor, dialog.editAccount);
        ((ListView) popup.getContentView()).performItemClick(null, 0, 0);
        assertEquals("guest ", dialog.editAccount.getText() + " " + dialog.editPassword.getText());
    }
}
