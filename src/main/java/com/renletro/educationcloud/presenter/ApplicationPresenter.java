/*
 * Fetches the application list for the stored token and shows it as a four-column grid. The
 * constructor adds spacing to the view's RecyclerView once. attemptLoad runs one AsyncTask at a
 * time, guarded by applicationTask being non-null, with a progress dialog that every outcome
 * dismisses. A null response ends silently, a failed one toasts the server message, and a
 * successful one passes its list to showAppListView.
 */
package com.renletro.educationcloud.presenter;

import android.app.ProgressDialog;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.renletro.common.presenter.BasePresenter;
import com.renletro.educationcloud.R;
import com.renletro.educationcloud.api.ApiManager;
import com.renletro.educationcloud.application.adapter.ApplicationListAdapter;
import com.renletro.educationcloud.application.model.ApplicationInfo;
import com.renletro.educationcloud.bean.ApplicationResp;
import com.renletro.educationcloud.preferences.LoginPreferences;
import com.renletro.educationcloud.view.IApplicationView;

import java.util.List;

public class ApplicationPresenter extends BasePresenter {

    private AsyncTask<Void, Void, ApplicationResp> applicationTask;
    private IApplicationView mApplicationView;

    public ApplicationPresenter(IApplicationView applicationView) {
        super(applicationView);
        mApplicationView = applicationView;

        RecyclerView appListView = mApplicationView.getAppListView();
        // Every item gets 20 px on each side, so two neighbours sit 40 px apart and outer items
        // keep 20 px from the edges. Decorations add up, so a second presenter built on the same
        // RecyclerView would double the spacing.
        appListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int margin = 20;
                outRect.left = margin;
                outRect.right = margin;
                outRect.bottom = margin;
                outRect.top = margin;
            }
        });
    }

    public void attemptLoad() {
        if (applicationTask == null) {
            //显示进度对话框
            final ProgressDialog progressDialog = new ProgressDialog(
                    mApplicationView.getContext(),
                    R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("正在获取应用列表 ...");
            progressDialog.show();

            applicationTask = new AsyncTask<Void, Void, ApplicationResp>() {
                @Override
                protected ApplicationResp doInBackground(Void... voids) {
                    // The token passed below is "" when nothing is stored in LoginPreferences.
                    ApiManager apiManager = new ApiManager(mApplicationView.getContext());

                    ApplicationResp applicationResp = apiManager.getApplicationList(LoginPreferences.getToken());
                    return applicationResp;

                }

                @Override
                protected void onPostExecute(ApplicationResp applicationResp) {
                    super.onPostExecute(applicationResp);
                    if (applicationResp == null) {
                        progressDialog.dismiss();
                        applicationTask = null;

                    } else {
                        if (!applicationResp.isSuccess()) {
                            progressDialog.dismiss();
                            Toast.makeText(mApplicationView.getContext(), applicationResp.getMsg(), Toast.LENGTH_SHORT).show();
                            // Clearing the task in every branch is what lets a later attemptLoad
                            // start a new request.
                            applicationTask = null;
                        } else {
                            progressDialog.dismiss();
                            showAppListView(applicationResp.getApplicationList());
                            applicationTask = null;
                        }
                    }
                }
            };
            applicationTask.execute();
        }
    }

    private void showAppListView(List<ApplicationInfo> applicationInfoList) {
        RecyclerView appListView = mApplicationView.getAppListView();
        // Each successful load replaces the layout manager and adapter, laying items out in 4
        // columns that scroll vertically.
        appListView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        ApplicationListAdapter adapter = new ApplicationListAdapter(applicationInfoList);
        adapter.setStartUpFetchPosition(2);
        appListView.setAdapter(adapter);
    }
}
