/*
 * Takes a photo with the camera through the TakePhoto library, compresses it with Luban, and
 * returns the outcome to the caller. onCreate uses the "photo" extra as the target path, or a
 * timestamped .jpg under the image write path, and starts the capture. Success, failure and cancel
 * each finish with result code 2 and an intent holding "code" ("success" or "error") and "msg".
 * Only success adds "photo".
 */
package com.renletro.educationcloud.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.jph.takephoto.model.TResult;
import com.renletro.common.util.storage.ExternalStorage;
import com.renletro.common.util.storage.StorageType;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class TakePhotoActivity extends com.jph.takephoto.app.TakePhotoActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String photo = getIntent().getStringExtra("photo");
        if(TextUtils.isEmpty(photo)){
            // The file is named after the current time in milliseconds. Its parent directory is
            // created when missing so that the capture has somewhere to write.
            File file = new File(ExternalStorage.getInstance().getWritePath(System.currentTimeMillis() + ".jpg", StorageType.TYPE_IMAGE));
            if(!file.getParentFile().exists()){
                file.getParentFile().mkdirs();
            }
            photo = file.getAbsolutePath();
        }

        Uri uri = Uri.fromFile(new File(photo));
        getTakePhoto().onPickFromCapture(uri);
    }

    @Override
    public void takeSuccess(TResult result) {
        // Compression is asynchronous, so the result is set and the activity finishes only inside
        // the compression listener.
        super.takeSuccess(result);
        final Intent intent = new Intent();
        intent.putExtra("code", "success");
        intent.putExtra("msg", "成功");
        Luban.with(this)
                .load(result.getImage().getOriginalPath())                                   // 传入要压缩的图片路径
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The returned path is the compressed file, not the original capture.
                        intent.putExtra("photo", file.getAbsolutePath());      //图片路径
                        setResult(2, intent);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression failure is reported as an error carrying the exception's
                        // message.
                        finishFailResult(e.getMessage());
                    }
                }).launch();    //启动压缩
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        finishFailResult(msg);
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
        finishFailResult("取消拍照");
    }

    private void finishFailResult(String msg){
        Intent intent = new Intent();
        intent.putExtra("code", "error");
        intent.putExtra("msg", msg);
        finishResult(intent);
    }

    private void finishResult(Intent intent) {
        // Both outcomes use result code 2, so callers tell them apart by the "code" extra.
        setResult(2, intent);
        finish();
    }
}
