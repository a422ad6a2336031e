package com.renletro.educationcloud.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import com.renletro.educationcloud.AppTestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class TakePhotoActivityTest {

    // Android (target SDK < 30) asks the media scanner for the camera's file; Robolectric lacks it
    public static class MediaScanner extends ContentProvider {
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void photoIsCompressedAndReturned() throws Exception {
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        TakePhotoActivity activity = Robolectric.buildActivity(TakePhotoActivity.class, new Intent()).setup().get();
        IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals(new File(activity.getExternalFilesDir(null), "image"), photo.getParentFile());

        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        AppTestSupport.waitFor("compression", activity::isFinishing);

        assertEquals(2, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("success", result.getStringExtra("code"));
        assertEquals("成功", result.getStringExtra("msg"));
        File compressed = new File(result.getStringExtra("photo"));
        assertEquals(activity.getCacheDir(), compressed.getParentFile());
        assertTrue(compressed.length() > 0);
    }

    @Test
    public void cancelReturnsError() {
        Intent start = new Intent().putExtra("photo", "/x/given.jpg");
        TakePhotoActivity activity = Robolectric.buildActivity(TakePhotoActivity.class, start).setup().get();
        IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Uri.fromFile(new File("/x/given.jpg")), camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(activity.isFinishing());
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals("error", result.getStringExtra("code"));
        assertEquals("取消拍照", result.getStringExtra("msg"));
    }
}
