/*
 * Bridges a WebView's file-input requests to activities. The caller stores a single-Uri or
 * Uri-array callback, then calls the matching request method, which starts TakePhotoActivity or a
 * system chooser over openable content of any type. processActivityResult maps the four request
 * codes back to the callback kind and hands over the result or null. Each stored callback is
 * cleared before it is called, so a later result with no new callback set is dropped.
 */
package com.renletro.common.widget;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.renletro.educationcloud.ui.TakePhotoActivity;

import java.io.File;

/**
 * 网页文件选择器：选择文件或拍照，结果交给网页的回调。
 * 宿主Activity需把 onActivityResult 转给 processActivityResult
 */
public class MyFileChooser {
    /**
     * Codes 1 and 3 answer the single-Uri callback, and 2 and 4 the array callback; 1 and 2 pick
     * files, 3 and 4 take photos.
     */
    private static final int REQUEST_CODE_FILECHOOSER1 = 1;
    private static final int REQUEST_CODE_FILECHOOSER2 = 2;
    private static final int REQUEST_CODE_IMAGE_CAPTURE1 = 3;
    private static final int REQUEST_CODE_IMAGE_CAPTURE2 = 4;
    /** TakePhotoActivity 的结果码 */
    private static final int RESULT_CODE_TAKE_PHOTO = 2;

    private Activity activity;
    /**
     * These are pending callbacks, each consumed by the deliver overload of its type.
     */
    private ValueCallback<Uri> fileChooserCallback;
    private ValueCallback<Uri[]> filesChooserCallback;

    public MyFileChooser(Activity activity) {
        this.activity = activity;
    }

    public void setFileChooserCallback(ValueCallback<Uri> callback) {
        this.fileChooserCallback = callback;
    }

    /**
     * @param capture true 拍照，false 选择文件；结果交给单个Uri的回调
     */
    public void requestFileChooser(boolean capture) {
        request(capture ? REQUEST_CODE_IMAGE_CAPTURE1 : REQUEST_CODE_FILECHOOSER1);
    }

    public void setFilesChooserCallback(ValueCallback<Uri[]> callback) {
        this.filesChooserCallback = callback;
    }

    /**
     * @param capture true 拍照，false 选择文件；结果交给Uri数组的回调
     */
    public void requestFilesChooser(boolean capture) {
        request(capture ? REQUEST_CODE_IMAGE_CAPTURE2 : REQUEST_CODE_FILECHOOSER2);
    }

    private void request(int requestCode) {
        Intent intent;
        // Both photo codes open TakePhotoActivity; any other code opens a chooser over
        // ACTION_GET_CONTENT limited by CATEGORY_OPENABLE to content that can be opened as a
        // stream.
        if (requestCode == REQUEST_CODE_IMAGE_CAPTURE1 || requestCode == REQUEST_CODE_IMAGE_CAPTURE2) {
            intent = new Intent(activity, TakePhotoActivity.class);
        } else {
            Intent content = new Intent(Intent.ACTION_GET_CONTENT);
            content.addCategory(Intent.CATEGORY_OPENABLE);
            content.setType("*/*");
            intent = Intent.createChooser(content, "选择文件");
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 处理选择结果，取消或失败时回调 null；其他请求码不处理。回调只用一次
     */
    public void processActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_FILECHOOSER1:
                // On a cancel or missing data the callback still gets null, so the page's request
                // is answered either way.
                deliver(resultCode == Activity.RESULT_OK && data != null ? data.getData() : null);
                break;
            case REQUEST_CODE_IMAGE_CAPTURE1:
                deliver(photoUri(resultCode, data));
                break;
            case REQUEST_CODE_FILECHOOSER2:
                deliver(resultCode == Activity.RESULT_OK ? pickedUris(data) : null);
                break;
            case REQUEST_CODE_IMAGE_CAPTURE2:
                Uri photo = photoUri(resultCode, data);
                // A saved photo becomes a one-element array; no photo gives null, not an empty
                // array.
                deliver(photo != null ? new Uri[]{photo} : null);
                break;
        }
    }

    private void deliver(Uri uri) {
        // Taking the callback and clearing the field before calling means each callback is
        // answered at most once, and one set during onReceiveValue is not wiped.
        ValueCallback<Uri> callback = fileChooserCallback;
        fileChooserCallback = null;
        if (callback != null) {
            callback.onReceiveValue(uri);
        }
    }

    private void deliver(Uri[] uris) {
        ValueCallback<Uri[]> callback = filesChooserCallback;
        filesChooserCallback = null;
        if (callback != null) {
            callback.onReceiveValue(uris);
        }
    }

    /** 拍照结果：code 为 success 时 photo 为图片路径 */
    private static Uri photoUri(int resultCode, Intent data) {
        // A photo counts only with result code 2, non-null data and a code extra equal to
        // "success"; anything else gives null.
        if (resultCode != RESULT_CODE_TAKE_PHOTO || data == null
                || !"success".equals(data.getStringExtra("code"))) {
            return null;
        }
        return Uri.fromFile(new File(data.getStringExtra("photo")));
    }

    /** 多选时结果在 ClipData 中，单选时在 data 中 */
    private static Uri[] pickedUris(Intent data) {
        if (data == null) {
            return null;
        }
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            // For multi-select there is one Uri per ClipData item, so three picked files give a
            // length-3 array.
            Uri[] uris = new Uri[clipData.getItemCount()];
            for (int i = 0; i < uris.length; i++) {
                uris[i] = clipData.getItemAt(i).getUri();
            }
            return uris;
        }
        return data.getData() != null ? new Uri[]{data.getData()} : null;
    }
}
