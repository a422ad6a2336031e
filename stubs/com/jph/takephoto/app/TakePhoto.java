/* Stand-in for the TakePhoto library's TakePhoto (not the real one; not served by any registry): asks a
 * camera app to take a picture into a given file (as a FileProvider content Uri) and tells the
 * TakePhotoActivity how it went. */
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;

public class TakePhoto {
    private static final int REQUEST_CAPTURE = 1001;

    private final TakePhotoActivity mActivity;
    private Uri mOutputUri;

    TakePhoto(TakePhotoActivity activity) {
        mActivity = activity;
    }

    public void onPickFromCapture(Uri outputUri) {
        mOutputUri = outputUri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // the camera app gets a content Uri for the file: Android 7+ refuses file:// Uris leaving the app
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mActivity,
                mActivity.getPackageName() + ".fileprovider", new File(outputUri.getPath())));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            mActivity.startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            mActivity.takeFail(result(), "没有可用的相机应用");
        }
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            mActivity.takeSuccess(result());
        } else if (resultCode == Activity.RESULT_CANCELED) {
            mActivity.takeCancel();
        } else {
            mActivity.takeFail(result(), "拍照失败");
        }
    }

    private TResult result() {
        return new TResult(new TImage(mOutputUri.getPath()));
    }
}
