/*
 * Placeholder page for the NIM contact list: it only inflates fragment_nim_contact_list, and
 * initView binds nothing.
 */
package com.renletro.educationcloud.fragment;

import android.view.View;

import com.renletro.educationcloud.R;

/*
*   网易云信联系人列表
* */
public class NimContactListFragment extends LazyLoadFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_nim_contact_list;
    }

    @Override
    protected void initView(View view) {

    }


}
