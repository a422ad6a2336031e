/*
 * Runs the app's sign-in. attemptLogin clears both the system WebView and the X5 cookie stores,
 * checks the typed credentials with the server on a background task, and on success stores the
 * token, user name and password in LoginPreferences before opening the main screen. When the
 * server returns a chat user id, a chat login through LoginNimPresenter runs first, but the main
 * screen opens whether it succeeds, fails or throws; without an id, the user name is set as the
 * chat account directly. The loginTask field is the only guard against overlapping attempts.
 * createUrlWithToken later reuses the stored token to build an encrypted login_token query
 * parameter for pages on the app's own server.
 */
package com.renletro.educationcloud.presenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.netease.nim.demo.DemoCache;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.renletro.common.Application;
import com.renletro.common.presenter.BasePresenter;
import com.renletro.common.util.string.DES3;
import com.renletro.educationcloud.R;
import com.renletro.educationcloud.api.ApiManager;
import com.renletro.educationcloud.bean.LoginResp;
import com.renletro.educationcloud.model.LoginModel;
import com.renletro.educationcloud.preferences.LoginPreferences;
import com.renletro.educationcloud.view.ILoginNimView;
import com.renletro.educationcloud.view.ILoginView;

import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 登录验证
 *
 */

public class LoginPresenter extends BasePresenter {

    private ILoginView mLoginView;

    String TAG = "com.renletro.educationcloud";

    /**
     * Non-null while a login is in flight; attemptLogin ignores further calls until onPostExecute
     * sets it back to null on each outcome.
     */
    private AsyncTask<Void, Void, LoginResp> loginTask;

    private LoginModel mLoginModel;

    private LoginNimPresenter loginNimPresenter;

    public LoginPresenter(ILoginView loginView) {
        super(loginView);

        mLoginView = loginView;

        mLoginModel = new LoginModel();

        // The chat login presenter needs only a context, so it borrows the one from the login
        // view.
        loginNimPresenter = new LoginNimPresenter(new ILoginNimView() {
            @Override
            public Context getContext() {
                return mLoginView.getContext();
            }
        });
    }

    /**
     * With this view getUserName and getPassword return null and the context is the Application
     * singleton, so only methods that need just a context get real input.
     */
    public LoginPresenter() {
        this(new ILoginView() {
            @Override
            public String getUserName() {
                return null;
            }

            @Override
            public String getPassword() {
                return null;
            }

            @Override
            public Context getContext() {
                return Application.getInstance();
            }
        });
    }

