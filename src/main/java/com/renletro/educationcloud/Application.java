/*
 * Sets up the app when its process starts: it initializes the QbSdk web engine and the NIMClient
 * chat SDK in every process, and does the UI and chat setup only in the main process. Static
 * helpers open the login or main screen through ActivityUtil. Instance methods open one-to-one or
 * team chat sessions through NimUIKit, either plainly or with an IMMessage anchor passed through
 * unchanged.
 */
package com.renletro.educationcloud;

import com.netease.nim.demo.DemoCache;
import com.netease.nim.demo.NIMInitManager;
import com.netease.nim.demo.NimSDKOptionConfig;
import com.netease.nim.demo.config.preference.UserPreferences;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.business.contact.core.query.PinYin;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.renletro.common.util.activity.ActivityUtil;
import com.renletro.educationcloud.ui.LoginActivity;
import com.renletro.educationcloud.ui.MainActivity;
import com.tencent.smtt.sdk.QbSdk;

/**
 * Module: application
 */
public class Application extends com.renletro.common.Application {
    @Override
    public void onCreate() {
        super.onCreate();

        // Both callbacks are empty, so nothing in this class waits for or reacts to the web engine
        // finishing its setup.
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean b) {
            }
        });

        // Runs before the main-process check, so the context is stored in every process and not
        // just the main one.
        DemoCache.setContext(this);

        // SDK初始化（启动后台服务，若已经存在用户登录信息， SDK 将完成自动登录）
        NIMClient.init(this, null, null);

        // 以下逻辑只在主进程初始化时执行
        if (NIMUtil.isMainProcess(this)) {
            // 注意：以下操作必须在主进程中进行
            // 1、UI相关初始化操作
            // 2、相关Service调用
            PinYin.init(this);
            // PinYin is set up before initUIKit, so it is ready before the UI kit starts.
            PinYin.validate();
            // Only the main process builds the UI kit; other processes get just the bare
            // NIMClient.init above.
            initUIKit();
            // 设置是否开启通知栏提醒
            NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

            // Runs last in the main-process branch, after the UI kit and the notification setting
            // are in place.
            NIMInitManager.getInstance().init(true);
        }
    }


    /**
     * ************************************* 云信 SDK ***************************************
     */


    /**
     * 初始化云信UI组件
     */
    private void initUIKit() {
        // 初始化，传入context和UI组件配置
        NimUIKit.init(this, buildUIKitOptions());
    }

    /**
     * Builds the UI kit options with only the cache directory set; every other option keeps the
     * UIKitOptions default.
     */
    private UIKitOptions buildUIKitOptions() {
        UIKitOptions options = new UIKitOptions();
        // 设置app图片/音频/日志等缓存目录
        options.appCacheDir = NimSDKOptionConfig.getAppCacheDir(this) + "/app";
        return options;
    }


    /**
     * ********************************** 启动 **********************************
     */
    public static void startLoginActivity() {
        // Static, so any code can send the user back to login without holding the Application
        // instance.
        ActivityUtil.startNewActivity(LoginActivity.class);
    }

    public static void startMainActivity() {
        ActivityUtil.startNewActivity(MainActivity.class);
    }


    /**
     * ********************************** 启动聊天 **********************************
     */
    public void startP2PSession(String accid) {
        NimUIKit.startP2PSession(this, accid);
    }

    /**
     * Same as the one-argument overload, but hands the anchor message to NimUIKit along with the
     * account id.
     */
    public void startP2PSession(String accid, IMMessage anchor) {
        NimUIKit.startP2PSession(this, accid, anchor);
    }

    public void startTeamSession(String tid) {
        NimUIKit.startTeamSession(this, tid);
    }

    /**
     * Team counterpart of the anchored P2P overload, keyed by team id instead of account id.
     */
    public void startTeamSession(String tid, IMMessage anchor) {
        NimUIKit.startTeamSession(this, tid, anchor);
    }

}
