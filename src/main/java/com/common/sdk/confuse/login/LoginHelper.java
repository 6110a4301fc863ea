/*
 * Static helpers for the login screens and the session flows behind them. verifyAccount leads to
 * submitVerification, the confirm dialog leads to registerDevice, and loginWithToken starts from
 * the activity bridge. These flows send the server reply to the provider's postSession, add one
 * field to the returned data object, then call handleResponse with the provider's tag.
 * startAuthFlow checks the session and either starts the AuthCallback chain through
 * requestAuthResult or falls back to LoginManager. The remaining helpers wire input fields, icons,
 * agreement links and account popups. Failures reach the user through showToast, which skips a
 * null context.
 */
package com.common.sdk.confuse.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.common.sdk.framework.http.HttpCallBack;
import com.common.sdk.framework.interfaces.SdkResultCallback;
import com.common.sdk.framework.model.LocalStore;
import com.common.sdk.framework.utils.CommonLog;
import com.common.sdk.framework.utils.CommonUtil;
import com.common.sdk.framework.view.loading.LoadingDialog;
import com.common.sdk.m.confuse.account.AccountItem;
import com.common.sdk.m.confuse.account.AccountLoader;
import com.common.sdk.m.confuse.adapter.AccountAdapter;
import com.common.sdk.bridge.confuse.core.ActionDispatcher;
import com.common.sdk.bridge.confuse.core.ConfigApi;
import com.common.sdk.bridge.confuse.core.SessionApi;
import com.common.sdk.m.confuse.dialog.ConfirmDialog;
import com.common.sdk.msdk.confuse.log.LinkOpener;
import com.common.sdk.msdk.confuse.log.SdkLogger;
import com.common.sdk.m.confuse.manager.LoginManager;
import com.common.sdk.m.confuse.remote.AuthRequester;
import com.common.sdk.m.confuse.remote.RemoteClient;
import com.common.sdk.m.confuse.remote.RemoteConfig;
import com.common.sdk.m.http.MReqPublic;
import com.common.sdk.m.utils.text.DialogText;
import com.common.sdk.open.interfaces.CommonCallback;
import com.common.sdk.open.utils.C;
import com.common.sdk.open.utils.OUtils;
import com.common.sdk.open.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** 账号登录相关工具 */
public class LoginHelper {

