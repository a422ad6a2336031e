package com.renletro.educationcloud.view;

import com.renletro.common.view.IBaseView;

/**
 * 注销视图
 */
public interface ILogoutView extends IBaseView {
}
