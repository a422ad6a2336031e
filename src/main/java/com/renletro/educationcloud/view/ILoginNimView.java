package com.renletro.educationcloud.view;

import com.renletro.common.view.IBaseView;

/**
 * IM登录视图
 */
public interface ILoginNimView extends IBaseView {
}
