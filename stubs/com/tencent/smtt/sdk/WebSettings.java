/* Stand-in for the X5 web core's WebSettings (not the real one; not served by any registry):
 * wraps the hosted system WebView's settings. */
package com.tencent.smtt.sdk;

public class WebSettings {
    public static final int LOAD_DEFAULT = android.webkit.WebSettings.LOAD_DEFAULT;
    public static final int LOAD_CACHE_ELSE_NETWORK = android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK;

    public enum PluginState { ON_DEMAND }

    private final android.webkit.WebSettings s;

    WebSettings(android.webkit.WebSettings settings) {
        s = settings;
    }

    public void setJavaScriptEnabled(boolean flag) { s.setJavaScriptEnabled(flag); }

    public void setPluginsEnabled(boolean flag) { s.setPluginsEnabled(flag); }

    public void setPluginState(PluginState state) {
        s.setPluginState(android.webkit.WebSettings.PluginState.valueOf(state.name()));
    }

    public void setUseWideViewPort(boolean use) { s.setUseWideViewPort(use); }

    public void setLoadWithOverviewMode(boolean overview) { s.setLoadWithOverviewMode(overview); }

    public void setSupportZoom(boolean support) { s.setSupportZoom(support); }

    public void setBuiltInZoomControls(boolean enabled) { s.setBuiltInZoomControls(enabled); }

    public void setDisplayZoomControls(boolean enabled) { s.setDisplayZoomControls(enabled); }

    public void setCacheMode(int mode) { s.setCacheMode(mode); }

    public void setAllowFileAccess(boolean allow) { s.setAllowFileAccess(allow); }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) { s.setJavaScriptCanOpenWindowsAutomatically(flag); }

    public void setLoadsImagesAutomatically(boolean flag) { s.setLoadsImagesAutomatically(flag); }

    public void setDefaultTextEncodingName(String encoding) { s.setDefaultTextEncodingName(encoding); }

    public void setDomStorageEnabled(boolean flag) { s.setDomStorageEnabled(flag); }

    public void setDatabaseEnabled(boolean flag) { s.setDatabaseEnabled(flag); }

    public void setAppCacheEnabled(boolean flag) { s.setAppCacheEnabled(flag); }

    public void setAppCacheMaxSize(long size) { s.setAppCacheMaxSize(size); }

    public void setAppCachePath(String path) { s.setAppCachePath(path); }

    public void setSupportMultipleWindows(boolean support) { s.setSupportMultipleWindows(support); }

    public void setGeolocationEnabled(boolean flag) { s.setGeolocationEnabled(flag); }

    public void setMixedContentMode(int mode) { s.setMixedContentMode(mode); }
}
