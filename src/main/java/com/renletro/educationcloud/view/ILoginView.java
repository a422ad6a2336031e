/*
 * Contract a login screen implements to hand over typed credentials.
 */
package com.renletro.educationcloud.view;

import com.renletro.common.view.IBaseView;

/**
 * 登录视图：提供用户名和(MD5)密码
 */
public interface ILoginView extends IBaseView {
    String getUserName();
    String getPassword();
}
