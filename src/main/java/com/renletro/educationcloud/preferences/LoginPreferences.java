/*
 * Keeps the login user name, password and API token as strings in one SharedPreferences file
 * obtained from the Application instance. Each getter returns "" for a key that was never written.
 * Each setter commits its single value at once.
 */
package com.renletro.educationcloud.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.renletro.educationcloud.Application;

public class LoginPreferences {
    public static final String PREFERECE_NAME = "LoginPreferences";// 登录成功后存入的Preference名称
    /**
     * This field is read on every getSharedPreferences call, so assigning this public non-final
     * field changes the mode for all later reads and writes.
     */
    public static int MODE = Context.MODE_PRIVATE;

    private static final String KEY_USERNAME = "UserName"; // 用户名
    private static final String KEY_PASSWORD = "Password"; // 用户密码
    private static final String KEY_TOKEN = "Token";


    /**
     * 获取调取API服务用的Token
     */
    public static String getToken() {
        return getString(KEY_TOKEN, "");
    }

    public static void setToken(String token) {
        setString(KEY_TOKEN, token);
    }

    /**
     * 获取UserName
     */
    public static String getUserName() {
        return getString(KEY_USERNAME, "");
    }

    public static void setUserName(String username) {
        setString(KEY_USERNAME, username);
    }

    /**
     * 获取Password
     */
    public static String getPassword() {
        return getString(KEY_PASSWORD, "");
    }

    public static void setPassword(String pwd) {
        setString(KEY_PASSWORD, pwd);
    }


    static String getString(String key, String defValue) {
        return getSharedPreferences().getString(key, defValue);
    }

    static void setString(String key, String value) {
        SharedPreferences sp = getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread; its boolean result is not checked
        // here.
        editor.commit();
    }

    static SharedPreferences getSharedPreferences() {
        return Application.getInstance().getSharedPreferences(PREFERECE_NAME, MODE);
    }

}
