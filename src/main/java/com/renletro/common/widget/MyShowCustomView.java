/*
 * Handles WebView full-screen requests. onShowCustomView wraps the given view in a black
 * FrameLayout added over the window's decor view and enters immersive full screen after saving the
 * previous system UI flags. onHideCustomView removes that container and restores those flags.
 * customView also serves as the flag for whether full screen is showing.
 */
package com.renletro.common.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 网页全屏视图（如全屏播放视频）：盖在Activity之上并隐藏系统栏
 */
public class MyShowCustomView {
    private Activity activity;
    private View customView;
    private FrameLayout fullscreenContainer;
    private int savedSystemUiVisibility;

    public MyShowCustomView(Activity activity) {
        this.activity = activity;
    }

    /**
     * 当前显示的全屏视图，未显示时为 null
     */
    public View getCustomView() {
        return customView;
    }

    @SuppressWarnings("deprecation")
    public void onShowCustomView(View view) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Show and hide are expected to alternate: the fields only hold the latest container and
        // saved flags.
        fullscreenContainer = new FrameLayout(activity);
        fullscreenContainer.setBackgroundColor(Color.BLACK);
        fullscreenContainer.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        decor.addView(fullscreenContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        customView = view;

        // The flags are read before the immersive ones are set, so onHideCustomView can put back
        // exactly the earlier state.
        savedSystemUiVisibility = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // The window-level FLAG_FULLSCREEN also hides the status bar; onHideCustomView clears it
        // again.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 移除全屏视图并恢复系统栏；没有显示时不做任何事
     */
    @SuppressWarnings("deprecation")
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Removes the page's view from the container first, so that view can be given another
        // parent later.
        fullscreenContainer.removeAllViews();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;

        decor.setSystemUiVisibility(savedSystemUiVisibility);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
