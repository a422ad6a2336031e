/*
 * Placeholder page for the NIM session list: it only inflates fragment_nim_session_list, and
 * initView binds nothing.
 */
package com.renletro.educationcloud.fragment;

import android.view.View;

import com.renletro.educationcloud.R;

/*
*   网易云信会话列表
* */
public class NimSessionListFragment extends LazyLoadFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_nim_session_list;
    }

    @Override
    protected void initView(View view) {

    }


}
