/*
 * Main screen: finds a ViewPager and a BottomBar, hands itself to NavigationPresenter as
 * INavigationView and to UpgradePresenter as IUpgradeView, and starts an upgrade check right away.
 * Back presses and activity results go first to whichever fragment NavigationPresenter reports as
 * selected.
 */
package com.renletro.educationcloud.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.renletro.educationcloud.R;
import com.renletro.educationcloud.fragment.LazyLoadFragment;
import com.renletro.educationcloud.presenter.NavigationPresenter;
import com.renletro.educationcloud.presenter.UpgradePresenter;
import com.renletro.educationcloud.view.INavigationView;
import com.renletro.educationcloud.view.IUpgradeView;
import com.roughike.bottombar.BottomBar;

/**
 * 主界面：底部导航栏与页面
 */
public class MainActivity extends AppCompatActivity implements INavigationView, IUpgradeView {
    private ViewPager viewPager;
    private BottomBar bottomBar;
    private NavigationPresenter navigationPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager = (ViewPager) findViewById(R.id.main_viewPager);
        bottomBar = (BottomBar) findViewById(R.id.main_bottomBar);

        // Created after both fields are set, so getBottomBar and getViewPager already return the
        // views instead of null.
        navigationPresenter = new NavigationPresenter(this);
        // The UpgradePresenter is not kept; attemptUpgrade is the only call made on it.
        new UpgradePresenter(this).attemptUpgrade();
    }

    @Override
    public void onBackPressed() {
        //当前页面先处理返回键（如网页后退）
        Fragment fragment = navigationPresenter.getSelectedNavigationFragment();
        // Only a LazyLoadFragment that returns false stops the press here; a null fragment,
        // another fragment type or a true result falls through to the default handling.
        if (fragment instanceof LazyLoadFragment && !((LazyLoadFragment) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //把结果交给当前页面（如网页的文件选择器）
        Fragment fragment = navigationPresenter.getSelectedNavigationFragment();
        if (fragment != null) {
            // Every result is forwarded whatever its request code, so the fragment must ignore
            // codes it did not start.
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public BottomBar getBottomBar() {
        return bottomBar;
    }

    @Override
    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public Activity getActivity() {
        // getActivity and getContext both return this activity for the presenters.
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
