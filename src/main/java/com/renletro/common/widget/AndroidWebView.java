/*
 * Configures a system WebView during construction and routes its page, resource, error, progress,
 * file-chooser and fullscreen callbacks to listeners or helper objects set from outside. When no
 * listener or helper is set, each callback falls back to the platform behaviour. Every constructor
 * runs initWebView first and initJavascriptInterface second, so settings and clients are in place
 * before that hook runs. The listener and helper fields are read each time a callback fires, so a
 * setter may be called at any point after construction and takes effect on the next event. The
 * fullscreen callback handed over by the platform is kept until the custom view is hidden.
 */
package com.renletro.common.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renletro.common.util.sys.NetworkUtil;

/**
 * 基于系统 WebView 的 MyWebView 实现
 *
 */
public class AndroidWebView extends WebView implements MyWebView {

    /** 自定义的初始化MyShowCustomView */
    private MyShowCustomView myShowCustomView;

    /** 自定义的文件选择器 */
    private MyFileChooser myFileChooser;

    /** 自定义的文件下载器 */
    private MyFileDownloader myFileDownloader;

    /** 播放网络视频时全屏会用到的 CustomViewCallback 用于显示出页面的内容 */
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    /**
     * Each listener stays null until its setter is called; while it is null, the matching callback
     * uses the default handling.
     */
    private ShouldOverrideUrlLoadingListener shouldOverrideUrlLoadingListener;
    private OnLoadResourceListener onLoadResourceListener;
    private OnPageFinishedListener onPageFinishedListener;
    private OnPageStartedListener onPageStartedListener;
    private OnReceivedErrorListener onReceivedErrorListener;
    private OnFileChooserListener onFileChooserListener;
    private OnFilesChooserListener onFilesChooserListener;
    private OnProgressChangedListener onProgressChangedListener;

    public AndroidWebView(Context context) {
        super(context);
        // Each constructor uses this same order: settings and clients first, then the JavaScript
        // hook, which is empty in this class.
        initWebView();
        initJavascriptInterface();
    }

