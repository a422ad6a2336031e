/*
 * Binds each ApplicationInfo item into the fragment_application_item layout, or a layout the
 * caller passes, through BaseQuickAdapter. Each row shows the application name, and tapping the
 * row's icon hands that name and URL to ApplicationActivity.showApplication.
 */
package com.renletro.educationcloud.application.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renletro.educationcloud.R;
import com.renletro.educationcloud.application.model.ApplicationInfo;
import com.renletro.educationcloud.ui.ApplicationActivity;

import java.util.List;

public class ApplicationListAdapter extends BaseQuickAdapter<ApplicationInfo, BaseViewHolder> {

    private List<ApplicationInfo> mApplicationInfoList;

    public ApplicationListAdapter(List<ApplicationInfo> applicationInfoList) {
        super(R.layout.fragment_application_item, applicationInfoList);
    }

    public ApplicationListAdapter(int layoutResId, List<ApplicationInfo> applicationInfoList) {
        super(layoutResId, applicationInfoList);
    }


    @Override
    protected void convert(BaseViewHolder helper,final ApplicationInfo applicationInfo) {
        helper.setText(R.id.fragment_application_name, applicationInfo.getApplicationName());
        helper.getView(R.id.fragment_application_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationActivity.showApplication(applicationInfo.getApplicationName(), applicationInfo.getApplicationUrl());
            }
        });
    }
}
