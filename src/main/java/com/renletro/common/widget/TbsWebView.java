/*
 * Sets up a WebView from the X5 library with script, storage, zoom and caching turned on, and
 * passes each page event to a callback that outside code can set. Every constructor calls
 * initWebView and then initJavascriptInterface, so the settings and both client objects exist
 * before the caller gets the view. The WebViewClient and WebChromeClient made in initWebView read
 * the listener, chooser and custom-view fields each time an event arrives. The setters below can
 * therefore be called at any time after construction and take effect on the next event. A field
 * left null lets that event fall through to the library's default handling.
 */
package com.renletro.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.renletro.common.util.log.LogUtil;
import com.renletro.common.util.sys.NetworkUtil;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.Map;

/**
 * 友好型自适应浏览器（X5核心）
 **/
public class TbsWebView extends WebView implements MyWebView {
    /**
     * For each of these page-event listeners, a set listener is called instead of the default
     * super behaviour, not in addition to it.
     */
    private OnPageStartedListener onPageStartedListener;
    private OnPageFinishedListener onPageFinishedListener;
    private OnLoadResourceListener onLoadResourceListener;
    private OnProgressChangedListener onProgressChangedListener;
    /**
     * For single-file requests, this listener wins over myFileChooser, which wins over the default
     * chooser; onFilesChooserListener plays the same role for multi-file requests.
     */
    private OnFileChooserListener onFileChooserListener;
    private OnFilesChooserListener onFilesChooserListener;
    private OnReceivedErrorListener onReceivedErrorListener;
    /**
     * Serves both chooser callbacks whenever no listener for that kind of request is set.
     */
    private MyFileChooser myFileChooser;
    private MyFileDownloader myFileDownloader;
    /**
     * When null, fullscreen show and hide requests go to the library's default; when set, it holds
     * the view that is shown.
     */
    private MyShowCustomView myShowCustomView;
    private ShouldOverrideUrlLoadingListener shouldOverrideUrlLoadingListener;
    /**
     * Callback of the custom view now on screen, kept so onHideCustomView can tell the page the
     * view is gone; it is cleared after use so it is answered once.
     */
    private IX5WebChromeClient.CustomViewCallback mCustomViewCallback;



    /**
     * Each constructor hands its arguments to the library's WebView and then runs initWebView
     * followed by initJavascriptInterface.
     */
    public TbsWebView(Context context) {
        super(context);
        initWebView();
        initJavascriptInterface();
    }

