package com.renletro.educationcloud.view;

import com.renletro.common.view.IBaseView;

/**
 * 登录检查视图
 */
public interface ILoginCheckView extends IBaseView {
}
