/*
 * Signs the user out: it blanks the saved token and password, logs out of the chat SDK and clears
 * the cached account in both DemoCache and NimUIKit, then finishes the given activity and opens
 * the login screen. An exception at any step is shown as a toast and skips the steps after it,
 * while earlier steps stay done.
 */
package com.renletro.educationcloud.presenter;

import android.app.Activity;
import android.widget.Toast;

import com.netease.nim.demo.DemoCache;
import com.netease.nim.uikit.api.NimUIKit;
import com.renletro.common.presenter.BasePresenter;
import com.renletro.educationcloud.Application;
import com.renletro.educationcloud.preferences.LoginPreferences;
import com.renletro.educationcloud.view.ILogoutView;

/**
 * 注销登录
 *
 */

public class LogoutPresenter extends BasePresenter {

    private ILogoutView mLogoutView;

    public LogoutPresenter(ILogoutView logoutView) {
        super(logoutView);

        mLogoutView = logoutView;
    }

    public void attemptLogout(Activity activity) {
        try {
            LoginPreferences.setToken("");

            LoginPreferences.setPassword("");

            NimUIKit.logout();

            DemoCache.setAccount("");

            NimUIKit.setAccount("");

            if(activity!=null){
                activity.finish();
            }

            Application.startLoginActivity();
        } catch (Exception e) {
            Toast.makeText(mLogoutView.getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
