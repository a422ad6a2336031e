/*
 * Hosts one page in a MyWebView and loads the url handed over in its arguments. The create
 * factories store that url in a Bundle, and onCreate reads it back. initView wires up the progress
 * bar, custom view, downloader, file chooser and the JavaScript object named app, and loadData
 * loads the url. The web view is destroyed in onDestroyView, and back presses first step back
 * through the web view's own history.
 */
package com.renletro.educationcloud.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.renletro.common.widget.MyFileChooser;
import com.renletro.common.widget.MyFileDownloader;
import com.renletro.common.widget.MyShowCustomView;
import com.renletro.common.widget.MyWebView;
import com.renletro.educationcloud.R;
import com.renletro.educationcloud.jsbridge.AppApi;
import com.renletro.educationcloud.presenter.LoginPresenter;

public class WebViewFragment extends LazyLoadFragment {
    private MyWebView webView;
    private ProgressBar progressBar;
    private MyFileChooser fileChooser;
    private String url;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without a url argument the field stays null, and loadUrl then shows about:blank.
        if (bundle != null && bundle.containsKey("url")) {
            url = bundle.getString("url");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            // The web view is destroyed along with the view that holds it; a rebuilt view gets a
            // new instance from initView.
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public boolean onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return false;
        }
        return super.onBackPressed();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_webview;
    }

    @Override
    protected void initView(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.fragment_progress);
        webView = (MyWebView) view.findViewById(R.id.fragment_webview);
        //设置显示自定义View
        webView.setShowCustomView(new MyShowCustomView(getActivity()));
        //设置文件下载器,使WebView能处理下载文件
        webView.setFileDownloader(new MyFileDownloader(getActivity()));
        //监听进度变化
        webView.setOnProgressChangedListener(new MyWebView.OnProgressChangedListener() {

            @Override
            public void onProgressChanged(MyWebView webview, int newProgress) {
                // At 100 the bar hides and the page takes focus. Below 100 the bar is shown again
                // if an earlier page hid it, then its progress is updated. For example, a new load
                // that reports 10 after a finished one makes the bar visible again at 10.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    webview.requestFocus();
                } else {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        //添加供js调用的对象
        webView.addJavascriptInterface(new AppApi(getActivity(), webView), "app");
        fileChooser = new MyFileChooser(getActivity());
        //设置文件选择器,用于上传文件
        webView.setFileChooser(fileChooser);

    }


    @Override
    protected void loadData() {
        loadUrl(this.url);
    }

    /**
     * Any activity result that reaches this fragment goes to the web view's file chooser, if one
     * is set.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //把onActivityResult传递给文件选择器处理选择结果
        if (webView.getFileChooser() != null)
            webView.getFileChooser().processActivityResult(requestCode, resultCode, data);
    }

    public void loadUrl(String url) {
        try {
            // An empty or null url loads about:blank instead, and any exception from loading is
            // printed and swallowed.
            if (TextUtils.isEmpty(url)) {
                webView.loadUrl("about:blank");
            } else {
                webView.loadUrl(url);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static WebViewFragment create(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        WebViewFragment webViewFragment = new WebViewFragment();
        webViewFragment.setArguments(bundle);
        return webViewFragment;
    }

    /**
     * Works like create, except the stored url is the one LoginPresenter.createUrlWithToken builds
     * from the given url.
     */
    public static WebViewFragment createWithToken(String url) {
        LoginPresenter loginPresenter = new LoginPresenter();
        String destinationUrl = loginPresenter.createUrlWithToken(url);
        Bundle bundle = new Bundle();
        bundle.putString("url", destinationUrl);
        WebViewFragment webViewFragment = new WebViewFragment();
        webViewFragment.setArguments(bundle);
        return webViewFragment;
    }


}
