/* Stand-in for the IM demo's NimSDKOptionConfig (not served by any registry), not the real one. */
package com.netease.nim.demo;

import android.content.Context;

import java.io.File;

public class NimSDKOptionConfig {

    /** The app's external cache dir if there is one, else its internal cache dir. */
    public static String getAppCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }
}
