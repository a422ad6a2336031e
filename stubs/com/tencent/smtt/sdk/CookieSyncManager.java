/* Stand-in for the X5 web core's CookieSyncManager (not the real one; not served by any registry):
 * hands on to the system CookieSyncManager. */
package com.tencent.smtt.sdk;

import android.content.Context;

public class CookieSyncManager {
    private final android.webkit.CookieSyncManager manager;

    private CookieSyncManager(android.webkit.CookieSyncManager manager) {
        this.manager = manager;
    }

    public static CookieSyncManager createInstance(Context context) {
        return new CookieSyncManager(android.webkit.CookieSyncManager.createInstance(context));
    }

    public void sync() {
        manager.sync();
    }
}
