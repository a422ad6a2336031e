/* Stand-in for the X5 web core's CookieManager (not the real one; not served by any registry):
 * hands on to the system CookieManager. */
package com.tencent.smtt.sdk;

public class CookieManager {
    private static final CookieManager INSTANCE = new CookieManager();

    public static CookieManager getInstance() {
        return INSTANCE;
    }

    public void removeAllCookie() {
        android.webkit.CookieManager.getInstance().removeAllCookie();
    }
}
