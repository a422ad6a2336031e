/*
 * Extends the base view contract with access to the main screen's bottom tab bar and page
 * ViewPager.
 */
package com.renletro.educationcloud.view;

import android.support.v4.view.ViewPager;
import com.renletro.common.view.IBaseView;
import com.roughike.bottombar.BottomBar;

/**
 * 主界面导航视图：底部栏与页面
 */
public interface INavigationView extends IBaseView {
    BottomBar getBottomBar();
    ViewPager getViewPager();
}
