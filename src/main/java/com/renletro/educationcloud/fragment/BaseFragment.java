/*
 * Lets pager pages defer loading until the page is shown to the user and its view is built, and
 * then load only once per view. Visibility changes and view creation each call prepareLoadData, so
 * whichever of the two arrives last triggers loadData. onDestroyView clears all three flags, so a
 * recreated view loads again. Subclasses put their fetch in loadData.
 */
package com.renletro.educationcloud.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

/**
 * 滑动切换时控制预加载：界面对用户可见且视图已创建时才加载数据
 */
public class BaseFragment extends Fragment {
    protected boolean mIsVisibleToUser;
    protected boolean mIsViewCreated;
    protected boolean mIsDataLoaded;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mIsViewCreated = true;
        prepareLoadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        prepareLoadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsViewCreated = false;
        mIsVisibleToUser = false;
        mIsDataLoaded = false;
    }

    /**
     * 懒加载 条件：1是否可见用户状态；2是否被创建；3是否未被加载过数据；
     */
    public boolean prepareLoadData() {
        return prepareLoadData(false);
    }

    /**
     * forceUpdate only skips the already-loaded check, so the page must still be visible and have
     * its view created. For example, if setUserVisibleHint(true) arrives before onActivityCreated,
     * this returns false, and the later onActivityCreated does the load. The flag is set after
     * loadData returns, so an exception there leaves it false.
     */
    public boolean prepareLoadData(boolean forceUpdate) {
        if (mIsVisibleToUser && mIsViewCreated && (!mIsDataLoaded || forceUpdate)) {
            loadData();
            mIsDataLoaded = true;
            return true;
        }
        return false;
    }

    /**
     * 加载数据
     */
    protected void loadData() {
    }

    /**
     * 是否可见用户状态
     */
    public boolean isVisibleToUser() {
        return mIsVisibleToUser;
    }


    /**
     * 是否被创建
     */
    public boolean isViewCreated() {
        return mIsViewCreated;
    }

    /**
     * 是否数据被加载过
     */
    public boolean isDataLoaded() {
        return mIsDataLoaded;
    }


}
