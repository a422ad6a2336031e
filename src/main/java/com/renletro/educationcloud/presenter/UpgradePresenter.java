/*
 * Checks the server for a newer app build and offers to install it. attemptUpgrade reads the
 * installed version code, asks the server in the background with the saved token, and keeps the
 * answer only if its version code is higher. If a download URL is present it shows a dialog.
 * Accepting hands the URL to execUpgrade, which downloads the package through AllenVersionChecker
 * and starts installation through RxAppTool. Declining a forced update finishes the activity.
 * upgradeTask guards against overlapping checks.
 */
package com.renletro.educationcloud.presenter;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.allenliu.versionchecklib.callback.APKDownloadListener;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.renletro.common.presenter.BasePresenter;
import com.renletro.common.util.log.LogUtil;
import com.renletro.common.util.sys.InstallUtil;
import com.renletro.educationcloud.api.ApiManager;
import com.renletro.educationcloud.bean.UpgradeResp;
import com.renletro.educationcloud.preferences.LoginPreferences;
import com.renletro.educationcloud.view.IUpgradeView;
import com.vondear.rxtool.RxAppTool;

import java.io.File;

/**
 * 升级检测
 *
 */

public class UpgradePresenter extends BasePresenter {

    private IUpgradeView mUpgradeView;

    /**
     * Non-null while a check is running; attemptUpgrade does nothing until it is cleared.
     */
    private AsyncTask<Void, Void, UpgradeResp> upgradeTask;

    public UpgradePresenter(IUpgradeView upgradeView) {
        super(upgradeView);

        mUpgradeView = upgradeView;
    }

    public void attemptUpgrade() {
        if (upgradeTask == null) {
            //获得当前版本号
            final int versionCode = InstallUtil.getVersionCode(mUpgradeView.getActivity());

            LogUtil.d(getClass(), "App版本:"+versionCode);

            final ApiManager apiManager = new ApiManager(mUpgradeView.getContext());

            try {
                //后台升级检测
                upgradeTask = new AsyncTask<Void, Void, UpgradeResp>() {
                    @Override
                    protected UpgradeResp doInBackground(Void... voids) {
                        // Example: with version 12 installed, a server version of 11 or 12 yields
                        // null and 13 keeps the response; a missing response or a missing version
                        // code also yields null.
                        UpgradeResp upgradeResp = apiManager.upgrade(LoginPreferences.getToken());

                        //升级版本大于当前版本，才提示更新
                        if ((upgradeResp == null || upgradeResp.getVersionCode() == null) ||
                                (upgradeResp.getVersionCode().intValue() <= versionCode)) {
                            upgradeResp = null;
                        }

                        return upgradeResp;
                    }

                    @Override
                    protected void onPostExecute(UpgradeResp upgradeResp) {
                        super.onPostExecute(upgradeResp);

                        // A null or empty download URL ends quietly with no message and frees the
                        // guard.
                        if (upgradeResp == null || upgradeResp.getDownloadUrl() == null || upgradeResp.getDownloadUrl().length() == 0) {
                            upgradeTask = null;
                        } else {
                            final String urlUpdate = upgradeResp.getDownloadUrl();

                            // Only the exact string "1" marks a forced update; any other value,
                            // including null, counts as optional.
                            final boolean forceUpdate = "1".equals(upgradeResp.getForce());

                            AlertDialog.Builder builder = new AlertDialog.Builder(mUpgradeView.getContext());
                            builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //立即升级
                                    execUpgrade(urlUpdate);
                                }
                            });

                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener()

                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // For a forced update, cancelling closes the current activity;
                                    // otherwise the dialog just closes.
                                    if (forceUpdate) {
                                        mUpgradeView.getActivity().finish();
                                    }
                                }
                            });

                            builder.setMessage("是否进行APP升级!");

                            builder.setTitle("发现新版本");

                            builder.show();

                            // Cleared once the dialog is shown, not when the user answers, so
                            // another call can start a new check while this dialog is still open.
                            upgradeTask = null;
                        }
                    }
                };

                upgradeTask.execute();
            } catch (Exception e) {
                // This catch covers creating and starting the task; errors thrown later inside the
                // background work do not reach it.
                e.printStackTrace();

                Toast.makeText(mUpgradeView.getContext(), "升级检测失败: " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void execUpgrade(String downloadUrl) {
        Toast.makeText(mUpgradeView.getContext(), "正在下载APP进行升级,请稍后 ... ...", Toast.LENGTH_LONG).show();

        // UIData carries the download URL and the texts the library shows while it downloads.
        UIData uiData = UIData.create().setDownloadUrl(downloadUrl);
        uiData.setTitle("升级提示");
        uiData.setContent("正在下载升级包");

        DownloadBuilder builder = AllenVersionChecker
                .getInstance()
                .downloadOnly(uiData);

        builder.setDirectDownload(true);//设置是否直接下载
        builder.setForceRedownload(true);//设置强制重新下载，不管之前文件是否已经存在
        builder.setShowNotification(true);//设置是否显示通知栏进度
        builder.setShowDownloadingDialog(true);//设置是否显示下载进度对话框
        builder.setShowDownloadFailDialog(true);//设置是否显示下载失败对话框

        builder.setApkDownloadListener(new APKDownloadListener() {
            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadSuccess(File file) {
                // On success the file path is shown and installation starts; progress and failure
                // are left to the library's own notification and dialogs.
                Toast.makeText(mUpgradeView.getContext(), "APP下载成功:"+file.getAbsolutePath(), Toast.LENGTH_LONG).show();

                RxAppTool.installApp(mUpgradeView.getContext(),file);
            }

            @Override
            public void onDownloadFail() {

            }
        });

        // Nothing downloads until this call, so every setting above has to be made before it.
        builder.excuteMission(mUpgradeView.getContext());
    }
}
