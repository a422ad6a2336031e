/*
 * View contract that exposes the RecyclerView for the application list on top of IBaseView.
 */
package com.renletro.educationcloud.view;

import android.support.v7.widget.RecyclerView;
import com.renletro.common.view.IBaseView;

/**
 * 应用列表视图
 */
public interface IApplicationView extends IBaseView {
    RecyclerView getAppListView();
}
