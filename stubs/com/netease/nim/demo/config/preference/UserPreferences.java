/* Stand-in for the IM demo's UserPreferences (not served by any registry), not the real one: kept in
 * SharedPreferences of the DemoCache context. */
package com.netease.nim.demo.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nim.demo.DemoCache;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

public class UserPreferences {
    private static final String KEY_NOTIFICATION_TOGGLE = "notification_toggle";
    // The stand-in config has no settings of its own, so only whether one was set is kept.
    private static final String KEY_STATUS_CONFIG = "status_config";

    public static boolean getNotificationToggle() {
        return getPreferences().getBoolean(KEY_NOTIFICATION_TOGGLE, true);
    }

    /** Null until a config is set. */
    public static StatusBarNotificationConfig getStatusConfig() {
        return getPreferences().getBoolean(KEY_STATUS_CONFIG, false) ? new StatusBarNotificationConfig() : null;
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        getPreferences().edit().putBoolean(KEY_STATUS_CONFIG, config != null).apply();
    }

    private static SharedPreferences getPreferences() {
        return DemoCache.getContext().getSharedPreferences("im_user_preferences", Context.MODE_PRIVATE);
    }
}
