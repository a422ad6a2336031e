/*
 * Reads this app's versionCode from PackageManager and returns 0 when the lookup throws
 * NameNotFoundException.
 */
package com.renletro.common.util.sys;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 安装包信息工具类
 */
public class InstallUtil {

    /**
     * 获取本应用的版本号，失败时为 0
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        try {
            // Reads the deprecated int versionCode field, which the SuppressWarnings on the method
            // covers.
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
