/* Stand-in for the IM UI kit's UIKitOptions (not served by any registry), not the real one. */
package com.netease.nim.uikit.api;

public class UIKitOptions {
    /** Cache dir for the app's images, audio and logs. */
    public String appCacheDir;
}
