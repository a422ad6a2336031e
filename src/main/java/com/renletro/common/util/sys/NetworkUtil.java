/*
 * Reports whether ConnectivityManager has an active network that is connected.
 */
package com.renletro.common.util.sys;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类
 */
public class NetworkUtil {

    /**
     * 当前是否有已连接的网络（需要 ACCESS_NETWORK_STATE 权限）
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so that case yields
        // false instead of a NullPointerException.
        return info != null && info.isConnected();
    }
}
