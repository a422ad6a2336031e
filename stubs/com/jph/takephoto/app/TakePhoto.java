/* Stand-in for the TakePhoto library's TakePhoto (not the real one; not served by any registry): asks a
 * camera app to take a picture into a given file and tells the TakePhotoActivity how it went. */
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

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
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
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
