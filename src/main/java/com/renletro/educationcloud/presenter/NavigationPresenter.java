/*
 * Builds the main screen's tabbed navigation. The constructor links the bottom bar and the
 * ViewPager in both directions, then starts a one-time background fetch of three page URLs from
 * the server using the saved token. When the fetch returns, loadConfig fills mFragmentList with
 * five pages: web pages for URLs that came back, and built-in fragments for contacts and settings
 * when they did not. It then installs an adapter that reads that list. Until then the list is null
 * and getSelectedNavigationFragment returns null.
 */
package com.renletro.educationcloud.presenter;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.netease.nim.demo.main.fragment.HomeFragment;
import com.roughike.bottombar.OnTabSelectListener;
import com.renletro.common.presenter.BasePresenter;
import com.renletro.educationcloud.R;
import com.renletro.educationcloud.api.ApiManager;
import com.renletro.educationcloud.bean.ConfigResp;
import com.renletro.educationcloud.fragment.ApplicationFragment;
import com.renletro.educationcloud.fragment.ContactsFragment;
import com.renletro.educationcloud.fragment.SettingsFragment;
import com.renletro.educationcloud.fragment.WebViewFragment;
import com.renletro.educationcloud.preferences.LoginPreferences;
import com.renletro.educationcloud.view.INavigationView;

import java.util.ArrayList;
import java.util.List;

public class NavigationPresenter extends BasePresenter {

    private INavigationView mNavigationView;

    //Fragment 列表
    private List<Fragment> mFragmentList;

