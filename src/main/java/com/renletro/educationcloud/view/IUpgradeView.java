/*
 * Extends the base view contract with access to its hosting Activity.
 */
package com.renletro.educationcloud.view;

import android.app.Activity;
import com.renletro.common.view.IBaseView;

/**
 * 升级检测视图
 */
public interface IUpgradeView extends IBaseView {
    Activity getActivity();
}
