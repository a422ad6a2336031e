/*
 * View contract that exposes an IndexableLayout on top of IBaseView.
 */
package com.renletro.educationcloud.view;

import com.renletro.common.view.IBaseView;
import me.yokeyword.indexablerv.IndexableLayout;

/**
 * 通讯录视图
 */
public interface IAddressBookView extends IBaseView {
    IndexableLayout getIndexableLayout();
}
