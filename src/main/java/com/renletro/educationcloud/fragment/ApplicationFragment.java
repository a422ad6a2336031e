/*
 * Shows the workbench application list. initView finds the RecyclerView and builds an
 * ApplicationPresenter around this fragment, and loadData asks that presenter to load. The
 * fragment gives the presenter its RecyclerView and context through the IApplicationView methods.
 * initView has to run before loadData, or the presenter field is still null.
 */
package com.renletro.educationcloud.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renletro.educationcloud.R;
import com.renletro.educationcloud.presenter.ApplicationPresenter;
import com.renletro.educationcloud.view.IApplicationView;

/**
 * @类说明：工作台Fragment
 */


public class ApplicationFragment extends LazyLoadFragment implements IApplicationView {
    private RecyclerView appListView;
    private ApplicationPresenter applicationPresenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_application_list;
    }

    @Override
    protected void initView(View view) {
        appListView = (RecyclerView) view.findViewById(R.id.fragment_application_contanier);
        applicationPresenter = new ApplicationPresenter(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        applicationPresenter.attemptLoad();
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }

    @Override
    public RecyclerView getAppListView() {
        return appListView;
    }
}
