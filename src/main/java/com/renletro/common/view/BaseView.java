/*
 * Holds the Context that a presenter reads from its view; with no context given, or a null one,
 * getContext returns the application instance.
 */
package com.renletro.common.view;

import android.content.Context;

import com.renletro.common.Application;

/**
 * UI层对ViewPresenter的抽象，通过其暴露的接口，使得Presenter对自身view不可知
 */
public class BaseView implements IBaseView {
    private Context mContext;

    @Override
    public Context getContext() {
        return mContext != null ? mContext : Application.getInstance();
    }

    public BaseView() {
        mContext = Application.getInstance();
    }

    public BaseView(Context context) {
        this.mContext = context;
    }
}
