/*
 * Login screen that asks for storage and internet permissions and fills in the saved user name and
 * password. It hands each login attempt to LoginPresenter, which reads the input back through the
 * ILoginView getters. When a saved password fills the field, a login is attempted automatically
 * 200 ms after creation. The password getter sends a saved value unchanged and otherwise sends the
 * MD5 of the typed text.
 */
package com.renletro.educationcloud.ui;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nim.uikit.support.permission.MPermission;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionDenied;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionGranted;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionNeverAskAgain;
import com.renletro.common.util.string.MD5;
import com.renletro.educationcloud.R;
import com.renletro.educationcloud.preferences.LoginPreferences;
import com.renletro.educationcloud.presenter.LoginPresenter;
import com.renletro.educationcloud.view.ILoginCheckView;
import com.renletro.educationcloud.view.ILoginView;

public class LoginActivity extends AppCompatActivity implements ILoginView, ILoginCheckView {
    @BindView(R.id.login_username)  EditText txtUserName;
    @BindView(R.id.login_password)  EditText txtPassword;
    @BindView(R.id.login_btnLogin)  Button   btnLogin;

    private LoginPresenter loginPresenter;

    /**
     * Links the permission request to the annotated success and failure callbacks below.
     */
    private final int BASIC_PERMISSION_REQUEST_CODE = 110;
    private final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        requestBasicPermission();
        ButterKnife.bind(this);

        txtUserName.setText(LoginPreferences.getUserName());
        // Only with a saved user name does the password field get focus and the saved password.
        if(!TextUtils.isEmpty(txtUserName.getText().toString()))
        {
            txtPassword.setFocusable(true);
            txtPassword.setFocusableInTouchMode(true);
            txtPassword.requestFocus();
            txtPassword.setText(LoginPreferences.getPassword());
            txtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // The listener runs on both gaining and losing focus. A saved value of at
                    // least 32 characters, such as a stored hash, is cleared on the first focus
                    // change, so the user has to type a new password.
                    if(txtPassword.getText().length() >= 32) txtPassword.setText("");
                }
            });

        }

        loginPresenter = new LoginPresenter(this);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginPresenter.attemptLogin();
            }
        });

        // The field is non-empty only when a saved password was filled in. In that case a login
        // runs 200 ms later on the main thread without a button press.
        if(txtPassword.getText().length() > 0)
        {
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            loginPresenter.attemptLogin();
                        }
                    }, 200);
        }
    }

    @Override
    public String getUserName() {
        return txtUserName.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        // 32位以上且与保存的一致时，是上次保存的MD5，原样发送
        return txtPassword.getText().length() >= 32 && txtPassword.getText().toString().equals(LoginPreferences.getPassword())
                                                    ? txtPassword.getText().toString()
                                                    : MD5.getStringMD5(txtPassword.getText().toString().trim());
    }

    @Override
    public Context getContext() {
        return this;
    }

    // 基本权限管理
    private void requestBasicPermission() {
        MPermission.with(this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(BASIC_PERMISSIONS)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result to MPermission, which calls the method annotated with the matching
        // request code.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Nothing happens when the permissions are granted.
     */
    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess(){
    }

    /**
     * Denial and "never ask again" both end here and show the same failure toast.
     */
    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed(){
        Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
    }
}