    /** 校验账号 */
    public static void verifyAccount(Activity activity, SessionProvider provider) {
        // Sends ConfigApi.baseUrl in a config request. Only a reply with code 0, region 1 and a
        // non-empty target URL reaches submitVerification, and every other reply ends in a toast.
        // An exception while building the request is printed and the flow stops without any
        // message to the user.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt(C.o(""), C.o(""));
            jsonObject.putOpt(C.o(""), ConfigApi.baseUrl);
            ConfigApi.requestConfig(activity, jsonObject, new CommonCallback() {

                @Override
                public void callback(JSONObject jsonObject) {
                    OUtils.log(C.o("") + jsonObject.toString());
                    // The raw reply is reported before it is inspected, so failing replies are
                    // reported as well as successful ones.
                    MReqPublic.report2Server(activity, C.o(""), jsonObject);
                    // A missing code defaults to -5, which matches none of the explicit cases and
                    // falls to the last else branch. The codes -2 and -4 each get their own
                    // message.
                    int code = jsonObject.optInt(C.o(""), -5);
                    int region = jsonObject.optInt(C.o(""));
                    String targetUrl = jsonObject.optString(C.o(""));
                    if (code == 0 && region == 1 && !TextUtils.isEmpty(targetUrl)) {
                        submitVerification(activity, targetUrl, provider);
                    } else if (code == -2) {
                        showToast(activity, C.o(""));
                    } else if (code == -4) {
                        showToast(activity, C.o(""));
                    } else {
                        showToast(activity, C.o(""));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 显示账号确认弹框 */
    public static void showConfirmDialog(Context context, SessionProvider provider) {
        // Only the positive button starts registerDevice, and both buttons dismiss first, so
        // nothing is sent unless the user confirms.
        ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setTitle(DialogText.title)
            .setMessage(DialogText.message)
            .setPositive(C.o(""), new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    confirmDialog.dismiss();
                    registerDevice(context, provider);
                }
            })
            .setNegative(C.o(""), new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    confirmDialog.dismiss();
                }
            })
            .show();
    }

    /** 设置输入框的文本以及选择位置,添加文本监听器以在文本变化时更新图标状态 */
    public static void bindInputField(Context context, ImageView imageView, EditText editText, String text) {
        // A null EditText returns before anything is set, including the icon.
        if (editText == null) {
            return;
        }
        try {
            editText.setText(text);
            // Placing the selection at the length puts the cursor after the last character; text
            // of 8 characters gives position 8.
            editText.setSelection(editText.length());
            // The icon starts selected, and the watcher below clears it on the first edit.
            setIconState(context, imageView, true);
            editText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // The watcher removes itself on the first change, so only the first edit
                        // after binding deselects the icon. Later clicks or edits no longer go
                        // through this watcher.
                        editText.removeTextChangedListener(this);
                        setIconState(context, imageView, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 设置文本中的可点击链接 */
    public static void setupAgreementLinks(final Context context, View view, final ImageView checkBox,
        TextView textView) {
        // If any argument is null, the method logs and returns without wiring the checkbox or the
        // links.
        if (context == null || view == null || checkBox == null || textView == null) {
            SdkLogger.info(C.o(""));
            return;
        }
        // The listener is attached only when none exists, so repeated calls don't stack handlers.
        // Each click flips the selection and its matching icon through setIconState.
        if (!checkBox.hasOnClickListeners()) {
            checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setIconState(context, checkBox, !checkBox.isSelected());
                }
            });
        }
        // The TextView's selected flag is set at the end of this block and marks the spans as
        // already applied, so later calls skip rebuilding the text.
        if (!textView.isSelected()) {
            // The two clickable ranges cover characters 9 to 15 and 16 to 22, with the end
            // exclusive. The text must therefore be at least 22 characters long, or setSpan
            // throws.
            SpannableStringBuilder spanSB = new SpannableStringBuilder(C.o(""));
            spanSB.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    // RemoteConfig.reportUrl is read at click time, not when the span is built, so
                    // a value set later is still used. An empty value shows a toast instead of
                    // opening a link.
                    if (TextUtils.isEmpty(RemoteConfig.reportUrl)) {
                        Toast.makeText(context, C.o(""), Toast.LENGTH_SHORT).show();
                    } else {
                        LinkOpener.open(context, RemoteConfig.reportUrl);
                    }
                }

                // 改变颜色和显示下划线
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                    ds.setColor(Color.parseColor(C.o("")));
                }
            }, 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanSB.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    // The second range opens RemoteConfig.reportKey the same way, with its own
                    // toast when that value is empty.
                    if (TextUtils.isEmpty(RemoteConfig.reportKey)) {
                        Toast.makeText(context, C.o(""), Toast.LENGTH_SHORT).show();
                    } else {
                        LinkOpener.open(context, RemoteConfig.reportKey);
                    }
                }

                // 改变颜色和显示下划线
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                    ds.setColor(Color.parseColor(C.o("")));
                }
            }, 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            textView.setText(spanSB);
            // 去掉点击事件后的亮黄色背景区域
            textView.setHighlightColor(Color.TRANSPARENT);
            // 设置可点击
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setSelected(true);
        }
    }

    /** 提交校验请求 */
    private static void submitVerification(final Context context, String targetUrl,
        final SessionProvider provider) {
        // Submits targetUrl through RemoteClient, then feeds its response to the provider's
        // postSession. The second response goes to handleResponse with the provider's tag, and a
        // failure in either request only shows a toast.
        RemoteClient remoteClient = new RemoteClient(context);
        remoteClient.submitSdk(C.o(""), targetUrl, new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                provider.getApi().postSession(result, new HttpCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        // If the result isn't JSON or has no data object, the original string is
                        // passed on unchanged; otherwise the re-serialized JSON carries the added
                        // field.
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONObject dataJson = jsonObject.optJSONObject(C.o(""));
                            if (dataJson != null) {
                                dataJson.put(C.o(""), C.o(""));
                                result = jsonObject.toString();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        provider.getApi().handleResponse(result, C.o(""), false, false, provider.getTag());
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        showToast(context, msg);
                    }
                });

            }

            @Override
            public void onFail(int code, String msg) {
                showToast(context, msg);
            }
        });
    }

    /** 请求授权result结果 */
    private static void requestAuthResult(Context context, String sessionKey, SdkResultCallback callback) {
        // A fresh RemoteClient and AuthRequester are made for each call. The session key goes to
        // reportStat, and AuthCallback carries the requester, context and callback through the
        // later steps.
        RemoteClient remoteClient = new RemoteClient(context);
        AuthRequester authRequester = new AuthRequester(context);
        remoteClient.reportStat(sessionKey, new AuthCallback(authRequester, context, callback));
    }

    /** 设备注册 */
    private static void registerDevice(final Context context, final SessionProvider provider) {
        // Looks up the device id in shared preferences first, then in LocalStore, and generates a
        // new one only if both are empty.
        String logTag = C.o("");
        RemoteClient remoteClient = new RemoteClient(context);

        // 获取设备id
        String deviceId = SpUtils.get(context, C.o(""), C.o(""));
        SdkLogger.info(logTag + C.o("") + C.o("") + C.o("") + deviceId);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = new LocalStore(context).get(C.o(""));
            SdkLogger.info(logTag + C.o("") + C.o("") + C.o("") + deviceId);
        }
        if (TextUtils.isEmpty(deviceId)) {
            // A new id is written to both stores, so later calls find it at the first lookup.
            deviceId = CommonUtil.getUniqueID();
            SpUtils.put(context, C.o(""), deviceId);
            new LocalStore(context).put(C.o(""), deviceId);
            SdkLogger.info(logTag + C.o("") + C.o("") + C.o("") + deviceId);
        }
        // The id is sent through notify, and the reply follows the same postSession and
        // handleResponse path as submitVerification, including the added data field.
        remoteClient.notify(deviceId, new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                provider.getApi().postSession(result, new HttpCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONObject dataJson = jsonObject.optJSONObject(C.o(""));
                            if (dataJson != null) {
                                dataJson.put(C.o(""), C.o(""));
                                result = jsonObject.toString();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        provider.getApi().handleResponse(result, C.o(""), false, false, provider.getTag());
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        showToast(context, msg);
                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {
                showToast(context, msg);
            }
        });
    }

    /** 设置图标状态 */
    public static void setIconState(Context context, ImageView imageView, boolean isVisible) {
        // The drawable is chosen from isSelected right after it is set, so the image always
        // matches the flag just passed in.
        imageView.setSelected(isVisible);
        imageView.setImageResource(
            CommonUtil.getResourcesID(imageView.isSelected() ? C.o("") : C.o(""), C.o(""), context));
    }

    /** 切换密码可视框 */
    public static void togglePasswordVisibility(Context context, boolean isVisible, ImageView imageViewEye,
        EditText editPassword) {
        try {
            imageViewEye.setSelected(isVisible);
            imageViewEye.setImageResource(CommonUtil.getResourcesID(
                imageViewEye.isSelected() ? C.o("") : C.o(""), C.o(""), context));

            // Keeps the cursor end so it can be restored after the transformation swap. A negative
            // or past-end value is clamped to the text length; for example, -1 on 6 characters
            // becomes 6.
            int selection = editPassword.getSelectionEnd();
            if (selection < 0 || selection > editPassword.length()) {
                selection = editPassword.length();
            }
            // A selected eye shows plain text and an unselected eye masks it, so the isVisible
            // argument decides both the icon and the masking.
            editPassword
                .setTransformationMethod(imageViewEye.isSelected() ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            editPassword.setSelection(selection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 显示Toast */
    public static void showToast(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /** token登录 */
    public static void loginWithToken(final Activity activity, final SessionProvider provider) {
        // Asks the activity bridge for login parameters. Only reply code 1 continues, posting
        // those parameters through RemoteClient.postSession and then through the provider's
        // postSession.
        OUtils.log(C.o("") + activity + C.o("") + provider);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(C.o(""), C.o(""));
            ActionDispatcher.invokeActivityBridge(activity, jsonObject, new CommonCallback() {

                @Override
                public void callback(JSONObject ret) {
                    OUtils.log(C.o("") + ret);
                    // 解析参数
                    int code = ret.optInt(C.o(""));
                    if (code == 1) {
                        String params = ret.optString(C.o(""));
                        RemoteClient remoteClient = new RemoteClient(activity);
                        remoteClient.postSession(params, new HttpCallBack() {

                            @Override
                            public void onSuccess(String result) {
                                OUtils.log(C.o("") + result);
                                provider.getApi().postSession(result, new HttpCallBack() {

                                    @Override
                                    public void onSuccess(String result) {
                                        OUtils.log(C.o("") + result);
                                        try {
                                            JSONObject resultJson = new JSONObject(result);
                                            JSONObject dataJson = resultJson.optJSONObject(C.o(""));
                                            if (dataJson != null) {
                                                dataJson.put(C.o(""), C.o(""));
                                                result = resultJson.toString();
                                                // The openId and token are saved only when the data
                                                // object exists. optString stores an empty string
                                                // for any key that is missing.
                                                String openId = dataJson.optString(C.o(""));
                                                String token = dataJson.optString(C.o(""));
                                                SpUtils.put(activity, C.o(""), openId);
                                                SpUtils.put(activity, C.o(""), token);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // handleResponse runs even if parsing failed, in which
                                        // case it receives the unmodified result.
                                        provider.getApi().handleResponse(result, C.o(""), false, false, provider.getTag());
                                    }

                                    @Override
                                    public void onFail(int code, String msg) {
                                        OUtils.log(C.o("") + code + C.o("") + msg);
                                        showToast(activity, msg);
                                    }
                                });
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                OUtils.log(C.o("") + code + C.o("") + msg);
                                showToast(activity, msg);
                            }
                        });
                    } else {
                        // Any code other than 1 shows the reply's message field, or a default text
                        // with the code appended, such as code 0 producing the default plus "0".
                        String message = ret.optString(C.o(""), C.o("") + code);
                        showToast(activity, message);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 启动授权流程 */
    public static void startAuthFlow(final Context context, final SdkResultCallback callback) {
        // 显示loading
        final LoadingDialog loading = new LoadingDialog(context);
        // The loading dialog is cancelable and shown before the session check, and every branch of
        // the callback dismisses it.
        loading.setCancelable(true);
        loading.show();
        // 校验session
        SessionApi.checkSession(context, new CommonCallback() {

            @Override
            public void callback(JSONObject jsonData) {
                CommonLog.log(C.o("") + jsonData);
                int code = jsonData.optInt(C.o(""));
                // Code 4 dismisses the dialog and ends the flow without a login and without
                // calling the result callback.
                if (code == 4) {
                    loading.dismiss();
                    return;
                } else if (code == 1) {
                    String data = jsonData.optString(C.o(""));
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String sessionKey = jsonObject.optString(C.o(""));
                        if (!TextUtils.isEmpty(sessionKey)) {
                            // 重置账号状态
                            LoginManager.getInstance().reset();
                            // 请求授权result结果
                            requestAuthResult(context, sessionKey, callback);
                            loading.dismiss();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // 其他返回结果则尝试登录
                loading.dismiss();
                // This is the fallback for every code other than 4, and for code 1 when no usable
                // session key was found.
                LoginManager.getInstance().loginWithCallback(context, callback, false);
            }
        });
    }

    /** 显示额外信息不为空的账号选项 */
    public static PopupWindow showAccountPopup(final Activity activity, PopupWindow popupWindow,
        View view, final EditText editAccount, final EditText editPassword) {
        // Accounts are loaded and filtered only when no popup exists yet. An existing popup is
        // reused with the list it was built with, so the caller must pass null to pick up newly
        // saved accounts. Only items with a non-empty extra are kept, and the extra fills the
        // password field on selection.
        final List<AccountItem> accounts = new ArrayList<>();
        if (popupWindow == null) {
            List<AccountItem> items = new AccountLoader(activity).loadAccounts(activity);
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    AccountItem item = items.get(i);
                    if (!TextUtils.isEmpty(item.getExtra())) {
                        accounts.add(item);
                    }
                }
            }
            popupWindow = buildAccountPopup(activity, accounts, view, editAccount, editPassword);
        }
        // Each call toggles the popup: a showing popup is dismissed and a hidden one drops below
        // the view. The caller must keep the returned window and pass it back for the toggle to
        // work.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(view);
        } else {
            popupWindow.dismiss();
        }
        return popupWindow;
    }

    /** 显示额外信息为空的账号选项 */
    public static PopupWindow showFilteredAccountPopup(final Activity activity, PopupWindow popupWindow,
        View view, final EditText editAccount) {
        // Works like showAccountPopup but keeps only items with an empty extra. It passes no
        // password field, so a selection fills only the account.
        final List<AccountItem> accounts = new ArrayList<>();
        if (popupWindow == null) {
            List<AccountItem> items = new AccountLoader(activity).loadAccounts(activity);

            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    AccountItem item = items.get(i);
                    if (TextUtils.isEmpty(item.getExtra())) {
                        accounts.add(item);
                    }
                }
            }
            popupWindow = buildAccountPopup(activity, accounts, view, editAccount, null);
        }

        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(view);
        } else {
            popupWindow.dismiss();
        }
        return popupWindow;
    }

    /** 构建弹出框选项 */
    private static PopupWindow buildAccountPopup(final Activity activity, final List<AccountItem> accounts, View view,
        final EditText editAccount, final EditText editPassword) {
        // The width comes from view.getWidth(), so an anchor that hasn't been laid out yet gives a
        // popup of width 0.
        PopupWindow popup = new PopupWindow(view.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置可获取焦点
        popup.setFocusable(true);
        // 设置可点击外面区域
        popup.setOutsideTouchable(true);
        // 设置背景图片
        popup.setBackgroundDrawable(new BitmapDrawable(activity.getResources()));

        View popupView;
        // An empty list shows an inflated placeholder layout instead of a ListView, so it has no
        // click handling.
        if (accounts.isEmpty()) {
            popupView = LayoutInflater.from(activity)
                .inflate(CommonUtil.getResourcesID(C.o(""), C.o(""), activity), null);
        } else {
            ListView recordListView = new ListView(activity);
            recordListView.setCacheColorHint(Color.WHITE);
            recordListView.setFocusable(false);
            recordListView.setDivider(null);
            recordListView
                .setBackgroundResource(CommonUtil.getResourcesID(C.o(""), C.o(""), activity));
            recordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position indexes the same accounts list the adapter displays. The popup is
                    // dismissed before the fields are filled, and the password field is written
                    // only when one was passed in.
                    try {
                        popup.dismiss();
                        editAccount.setText(accounts.get(position).getAccount());
                        if (editPassword != null) {
                            editPassword.setText(accounts.get(position).getExtra());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            BaseAdapter adapter = new AccountAdapter(activity, accounts);
            recordListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            popupView = recordListView;
        }
        popup.setContentView(popupView);
        return popup;
    }

    /**
     * 绑定清除按钮
     */
    public static void bindClearButton(final EditText edit, final View clearView) {
        // The clear view is shown when the text is non-empty and set to GONE when it is empty.
        // Visibility is set once now and again after every change, because this watcher, unlike
        // bindInputField's, stays attached.
        if (edit == null || clearView == null) {
            return;
        }

        clearView.setVisibility(edit.length() > 0 ? View.VISIBLE : View.GONE);

        edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
