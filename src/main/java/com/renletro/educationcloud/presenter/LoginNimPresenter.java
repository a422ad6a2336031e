/*
 * Logs in to the IM service through NimUIKit with an account id and token, showing a cancellable
 * progress dialog whose cancel aborts the pending request. loginRequest holds the in-flight
 * future, so a second attemptLogin is ignored until a callback clears it. On success and on
 * failure alike, the account is recorded in DemoCache and NimUIKit, and a status-bar notification
 * config is saved if none is stored. Failures also show a Toast, and every outcome is forwarded to
 * the optional caller callback.
 */
package com.renletro.educationcloud.presenter;

import android.content.DialogInterface;
import android.widget.Toast;

import com.netease.nim.demo.DemoCache;
import com.netease.nim.demo.config.preference.UserPreferences;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.renletro.common.presenter.BasePresenter;
import com.renletro.educationcloud.view.ILoginNimView;

public class LoginNimPresenter extends BasePresenter {

    String TAG = "com.renletro.educationcloud";
    private ILoginNimView mLoginNimView;
    private AbortableFuture<LoginInfo> loginRequest;
    /**
     * Becomes true once a login request has been issued, whatever its result, and is never reset.
     */
    private boolean executed = false;

    public LoginNimPresenter(ILoginNimView loginView) {
        super(loginView);
        mLoginNimView = loginView;
    }

    public boolean isExecuted() {
        return executed;
    }

    public void attemptLogin(final String accId, final String token, final RequestCallback requestCallback) {
        // While a login is pending the call does nothing at all, not even invoking
        // requestCallback.
        if (loginRequest == null) {
            LogUtil.i(TAG, "----------IM Begin Login----------");
            // 显示进度对话框
            DialogMaker.showProgressDialog(mLoginNimView.getContext(), null, "正在登录IM ...", true, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (loginRequest != null) {
                        loginRequest.abort();
                    }
                }
            }).setCanceledOnTouchOutside(false);

            // 使用同步到云信服务器的帐号和token登录
            final LoginInfo loginInfo = new LoginInfo(accId, token);
            loginRequest = NimUIKit.login(loginInfo, new RequestCallback<LoginInfo>() {
                @Override
                public void onSuccess(final LoginInfo loginInfo) {
                    LogUtil.i(TAG, "---------- IM Login onSuccess ----------");
                    DialogMaker.dismissProgressDialog();

                    // The account is cached before the caller's callback runs, so that callback
                    // can rely on DemoCache and NimUIKit already holding it.
                    DemoCache.setAccount(loginInfo.getAccount());

                    NimUIKit.setAccount(loginInfo.getAccount());

                    StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
                    // Only a missing config is filled from DemoCache's default and saved; a stored
                    // one is kept as is.
                    if (statusBarNotificationConfig == null) {
                        statusBarNotificationConfig = DemoCache.getNotificationConfig();
                        UserPreferences.setStatusConfig(statusBarNotificationConfig);
                    }

                    if (requestCallback != null) {
                        requestCallback.onSuccess(loginInfo);
                    }

                    loginRequest = null;
                }

                @Override
                public void onFailed(int code) {
                    LogUtil.i(TAG, "---------- IM Login onFailed:" + code + " ----------");
                    DialogMaker.dismissProgressDialog();

                    // A failed login still records the requested account and seeds the config,
                    // exactly as onSuccess does.
                    DemoCache.setAccount(loginInfo.getAccount());

                    NimUIKit.setAccount(loginInfo.getAccount());

                    StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
                    if (statusBarNotificationConfig == null) {
                        statusBarNotificationConfig = DemoCache.getNotificationConfig();
                        UserPreferences.setStatusConfig(statusBarNotificationConfig);
                    }

                    switch (code) {
                        // Codes 302 and 404 get the wrong-account-or-password message; any other
                        // code is shown in a long Toast.
                        case 302:
                        case 404: {
                            Toast.makeText(mLoginNimView.getContext(), "IM帐号或密码错误!", Toast.LENGTH_SHORT).show();
                            break;

                        }
                        default: {
                            Toast.makeText(mLoginNimView.getContext(), "IM登录失败,错误代码: " + code, Toast.LENGTH_LONG).show();
                        }
                    }

                    if (requestCallback != null) {
                        requestCallback.onFailed(code);
                    }

                    loginRequest = null;
                }

                @Override
                public void onException(Throwable exception) {
                    LogUtil.i(TAG, "---------- IM Login onException:" + exception.getMessage() + " ----------");
                    // Unlike onFailed, an exception leaves the cached account and notification
                    // config unchanged.
                    DialogMaker.dismissProgressDialog();
                    exception.printStackTrace();
                    Toast.makeText(mLoginNimView.getContext(), "无效输入", Toast.LENGTH_LONG).show();
                    if (requestCallback != null) {
                        requestCallback.onException(exception);
                    }

                    // Clearing the future last in each of the three callbacks is what allows
                    // attemptLogin to run again.
                    loginRequest = null;
                }
            });
            // Set as soon as the request is issued, before any callback has run.
            executed = true;
        }
    }
}
