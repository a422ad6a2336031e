/*
 * Common interface over two WebView engines: implementations set up settings and clients in
 * initWebView and report page events through the nested listener interfaces, each called with the
 * MyWebView itself. File choosing, downloads and full-screen views go through the MyFileChooser,
 * MyFileDownloader and MyShowCustomView objects set with the getter and setter pairs. The static
 * helper decides whether a link leaves the app.
 */
package com.renletro.common.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;

/**
 * 浏览器接口，由 AndroidWebView（系统内核）与 TbsWebView（X5内核）实现，
 * 页面与Activity只通过本接口使用浏览器
 */
public interface MyWebView {

    /**
     * 初始化设置与客户端回调
     */
    void initWebView();

    /**
     * 添加供js调用的对象
     */
    void addJavascriptObject(Object object, String name);

    /**
     * 清除所有Cookie
     *
     * @return true，清除成功
     */
    boolean clearAllCookie();

    void setShouldOverrideUrlLoadingListener(ShouldOverrideUrlLoadingListener listener);

    void setOnPageStartedListener(OnPageStartedListener listener);

    void setOnPageFinishedListener(OnPageFinishedListener listener);

    void setOnLoadResourceListener(OnLoadResourceListener listener);

    void setOnReceivedErrorListener(OnReceivedErrorListener listener);

    void setOnProgressChangedListener(OnProgressChangedListener listener);

    void setOnFileChooserListener(OnFileChooserListener listener);

    void setOnFilesChooserListener(OnFilesChooserListener listener);

    /**
     * Each helper takes an Activity in its constructor, so the host creates them and sets them
     * here.
     */
    MyFileChooser getFileChooser();

    void setFileChooser(MyFileChooser fileChooser);

    MyFileDownloader getFileDownloader();

    void setFileDownloader(MyFileDownloader fileDownloader);

    MyShowCustomView getShowCustomView();

    void setShowCustomView(MyShowCustomView showCustomView);

    // 以下由两种内核的 WebView（View）本身提供

    void loadUrl(String url);

    boolean canGoBack();

    void goBack();

    void destroy();

    void addJavascriptInterface(Object object, String name);

    boolean requestFocus();

    /**
     * 链接与当前页面不在同一主机时，用其他应用（浏览器等）打开，没有能打开的应用时只打印错误
     *
     * @return true，已交给其他应用
     */
    static boolean openOtherHostInOtherApp(Context context, String pageUrl, String url) {
        // A missing page URL or an equal host, compared null-safely, keeps the link in the
        // WebView. A link without a host, such as a custom scheme, has a null host; when the page
        // has a host the two differ, so the link opens outside.
        if (pageUrl == null || TextUtils.equals(Uri.parse(pageUrl).getHost(), Uri.parse(url).getHost())) {
            return false;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        // Returns true even after ActivityNotFoundException was caught and nothing was opened.
        return true;
    }

    /** 返回 true 表示已处理该链接 */
    interface ShouldOverrideUrlLoadingListener {
        boolean shouldOverrideUrlLoading(MyWebView webView, String url);
    }

    interface OnPageStartedListener {
        void onPageStarted(MyWebView webView, String url, Bitmap favicon);
    }

    interface OnPageFinishedListener {
        void onPageFinished(MyWebView webView, String url);
    }

    interface OnLoadResourceListener {
        void onLoadResource(MyWebView webView, String url);
    }

    interface OnReceivedErrorListener {
        void onReceivedError(MyWebView webView, int errorCode, String description,
                             String failingUrl);
    }

    interface OnProgressChangedListener {
        void onProgressChanged(MyWebView webView, int newProgress);
    }

    /** 选择单个文件，capture 为 true 时要求拍照 */
    interface OnFileChooserListener {
        void onFileChooser(MyWebView webView, ValueCallback<Uri> callback, boolean capture);
    }

    /** 选择文件（数组结果），返回 true 表示已接管 callback，之后必须调用它 */
    interface OnFilesChooserListener {
        boolean onFileChooser(MyWebView webView, ValueCallback<Uri[]> callback, boolean capture);
    }
}
