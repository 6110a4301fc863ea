/*
 * Builds a login Dialog entirely in code, wires its buttons to LoginHelper and AuthRequester, and
 * closes itself when a login succeeds. The constructor creates the views, loads saved accounts to
 * prefill the account field and attaches listeners. Guest, token and verify flows receive the
 * dialog as a SessionProvider, so they reach the same AuthRequester and the wrapped result
 * callback. That wrapper dismisses the dialog before passing success on, while failures leave it
 * open. Password login stores the account and password locally before handing the reply to
 * AuthRequester.
 */
package com.common.sdk.confuse.login;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.sdk.framework.http.HttpCallBack;
import com.common.sdk.framework.interfaces.SdkResultCallback;
import com.common.sdk.framework.utils.CommonLog;
import com.common.sdk.m.confuse.account.AccountItem;
import com.common.sdk.m.confuse.account.AccountLoader;
import com.common.sdk.m.confuse.remote.AuthRequester;
import com.common.sdk.open.utils.C;

import java.util.List;

/** 登录界面：账号密码登录、游客登录、token登录和账号校验，登录成功后关闭 */
public class LoginDialog extends Dialog implements SessionProvider {

    private final Activity activity;
    /**
     * One requester per dialog, shared with the LoginHelper flows through getApi.
     */
    private final AuthRequester api;
    /**
     * Wraps the caller's callback; flows report through it so that a success also closes the
     * dialog.
     */
    private final SdkResultCallback tag;
    /**
     * Kept between clicks because showAccountPopup receives the previous popup and returns the one
     * to keep.
     */
    private PopupWindow accountPopup;
    /**
     * The view fields below are package-private, so other classes in this package can reach them.
     */
    final EditText editAccount;
    final EditText editPassword;
    final ImageView clear;
    final ImageView arrow;
    final ImageView eye;
    final ImageView checkBox;
    final TextView agreement;
    final Button login;
    final Button guest;
    final Button token;
    final Button verify;

    public LoginDialog(final Activity activity, final SdkResultCallback callback) {
        super(activity);
        this.activity = activity;
        api = new AuthRequester(activity);
        tag = new SdkResultCallback() {
            @Override
            public void onSuccess(Bundle data) {
                // dismiss runs before the caller's callback, so the caller already sees the dialog
                // closed.
                dismiss();
                callback.onSuccess(data);
            }

            @Override
            public void onFail(int code, String message) {
                callback.onFail(code, message);
            }
        };
        editAccount = new EditText(activity);
        editAccount.setHint("Account");
        editPassword = new EditText(activity);
        editPassword.setHint("Password");
        editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Each icon is a flat colour swatch; the second colour shows while the view is selected.
        clear = icon(Color.LTGRAY, Color.LTGRAY);
        arrow = icon(Color.rgb(120, 160, 220), Color.rgb(30, 80, 180));
        eye = icon(Color.GRAY, Color.rgb(40, 160, 80));
        checkBox = icon(Color.LTGRAY, Color.rgb(40, 160, 80));
        agreement = new TextView(activity);
        login = button("Login");
        guest = button("Guest");
        token = button("Token");
        verify = button("Verify");

        // Final so the arrow listener can anchor the account popup to this row.
        final LinearLayout accountRow = row(editAccount, clear, arrow);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(32, 32, 32, 32);
        content.addView(accountRow);
        content.addView(row(editPassword, eye));
        content.addView(row(checkBox, agreement));
        content.addView(row(login, guest));
        content.addView(row(token, verify));
        setContentView(content);

        List<AccountItem> accounts = new AccountLoader(activity).loadAccounts(activity);
        // the clear watcher goes first: the input field's watcher removes itself while the watchers are called
        LoginHelper.bindClearButton(editAccount, clear);
        // AccountLoader keeps the newest account first, so the last account used prefills the
        // field; with none saved, null is passed.
        LoginHelper.bindInputField(activity, arrow, editAccount, accounts.isEmpty() ? null : accounts.get(0).getAccount());
        try {
            LoginHelper.setupAgreementLinks(activity, content, checkBox, agreement);
        } catch (IndexOutOfBoundsException e) {
            // the agreement text is shorter than its link spans: the check box works, the links are left out
            CommonLog.debug("agreement links: " + e.getMessage());
        }
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editAccount.getText().clear();
            }
        });
        eye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the opposite of the eye's current selected state, so each click flips the
                // password visibility.
                LoginHelper.togglePasswordVisibility(activity, !eye.isSelected(), eye, editPassword);
            }
        });
        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The returned popup replaces the field, so the next click hands it back again.
                accountPopup = LoginHelper.showAccountPopup(activity, accountPopup, accountRow, editAccount, editPassword);
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read at click time and sent as they are, empty strings included;
                // no check is made here.
                passwordLogin(editAccount.getText().toString(), editPassword.getText().toString());
            }
        });
        guest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guest login first goes through a confirmation dialog, with this dialog as the
                // SessionProvider.
                LoginHelper.showConfirmDialog(activity, LoginDialog.this);
            }
        });
        token.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginHelper.loginWithToken(activity, LoginDialog.this);
            }
        });
        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginHelper.verifyAccount(activity, LoginDialog.this);
            }
        });
    }

    private void passwordLogin(final String account, final String password) {
        api.postLogin(account, password, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // The save happens before handleResponse runs, so it does not depend on what
                // handleResponse decides about the body.
                new AccountLoader(activity).save(account, password);
                api.handleResponse(result, C.o(""), false, false, tag);
            }

            @Override
            public void onFail(int code, String message) {
                // A failure only shows a toast: tag is not called, so the caller hears nothing and
                // the dialog stays open.
                LoginHelper.showToast(activity, message);
            }
        }, false);
    }

    @Override
    public AuthRequester getApi() {
        return api;
    }

    @Override
    public SdkResultCallback getTag() {
        return tag;
    }

    /** 占位图标：普通与选中两种纯色 */
    private ImageView icon(int color, int selectedColor) {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(selectedColor));
        // The empty state set matches every state, so it must come after the selected state or it
        // would always win.
        background.addState(new int[0], new ColorDrawable(color));
        ImageView view = new ImageView(activity);
        view.setBackground(background);
        view.setLayoutParams(new LinearLayout.LayoutParams(96, 96));
        return view;
    }

    private Button button(String text) {
        Button button = new Button(activity);
        button.setText(text);
        return button;
    }

    /**
     * Views without layout params get width 0 and weight 1, so they share the row equally, e.g.
     * login and guest take half each.
     */
    private LinearLayout row(View... views) {
        LinearLayout row = new LinearLayout(activity);
        for (View view : views) {
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
            row.addView(view);
        }
        return row;
    }
}