    public NavigationPresenter(INavigationView navigationView) {
        super(navigationView);

        mNavigationView = navigationView;

        //初始化BottomBar
        mNavigationView.getBottomBar().setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(int tabId) {
                // Each tab id maps to a pager position from 0 to 3; no tab here leads to position
                // 4.
                if (tabId == R.id.tab_home) {
                    setSelectedNavigationFragment(0);
                } else if (tabId == R.id.tab_chat) {
                    setSelectedNavigationFragment(1);
                } else if (tabId == R.id.tab_contacts) {
                    setSelectedNavigationFragment(2);
                } else if (tabId == R.id.tab_settings) {
                    setSelectedNavigationFragment(3);
                }
            }
        });

        //初始化ViewPager
        mNavigationView.getViewPager().setOffscreenPageLimit(4);
        // Page changes move the bar back to match; ViewPager fires onPageSelected only when the
        // item actually changes, so a bar-to-pager-to-bar round trip stops there.
        mNavigationView.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setSelectedNavigationTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        attemptGetConfig();
    }

    public Fragment getSelectedNavigationFragment() {
        Fragment fragment = null;
        try {
            // Any failure, such as a null list before configuration loads or an index past its
            // end, is printed and yields null.
            int tabIndex = mNavigationView.getViewPager().getCurrentItem();

            fragment = mFragmentList.get(tabIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    public boolean setSelectedNavigationFragment(int tabIndex) {
        boolean flag = false;

        try {
            // Returns true unless setCurrentItem throws; it does not report whether the page
            // actually changed.
            mNavigationView.getViewPager().setCurrentItem(tabIndex);

            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }

    public int getSelectedNavigationTabIndex() {
        return mNavigationView.getBottomBar().getCurrentTabPosition();
    }

    public boolean setSelectedNavigationTab(int tabIndex) {
        boolean flag = false;

        try {
            mNavigationView.getBottomBar().selectTabAtPosition(tabIndex);

            flag = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return flag;
    }

    private AsyncTask<Void, Void, List<ConfigResp>> getConfigTask;

    /**
     * getConfigTask is cleared only in the failure branch, so after a success later calls do
     * nothing and configuration loads once per presenter.
     */
    public void attemptGetConfig() {
        if (getConfigTask == null) {
            final ProgressDialog progressDialog = new ProgressDialog(mNavigationView.getContext(),
                    R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("正在读取配置 ...");
            progressDialog.show();

            //后台获取配置
            getConfigTask = new AsyncTask<Void, Void, List<ConfigResp>>() {
                @Override
                protected List<ConfigResp> doInBackground(Void... voids) {
                    List<ConfigResp> configRespList = new ArrayList<ConfigResp>();

                    ApiManager apiManager = ApiManager.create(mNavigationView.getContext());

                    // Each key is requested in its own call, one after another, so the list holds
                    // one response per key in this order.
                    String[] keyArray = new String[]{"homeUrl", "addressBookUrl", "settingUrl"};

                    for (String key : keyArray) {
                        ConfigResp configResp = apiManager.getConfig(LoginPreferences.getToken(), key);

                        configRespList.add(configResp);
                    }

                    return configRespList;
                }

                @Override
                protected void onPostExecute(List<ConfigResp> configRespList) {
                    // A null or empty list dismisses the dialog, frees the guard for a retry and
                    // reports the failure.
                    if (configRespList == null || configRespList.size() == 0) {
                        progressDialog.dismiss();

                        getConfigTask = null;

                        Toast.makeText(mNavigationView.getContext(), "获取配置信息失败!", Toast.LENGTH_SHORT).show();
                    } else {
                        progressDialog.dismiss();

                        loadConfig(configRespList);

                        super.onPostExecute(configRespList);
                    }

                }
            };

            getConfigTask.execute();
        }
    }

    private void loadConfig(List<ConfigResp> configRespList) {
        //加载Fragment
        mFragmentList = new ArrayList<Fragment>();

        ConfigResp homeUrlResp = null;
        ConfigResp addressBookUrlResp = null;
        ConfigResp settingUrlResp = null;

        // Responses are matched by key rather than by position; if a key repeats, the last one
        // wins.
        for (ConfigResp configResp : configRespList) {
            if (configResp.getKey().equals("homeUrl")) {
                homeUrlResp = configResp;
            } else if (configResp.getKey().equals("addressBookUrl")) {
                addressBookUrlResp = configResp;
            } else if (configResp.getKey().equals("settingUrl")) {
                settingUrlResp = configResp;
            }
        }

        if (homeUrlResp == null || !homeUrlResp.isSuccess()) {
            Toast.makeText(mNavigationView.getContext(), "获取首页链接失败!", Toast.LENGTH_LONG).show();
        }
        // Without a home URL the first page is still a web page, created with an empty string.
        mFragmentList.add(WebViewFragment.createWithToken(homeUrlResp != null && homeUrlResp.isSuccess() ? homeUrlResp.getValue() : ""));

        mFragmentList.add(new HomeFragment());

        // When the contacts URL is missing, the built-in ContactsFragment takes index 2 instead of
        // a web page.
        if (addressBookUrlResp == null || !addressBookUrlResp.isSuccess()) {
            Toast.makeText(mNavigationView.getContext(), "获取通讯录链接失败:" + (addressBookUrlResp != null ? addressBookUrlResp.getMsg() : ""), Toast.LENGTH_LONG).show();

            mFragmentList.add(new ContactsFragment());
        } else {
            mFragmentList.add(WebViewFragment.createWithToken(addressBookUrlResp != null && addressBookUrlResp.isSuccess() ? addressBookUrlResp.getValue() : ""));
        }

        // Likewise the built-in SettingsFragment takes index 3 when the settings URL is missing.
        if (settingUrlResp == null || !settingUrlResp.isSuccess()) {
            Toast.makeText(mNavigationView.getContext(), "获取APP设置链接失败!", Toast.LENGTH_LONG).show();

            mFragmentList.add(new SettingsFragment());
        } else {
            mFragmentList.add(WebViewFragment.createWithToken(settingUrlResp != null && settingUrlResp.isSuccess() ? settingUrlResp.getValue() : ""));
        }

        // ApplicationFragment always comes last, at index 4.
        mFragmentList.add(new ApplicationFragment());

        // The view's context has to be an AppCompatActivity, because its support fragment manager
        // backs the pager.
        FragmentManager fragmentManager = ((AppCompatActivity) mNavigationView.getContext()).getSupportFragmentManager();

        //设置ViewPager
        mNavigationView.getViewPager().setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                // The adapter reads the mFragmentList field on each call rather than keeping its
                // own copy.
                return mFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }
        });
    }
}
