/*
 * Exposes methods to pages loaded in a MyWebView as a JavaScript bridge. The methods log out, open
 * ApplicationActivity with or without a token, start an IM chat, go back in the WebView, and
 * finish the hosting Activity. Most answer JavaScript with "1" for success, or "0" with the
 * exception message shown as a Toast, while logout answers "" or the message. Work on views or the
 * Activity goes to the main thread, through the Handler for logout or through an AsyncTask's
 * onPostExecute for back and close, since JavascriptInterface methods are called on a WebView
 * background thread.
 */
package com.renletro.educationcloud.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.netease.nim.uikit.api.NimUIKit;
import com.renletro.common.util.log.LogUtil;
import com.renletro.common.widget.MyWebView;
import com.renletro.educationcloud.presenter.LogoutPresenter;
import com.renletro.educationcloud.ui.ApplicationActivity;
import com.renletro.educationcloud.view.ILogoutView;

public class AppApi {
    private Activity activity;
    private MyWebView webView;
    /**
     * Posted Runnables run on the Looper of the thread that ran the constructor, and new Handler()
     * throws there if that thread has no Looper.
     */
    private Handler handler;

    public AppApi(Activity activity, MyWebView webView) {
        this.activity = activity;
        this.webView = webView;
        handler = new Handler();
    }

    /**
     * 注销
     */
    @JavascriptInterface
    public String logout() {
        String ret = "";
        try {
            // The answer is returned before the logout runs, so it only reports whether posting
            // failed; it is "" normally, and errors inside attemptLogout never reach JavaScript.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The view handed to the presenter only supplies the hosting Activity as its
                    // Context.
                    LogoutPresenter logoutPresenter = new LogoutPresenter(new ILogoutView() {

                        @Override
                        public Context getContext() {
                            return AppApi.this.activity;
                        }
                    });
                    logoutPresenter.attemptLogout(AppApi.this.activity);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ret = e.getMessage();
        }
        return ret;
    }

    /**
     * 打开应用页面（带Token）
     *
     * @param title 标题
     * @param url   地址
     */
    @JavascriptInterface
    public String showApplication(final String title, final String url) {

        String ret = "1";

        try {
            // setClass then points the built intent at ApplicationActivity, with this Activity as
            // the package context, replacing any component the intent already named.
            Intent intent = ApplicationActivity.createIntentWithToken(title, url);
            intent.setClass(this.activity, ApplicationActivity.class);
            this.activity.startActivity(intent);

        } catch (Exception e) {
            ret = "0";
            Toast.makeText(this.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return ret;

    }

    /**
     * 显示内置的WebView
     *
     * @param title 标题
     * @param url   地址
     */
    @JavascriptInterface
    public String showWebView(String title, String url) {

        String ret = "1";

        try {
            // Same flow as showApplication, but the intent comes from createIntent instead of
            // createIntentWithToken.
            Intent intent = ApplicationActivity.createIntent(title, url);
            intent.setClass(this.activity, ApplicationActivity.class);
            this.activity.startActivity(intent);

        } catch (Exception e) {
            ret = "0";
            Toast.makeText(this.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return ret;

    }

    /**
     * 显示与好友的IM聊天界面
     *
     * @param chatUserId IM帐号
     */
    @JavascriptInterface
    public String showChatSession(String chatUserId) {
        String ret = "1";
        try {
            NimUIKit.startP2PSession(this.activity, chatUserId);
        } catch (Exception e) {
            ret = "0";
            Toast.makeText(this.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return ret;
    }

    /**
     * 返回WebView的上一页面，无法返回时结果为"0"
     */
    @JavascriptInterface
    public String goBackApplication() {
        String ret = "1";
        try {
            StringBuilder result = new StringBuilder();
            // doInBackground does nothing; the task exists so that canGoBack and goBack run in
            // onPostExecute on the main thread, writing "0" when there is no history and "1" after
            // going back.
            AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    return null;
                }

                @Override
                protected void onPostExecute(Void nothing) {
                    super.onPostExecute(nothing);

                    if (!AppApi.this.webView.canGoBack()) {
                        result.append("0");
                    } else {
                        AppApi.this.webView.goBack();//goBack()表示返回WebView的上一页面
                        result.append("1");
                    }
                }
            };
            // execute sets the status to RUNNING before it returns, and AsyncTask only switches it
            // to FINISHED after onPostExecute, so the spin below holds this bridge thread until
            // result has been written.
            task.execute();
            // 等待主线程执行完成
            while (task.getStatus() == AsyncTask.Status.RUNNING) {
            }
            LogUtil.d("goBackApplication", task.getStatus().toString() + "/" + result.toString());

            ret = result.toString();
        } catch (Exception e) {
            ret = "0";
            Toast.makeText(this.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return ret;
    }

    /**
     * 关闭当前应用页面
     */
    @JavascriptInterface
    public String closeApplicaiton() {
        String ret = "1";
        try {
            StringBuilder result = new StringBuilder();
            AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    return null;
                }

                @Override
                protected void onPostExecute(Void nothing) {
                    super.onPostExecute(nothing);
                    // Runs on the main thread through onPostExecute, after which result always
                    // holds "1".
                    AppApi.this.activity.finish();//结束当前页面
                    result.append("1");
                }
            };
            // Same wait as in goBackApplication: ret is read only once onPostExecute has appended
            // "1".
            task.execute();
            // 等待主线程执行完成
            while (task.getStatus() == AsyncTask.Status.RUNNING) {

            }
            LogUtil.d("closeApplicaiton", task.getStatus().toString() + "/" + result.toString());
            ret = result.toString();
        } catch (Exception e) {
            ret = "0";
            Toast.makeText(this.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return ret;
    }
}