    public AndroidWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
        initJavascriptInterface();
    }

    public AndroidWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
        initJavascriptInterface();
    }

    /**
     * 初始化WebView Webview一些基本的设置
     */
    @Override
    public void initWebView() {
        WebSettings webSettings = getSettings();

        // 设置是否支持javascript脚本
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        // 设置是否支持页面缩放
        webSettings.setUseWideViewPort(true);
        // Combined with the wide viewport, pages are laid out at their declared viewport width and
        // open zoomed out to fit the screen.
        webSettings.setLoadWithOverviewMode(true);

        // 设置是否可以用户进行放大缩小
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom stays active while the on-screen zoom buttons are hidden.
        webSettings.setDisplayZoomControls(false);

        // 默认缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // App cache files go under the app's cache directory, which the system may clear when
        // storage runs low.
        webSettings.setAppCachePath(getContext().getCacheDir().getAbsolutePath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 允许 https 页面加载 http 的图片、媒体等混合内容
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 根据当前是否有网络连接来设置是否使用缓存
        if (NetworkUtil.isNetworkConnected(getContext())) {// 有网络的时候
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//默认
        } else {// 无网络的时候
            // Offline, cached copies are used even when expired, and the network is tried only
            // when no copy exists. The check runs once, at construction, so the mode does not
            // follow later connectivity changes.
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 优先加载缓存
        }

        // use custom client
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // With a listener its answer decides; without one a link to the page's own host
                // is loaded in this view and any other link is passed to another app, so pages of
                // other hosts never reach the objects added for JavaScript.
                boolean isHandled = false;
                if (shouldOverrideUrlLoadingListener != null) {
                    isHandled = shouldOverrideUrlLoadingListener.shouldOverrideUrlLoading(
                            AndroidWebView.this, url);
                } else {
                    if (!MyWebView.openOtherHostInOtherApp(getContext(), view.getUrl(), url)) {
                        view.loadUrl(url);
                    }
                    // Returning true tells the WebView that this callback dealt with the URL, so
                    // the WebView does not load it itself; any loading is done by the loadUrl call
                    // above.
                    isHandled = true;
                }
                return isHandled;
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // On API 24 and later, the request-based overload funnels into the string
                // overload, so both paths share the listener and the host rule.
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              WebResourceRequest request) {
                // Forwards to the string overload, which is not overridden here and returns null,
                // so the WebView loads every resource itself.
                return shouldInterceptRequest(view, request.getUrl().toString());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (onPageStartedListener != null) {
                    // A set listener replaces the super call instead of adding to it, and it
                    // receives this view rather than the raw WebView argument; the finish,
                    // resource and error callbacks below follow the same pattern.
                    onPageStartedListener.onPageStarted(AndroidWebView.this, url, favicon);
                } else {
                    super.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (onPageFinishedListener != null) {
                    onPageFinishedListener.onPageFinished(AndroidWebView.this, url);
                } else {
                    super.onPageFinished(view, url);
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                if (onLoadResourceListener != null) {
                    onLoadResourceListener.onLoadResource(AndroidWebView.this, url);
                } else {
                    super.onLoadResource(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                if (onReceivedErrorListener != null) {
                    onReceivedErrorListener.onReceivedError(AndroidWebView.this, errorCode,
                            description, failingUrl);
                } else {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }
            }
        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (onProgressChangedListener != null) {
                    // newProgress runs from 0 to 100 as the page loads.
                    onProgressChangedListener.onProgressChanged(AndroidWebView.this, newProgress);
                } else {
                    super.onProgressChanged(view, newProgress);
                }
            }

            // For Android 5.0+ (选择文件处理)
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Only the capture flag from the chooser params reaches the listener; without a
                // listener myFileChooser takes the callback, or else the platform default runs.
                if (onFilesChooserListener == null && myFileChooser != null) {
                    // The callback is stored before the request so the chooser can deliver the
                    // picked Uris to it; returning true means the WebView waits for that callback
                    // to receive a result or null.
                    myFileChooser.setFilesChooserCallback(filePathCallback);
                    myFileChooser.requestFilesChooser(fileChooserParams.isCaptureEnabled());
                    return true;
                }
                // A set listener takes priority over myFileChooser, and its boolean goes back to
                // the WebView as whether the callback will be answered.
                return onFilesChooserListener != null ? onFilesChooserListener.onFileChooser(
                        AndroidWebView.this, filePathCallback, fileChooserParams.isCaptureEnabled())
                        : super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }

            // For Android 4.1+ (选择文件处理)，与 TbsWebView 相同
            public void openFileChooser(ValueCallback<Uri> fileChooserCallback, String acceptType, String capture) {
                // This method is not part of the public WebChromeClient API, so it carries no
                // @Override; only older platform versions call it, matching it by this signature.
                if (onFileChooserListener != null) {
                    onFileChooserListener.onFileChooser(AndroidWebView.this, fileChooserCallback, capture != null && capture.equals(""));
                } else if (myFileChooser != null) {
                    myFileChooser.setFileChooserCallback(fileChooserCallback);
                    myFileChooser.requestFileChooser(capture != null && capture.equals(""));
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                if (myShowCustomView == null) {
                    super.onShowCustomView(view, callback);
                    return;
                }

                // A second show request while a custom view is visible hides the current one
                // instead of showing the new one, and tells the new one's callback so.
                if (myShowCustomView.getCustomView() != null) {
                    onHideCustomView();
                    callback.onCustomViewHidden();
                    return;
                }

                myShowCustomView.onShowCustomView(view);
                // The callback is kept so that onHideCustomView can tell the platform the
                // fullscreen view was dismissed.
                mCustomViewCallback = callback;
            }

            @Override
            public void onHideCustomView() {
                if (myShowCustomView == null) {
                    super.onHideCustomView();
                    return;
                }

                myShowCustomView.onHideCustomView();

                // The callback is cleared after use, so a second hide, whether from the platform
                // or from the repeat-show branch above, does not notify it again.
                if (mCustomViewCallback != null) {
                    mCustomViewCallback.onCustomViewHidden();
                    mCustomViewCallback = null;
                }

                super.onHideCustomView();
            }

        });
    }

    /**
     * Called last by every constructor, so in a subclass override it runs before that subclass's
     * own field initializers.
     */
    public void initJavascriptInterface() {

    }

    @Override
    @SuppressLint("JavascriptInterface")
    public void addJavascriptObject(Object object, String name) {
        // Objects added here are reachable from JavaScript in the pages this view loads; links to
        // other hosts leave the view (see shouldOverrideUrlLoading).
        super.addJavascriptInterface(object, name);
    }

    /**
     * 清除所有Cookie
     *
     * @return true，清除成功
     */
    @Override
    @SuppressWarnings("deprecation")
    public boolean clearAllCookie() {
        // CookieSyncManager.getInstance throws unless createInstance has run first, which is why
        // that call comes before it. Any exception here makes the method return false.
        try {
            CookieSyncManager.createInstance(getContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
            return true;
        } catch (Exception exp) {
            exp.printStackTrace();
            return false;
        }
    }

    @Override
    public void setShouldOverrideUrlLoadingListener(
            ShouldOverrideUrlLoadingListener shouldOverrideUrlLoadingListener) {
        // Passing null restores the same-host rule in shouldOverrideUrlLoading on the next
        // navigation.
        this.shouldOverrideUrlLoadingListener = shouldOverrideUrlLoadingListener;
    }

    @Override
    public void setOnPageStartedListener(OnPageStartedListener onPageStartedListener) {
        this.onPageStartedListener = onPageStartedListener;
    }

    @Override
    public void setOnPageFinishedListener(OnPageFinishedListener onPageFinishedListener) {
        this.onPageFinishedListener = onPageFinishedListener;
    }

    @Override
    public void setOnLoadResourceListener(OnLoadResourceListener onLoadResourceListener) {
        this.onLoadResourceListener = onLoadResourceListener;
    }

    @Override
    public void setOnReceivedErrorListener(OnReceivedErrorListener onReceivedErrorListener) {
        this.onReceivedErrorListener = onReceivedErrorListener;
    }

    @Override
    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.onProgressChangedListener = listener;
    }

    @Override
    public void setOnFileChooserListener(OnFileChooserListener onFileChooserListener) {
        // This listener is used only by the older openFileChooser path; setOnFilesChooserListener
        // covers onShowFileChooser on API 21 and later.
        this.onFileChooserListener = onFileChooserListener;
    }

    @Override
    public void setOnFilesChooserListener(OnFilesChooserListener onFilesChooserListener) {
        this.onFilesChooserListener = onFilesChooserListener;
    }

    @Override
    public MyFileChooser getFileChooser() {
        return myFileChooser;
    }

    @Override
    public void setFileChooser(MyFileChooser fileChooser) {
        // Each chooser callback consults the chooser only when its matching listener is null, so
        // setting a listener later takes precedence over it.
        this.myFileChooser = fileChooser;
    }

    @Override
    public MyFileDownloader getFileDownloader() {
        return myFileDownloader;
    }

    @Override
    public void setFileDownloader(MyFileDownloader fileDownloader) {
        this.myFileDownloader = fileDownloader;
        // The downloader is also installed as the WebView's DownloadListener, so downloads started
        // by pages go straight to it.
        setDownloadListener(fileDownloader);
    }

    @Override
    public MyShowCustomView getShowCustomView() {
        return myShowCustomView;
    }

    @Override
    public void setShowCustomView(MyShowCustomView showCustomView) {
        // Setting null sends later show and hide requests to the base WebChromeClient.
        this.myShowCustomView = showCustomView;
    }
}
