/*
 * Lets a presenter obtain a Context without knowing the concrete view.
 */
package com.renletro.common.view;

import android.content.Context;

/**
 * UI层对ViewPresenter的抽象，通过其暴露的接口，使得Presenter对自身view不可知
 */
public interface IBaseView {
    Context getContext();
}
