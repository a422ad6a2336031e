/*
 * Base for presenters: holds the view passed to the constructor, or null when the no-argument
 * constructor is used.
 */
package com.renletro.common.presenter;

import com.renletro.common.view.IBaseView;

/**
 * Presenter基类，持有View层的抽象
 */
public class BasePresenter {
    protected IBaseView mBaseView;

    public BasePresenter() {
    }

    public BasePresenter(IBaseView baseView) {
        mBaseView = baseView;
    }
}
