/* Stand-in for the IM SDK's NIMClient (not served by any registry), not the real one: a plain sign-in/chat service entry. */
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

public class NIMClient {

    /** The stand-in has no background service to start, and no saved sign-in to resume. */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
    }

    /** The stand-in posts no status bar notifications, so there is nothing to switch. */
    public static void toggleNotification(boolean on) {
    }
}
