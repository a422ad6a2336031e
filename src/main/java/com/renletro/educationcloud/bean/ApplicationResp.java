/*
 * Response that adds a list of ApplicationInfo to BaseResp's success flag and message.
 */
package com.renletro.educationcloud.bean;

import com.renletro.educationcloud.application.model.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;

public class ApplicationResp extends BaseResp {

    private List<ApplicationInfo> applicationList;

    public List<ApplicationInfo> getApplicationList() {
        // Never returns null: a missing list is replaced by an empty ArrayList and stored, so
        // items added to it stay in the response.
        if (applicationList == null)
            applicationList = new ArrayList<>();
        return applicationList;
    }

    public void setApplicationList(List<ApplicationInfo> applicationList) {
        this.applicationList = applicationList;
    }
}