    public void attemptLogin() {
        if (loginTask == null) {
            final ProgressDialog progressDialog = new ProgressDialog(mLoginView.getContext(),
                    R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("正在登录 ...");
            progressDialog.show();

            //先清Cookie
            clearAllCookie();
            //先清X5Cookie
            clearAllCookieX5();

            //后台登录验证
            loginTask = new AsyncTask<Void, Void, LoginResp>() {
                @Override
                protected LoginResp doInBackground(Void... voids) {
                    // Runs on a worker thread so the network call does not block the UI.
                    ApiManager apiManager = new ApiManager(mLoginView.getContext());
                    String passwordMD5 = mLoginView.getPassword();
                    LoginResp loginResp = apiManager.login(mLoginView.getUserName(), passwordMD5);
                    return loginResp;
                }

                @Override
                protected void onPostExecute(LoginResp loginResp) {
                    super.onPostExecute(loginResp);

                    // A null response only dismisses the dialog and clears the guard, with no
                    // message shown, so the user can simply try again.
                    if (loginResp == null) {
                        progressDialog.dismiss();

                        loginTask = null;
                    } else {
                        // A rejection from the server shows the server's own message and frees the
                        // guard for a retry.
                        if (!loginResp.isSuccess()) {
                            progressDialog.dismiss();
                            Toast.makeText(mLoginView.getContext(), loginResp.getMsg(), Toast.LENGTH_SHORT).show();

                            loginTask = null;
                        } else {
                            //保存token
                            LoginPreferences.setToken(loginResp.getToken());
                            //保存登录信息
                            LoginPreferences.setUserName(loginResp.getUserName());
                            // The password saved is the one typed into the view, not a value taken
                            // from the response.
                            LoginPreferences.setPassword(mLoginView.getPassword());

                            progressDialog.dismiss();

                            // A non-empty chat user id means the server also issued chat
                            // credentials, so the chat login runs before the main screen opens.
                            if (!TextUtils.isEmpty(loginResp.getChatUserId())) {
                                loginNimPresenter.attemptLogin(loginResp.getChatUserId(), loginResp.getChatUserToken(), new RequestCallback<LoginInfo>() {
                                    @Override
                                    public void onSuccess(LoginInfo loginInfo) {
                                        //跳转主页
                                        com.renletro.educationcloud.Application.startMainActivity();
                                    }

                                    // Failure codes are ignored on purpose, so a chat problem
                                    // never blocks entry to the app.
                                    @Override
                                    public void onFailed(int i) {
                                        //信息错误，也放行登录

                                        //跳转主页
                                        com.renletro.educationcloud.Application.startMainActivity();
                                    }

                                    @Override
                                    public void onException(Throwable throwable) {
                                        //出错，也放行登录

                                        //跳转主页
                                        com.renletro.educationcloud.Application.startMainActivity();
                                    }
                                });
                            } else {
                                DemoCache.setAccount(loginResp.getUserName());

                                NimUIKit.setAccount(loginResp.getUserName());

                                //跳转主页
                                com.renletro.educationcloud.Application.startMainActivity();
                            }

                            // Cleared right after starting the chat login rather than inside its
                            // callbacks, so a new attempt is allowed before the chat result
                            // arrives.
                            loginTask = null;
                        }
                    }
                }
            };

            loginTask.execute();
        }
    }

    /**
     * WebView 的 Cookie 清理
     */
    public boolean clearAllCookie() {
        // Returns true only when the removal and sync ran without throwing; any exception is
        // printed and yields false.
        boolean ret = false;
        try {
            // createInstance has to run before sync is called on the manager it returns, otherwise
            // there is no instance to flush.
            android.webkit.CookieSyncManager cookieSyncMngr = android.webkit.CookieSyncManager.createInstance(mLoginView.getContext());
            android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieSyncMngr.sync();
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * X5 的 Cookie 清理
     */
    public boolean clearAllCookieX5() {
        boolean ret = false;
        try {
            // Same steps against the com.tencent.smtt cookie classes, so pages shown in X5 views
            // also start without old cookies.
            com.tencent.smtt.sdk.CookieSyncManager cookieSyncMngr = com.tencent.smtt.sdk.CookieSyncManager.createInstance(mLoginView.getContext());
            com.tencent.smtt.sdk.CookieManager cookieManager = com.tencent.smtt.sdk.CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieSyncMngr.sync();
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public String createUrlWithToken(String url){
        //令牌只附加到本应用服务器上的地址
        String host = Uri.parse(mLoginView.getContext().getString(R.string.app_home_url)).getHost();
        if (!TextUtils.equals(host, Uri.parse(url).getHost())) {
            return url;
        }

        Map<String,Object> tokenMap=new HashMap<String, Object>();

        tokenMap.put("token", LoginPreferences.getToken());
        // The random code and the current time make each generated parameter different, even for
        // the same token.
        tokenMap.put("code",UUID.randomUUID().toString());
        tokenMap.put("time",new Date());

        String login_token= JSON.toJSONString(tokenMap);

        // If either step throws, the exception is printed and the value from the last step that
        // finished is appended.
        try{
            login_token= DES3.encode(login_token);

            // URL-encoding keeps the encrypted text from breaking the query string.
            login_token= URLEncoder.encode(login_token);
        }catch (Exception e){
            e.printStackTrace();
        }

        if(url.contains("?")){
            return url+"&login_token="+login_token;
        }else{
            return url+"?login_token="+login_token;
        }
    }
}
