/*
 * Starts activities from the Application context rather than an Activity, so every intent needs
 * FLAG_ACTIVITY_NEW_TASK; both methods rely on Application.onCreate having already run.
 */
package com.renletro.common.util.activity;

import android.content.Intent;
import android.os.Bundle;

import com.renletro.common.Application;

/**
 * 以应用上下文启动Activity
 */
public class ActivityUtil {

    /**
     * 在新任务中启动，并清除原有任务中的Activity
     */
    public static void startNewActivity(Class<?> cls) {
        Intent intent = new Intent(Application.getInstance(), cls);
        // CLEAR_TASK together with NEW_TASK empties the target task first, so back from the new
        // screen leaves the app instead of returning to older screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Application.getInstance().startActivity(intent);
    }

    /**
     * 启动Activity，bundle作为Intent的附加数据
     */
    public static void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(Application.getInstance(), cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A null bundle just means the intent carries no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        Application.getInstance().startActivity(intent);
    }
}
