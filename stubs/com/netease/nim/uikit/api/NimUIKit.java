/* Stand-in for the IM UI kit's NimUIKit (not served by any registry), not the real one: a plain sign-in
 * that accepts any non-empty account and token, and chats that open ChatSessionActivity. */
package com.netease.nim.uikit.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class NimUIKit {
    public static void init(Context context, UIKitOptions options) {
    }

    /** Answers on the main thread: onSuccess for a non-empty account and token, else onFailed(302). */
    public static AbortableFuture<LoginInfo> login(LoginInfo loginInfo, RequestCallback<LoginInfo> callback) {
        LoginRequest request = new LoginRequest(loginInfo, callback);
        request.handler.post(request);
        return request;
    }

    /** The stand-in keeps no signed-in state: the app keeps the account in DemoCache. */
    public static void logout() {
    }

    public static void setAccount(String account) {
    }

    public static void startP2PSession(Context context, String account) {
        startSession(context, account, ChatSessionActivity.TYPE_P2P);
    }

    /** The anchor message is not carried; the chat opens at its start. */
    public static void startP2PSession(Context context, String account, IMMessage anchor) {
        startSession(context, account, ChatSessionActivity.TYPE_P2P);
    }

    public static void startTeamSession(Context context, String tid) {
        startSession(context, tid, ChatSessionActivity.TYPE_TEAM);
    }

    public static void startTeamSession(Context context, String tid, IMMessage anchor) {
        startSession(context, tid, ChatSessionActivity.TYPE_TEAM);
    }

    private static void startSession(Context context, String sessionId, String type) {
        Intent intent = new Intent(context, ChatSessionActivity.class);
        intent.putExtra(ChatSessionActivity.EXTRA_SESSION_ID, sessionId);
        intent.putExtra(ChatSessionActivity.EXTRA_SESSION_TYPE, type);
        // Callers may pass the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static class LoginRequest implements AbortableFuture<LoginInfo>, Runnable {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final LoginInfo loginInfo;
        private final RequestCallback<LoginInfo> callback;
        private boolean pending = true;

        LoginRequest(LoginInfo loginInfo, RequestCallback<LoginInfo> callback) {
            this.loginInfo = loginInfo;
            this.callback = callback;
        }

        @Override
        public void run() {
            pending = false;
            if (!TextUtils.isEmpty(loginInfo.getAccount()) && !TextUtils.isEmpty(loginInfo.getToken())) {
                callback.onSuccess(loginInfo);
            } else {
                callback.onFailed(302);
            }
        }

        @Override
        public boolean abort() {
            handler.removeCallbacks(this);
            boolean wasPending = pending;
            pending = false;
            return wasPending;
        }
    }
}
