/*
 * Settings page that shows the stored user name and a logout button. Pressing the button opens a
 * confirm dialog. Only the confirm button creates a LogoutPresenter, backed by an anonymous
 * ILogoutView, and asks it to log out with the host activity. Cancel just closes the dialog.
 */
package com.renletro.educationcloud.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import com.renletro.educationcloud.R;
import com.renletro.educationcloud.preferences.LoginPreferences;
import com.renletro.educationcloud.presenter.LogoutPresenter;
import com.renletro.educationcloud.view.ILogoutView;

/**
 * @类说明：设置Fragment
 */

public class SettingsFragment extends LazyLoadFragment {
    private TextView settings_userName;
    private AppCompatButton settings_btnLogout;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_settings;
    }

    @Override
    protected void initView(View view) {
        settings_userName = (TextView) view.findViewById(R.id.settings_userName);
        // The name is read once each time the view is created, so a change made while this view
        // lives shows only after the view is rebuilt.
        settings_userName.setText(LoginPreferences.getUserName());
        settings_btnLogout = (AppCompatButton) view.findViewById(R.id.settings_btnLogout);
        settings_btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("提示");
                builder.setMessage("确认退出当前用户?");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // SettingsFragment.this is needed here: a bare getContext() inside this
                        // anonymous view would call its own method and recurse.
                        LogoutPresenter logoutPresenter = new LogoutPresenter(new ILogoutView() {
                            @Override
                            public Context getContext() {
                                return SettingsFragment.this.getContext();
                            }
                        });
                        logoutPresenter.attemptLogout(getActivity());
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.create().show();
            }
        });
    }
}