    public TbsWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initWebView();
        initJavascriptInterface();
    }

    public TbsWebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initWebView();
        initJavascriptInterface();
    }

    public TbsWebView(Context context, AttributeSet attributeSet, int defStyleAttr, boolean privateBrowsing) {
        super(context, attributeSet, defStyleAttr, privateBrowsing);
        initWebView();
        initJavascriptInterface();
    }

    public TbsWebView(Context context, AttributeSet attributeSet, int defStyleAttr, Map<String, Object> javaScriptInterfaces, boolean privateBrowsing) {
        super(context, attributeSet, defStyleAttr, javaScriptInterfaces, privateBrowsing);
        initWebView();
        initJavascriptInterface();
    }

    /**
     * Called from every constructor; calling it again builds new clients, which still see the
     * current field values because they read the fields per event.
     */
    @Override
    public void initWebView() {
        WebSettings s = getSettings();
        s.setJavaScriptEnabled(true);
        s.setPluginsEnabled(true);
        s.setPluginState(WebSettings.PluginState.ON_DEMAND);
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true); // 缩放到屏幕的大小

        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        s.setSupportZoom(true); // 支持缩放，默认为true。是下面那个的前提。
        s.setBuiltInZoomControls(true); // 设置内置的缩放控件。若为false，则该WebView不可缩放
        s.setDisplayZoomControls(false); // 隐藏原生的缩放控件
        // This mode does not last: the network check further down sets the mode the view ends up
        // with.
        s.setCacheMode(WebSettings.LOAD_DEFAULT);
        s.setAllowFileAccess(true);
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setLoadsImagesAutomatically(true);
        s.setDefaultTextEncodingName("utf-8");
        s.setDomStorageEnabled(true); //DOM Storage
        s.setDatabaseEnabled(true); //database storage
        s.setAppCacheEnabled(true); //AppCache
        // Long.MAX_VALUE asks for the largest size the type can express; the cache files go in the
        // app's private cache directory.
        s.setAppCacheMaxSize(Long.MAX_VALUE);
        s.setAppCachePath(getContext().getCacheDir().getAbsolutePath());
        s.setSupportMultipleWindows(false);
        s.setGeolocationEnabled(true);

        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
            // compatibility mode: passive mixed content (images, media) loads, active content such as scripts is blocked
            s.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // The network is checked only here, so a view built while offline keeps
        // LOAD_CACHE_ELSE_NETWORK even after the connection returns.
        if (NetworkUtil.isNetworkConnected(getContext())) {
            s.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            s.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        setWebViewClient(new com.tencent.smtt.sdk.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A set listener decides alone, and its boolean is passed back to the view; true
                // means the view does not load the URL itself.
                if (shouldOverrideUrlLoadingListener != null) {
                    return shouldOverrideUrlLoadingListener.shouldOverrideUrlLoading(TbsWebView.this, url);
                }
                // Returning false lets the WebView load a link to the page's own host itself; any
                // other link is passed to another app, so pages of other hosts never reach the
                // objects added for JavaScript.
                return MyWebView.openOtherHostInOtherApp(getContext(), view.getUrl(), url);
            }

            // The request-based callback turns the request into its URL string and reuses the
            // string version, so both paths share the listener and the host check.
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, com.tencent.smtt.export.external.interfaces.WebResourceRequest request) {
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, com.tencent.smtt.export.external.interfaces.WebResourceRequest request) {
                // Only the URL reaches the base class's string overload, so the request's other
                // details play no part in the result.
                String url = request.getUrl().toString();
                return super.shouldInterceptRequest(webView, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (onPageStartedListener != null) {
                    onPageStartedListener.onPageStarted(TbsWebView.this, url, favicon);
                } else {
                    super.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (onPageFinishedListener != null) {
                    onPageFinishedListener.onPageFinished(TbsWebView.this, url);
                } else {
                    super.onPageFinished(view, url);
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                if (onLoadResourceListener != null) {
                    onLoadResourceListener.onLoadResource(TbsWebView.this, url);
                } else {
                    super.onLoadResource(TbsWebView.this, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (onReceivedErrorListener != null) {
                    onReceivedErrorListener.onReceivedError(TbsWebView.this, errorCode, description, failingUrl);
                } else {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }
            }
        });
        setWebChromeClient(new com.tencent.smtt.sdk.WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (onProgressChangedListener != null) {
                    onProgressChangedListener.onProgressChanged(TbsWebView.this, newProgress);
                } else {
                    super.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> fileChooserCallback, String acceptType, String capture) {
                if (onFileChooserListener != null) {
                    // The capture flag is true only when capture is a non-null empty string; null
                    // gives false, and so does any non-empty value.
                    onFileChooserListener.onFileChooser(TbsWebView.this, fileChooserCallback, capture != null && capture.equals(""));
                } else if (myFileChooser != null) {
                    // The callback is stored in the chooser before the request, so the chooser can
                    // later hand the picked file back through it.
                    myFileChooser.setFileChooserCallback(fileChooserCallback);
                    myFileChooser.requestFileChooser(capture != null && capture.equals(""));
                } else {
                    super.openFileChooser(fileChooserCallback, acceptType, capture);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                if (onFilesChooserListener != null) {
                    // The listener's result is returned unchanged; true tells the view that
                    // filePathCallback will be answered.
                    return onFilesChooserListener.onFileChooser(TbsWebView.this, filePathCallback, fileChooserParams.isCaptureEnabled());
                } else if (myFileChooser != null) {
                    myFileChooser.setFilesChooserCallback(filePathCallback);
                    myFileChooser.requestFilesChooser(fileChooserParams.isCaptureEnabled());
                    // Returning true commits the chooser to answering filePathCallback later,
                    // which is why the callback is stored before the request.
                    return true;
                } else {
                    return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                }
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                // Shows the alert text as a short toast, then still runs the default handling with
                // the same JsResult.
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                return super.onJsAlert(webView, url, message, jsResult);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Page console output is written to the debug log, tagged with this class, before
                // the default handler runs.
                LogUtil.d(TbsWebView.class, consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                if (myShowCustomView == null) {
                    super.onShowCustomView(view, customViewCallback);
                    return;
                }
                // if a view already exists then immediately terminate the new one
                if (myShowCustomView.getCustomView() != null) {
                    // This calls this client's own onHideCustomView below, which hides the view
                    // already shown and answers its stored callback; the new callback is then
                    // answered at once, so the page learns its view was not kept.
                    onHideCustomView();
                    customViewCallback.onCustomViewHidden();
                    return;
                }
                myShowCustomView.onShowCustomView(view);
                // Stored only after the view is shown, so a hide with nothing shown finds null and
                // skips the callback.
                mCustomViewCallback = customViewCallback;
            }

            @Override
            public void onHideCustomView() {
                if (myShowCustomView == null) {
                    super.onHideCustomView();
                    return;
                }
                myShowCustomView.onHideCustomView();
                if (mCustomViewCallback != null) {
                    mCustomViewCallback.onCustomViewHidden();
                    mCustomViewCallback = null;
                }
            }
        });
    }

    /**
     * Empty here, but it is public and not final; an override in a subclass runs from these
     * constructors, before that subclass's own field initializers have run.
     */
    public void initJavascriptInterface() {

    }

    @Override
    public void addJavascriptObject(Object object, String name) {
        // Passes straight to addJavascriptInterface, so page script sees the object as a global
        // under the given name.
        super.addJavascriptInterface(object, name);
    }

    @Override
    public boolean clearAllCookie() {
        try {
            // The sync manager instance is created before sync is called, and sync writes the
            // cleared cookie store out. Any exception is printed and reported as false; true only
            // means these calls finished without throwing.
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(getContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieSyncManager.sync();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void setShouldOverrideUrlLoadingListener(ShouldOverrideUrlLoadingListener shouldOverrideUrlLoadingListener) {
        // Setting null brings back the host check in shouldOverrideUrlLoading.
        this.shouldOverrideUrlLoadingListener = shouldOverrideUrlLoadingListener;
    }

    @Override
    public void setOnPageStartedListener(OnPageStartedListener listener) {
        onPageStartedListener = listener;
    }

    @Override
    public void setOnPageFinishedListener(OnPageFinishedListener listener) {
        onPageFinishedListener = listener;
    }

    @Override
    public void setOnLoadResourceListener(OnLoadResourceListener listener) {
        onLoadResourceListener = listener;
    }

    @Override
    public void setOnReceivedErrorListener(OnReceivedErrorListener listener) {
        onReceivedErrorListener = listener;
    }

    @Override
    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        onProgressChangedListener = listener;
    }

    @Override
    public void setOnFileChooserListener(OnFileChooserListener listener) {
        onFileChooserListener = listener;
    }

    @Override
    public void setOnFilesChooserListener(OnFilesChooserListener listener) {
        onFilesChooserListener = listener;
    }

    @Override
    public MyFileChooser getFileChooser() {
        return myFileChooser;
    }

    @Override
    public void setFileChooser(MyFileChooser fileChooser) {
        // Both chooser callbacks read this field when the page asks, so a replacement applies from
        // the next request on.
        myFileChooser = fileChooser;
    }

    @Override
    public MyFileDownloader getFileDownloader() {
        return myFileDownloader;
    }

    @Override
    public void setFileDownloader(MyFileDownloader fileDownloader) {
        myFileDownloader = fileDownloader;
        // Null also removes the download listener, so no downloader callback is left registered on
        // the view.
        if (myFileDownloader == null) {
            setDownloadListener(null);
        } else {
            setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    // The field is read at download time rather than captured, so the downloader
                    // set most recently is the one called.
                    if (myFileDownloader != null) {
                        myFileDownloader.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
                    }
                }
            });
        }
    }

    @Override
    public MyShowCustomView getShowCustomView() {
        return myShowCustomView;
    }

    @Override
    public void setShowCustomView(MyShowCustomView showCustomView) {
        // Null makes both fullscreen callbacks fall back to the library's default; a stored
        // mCustomViewCallback stays until a hide goes through the non-null path.
        myShowCustomView = showCustomView;
    }
}
