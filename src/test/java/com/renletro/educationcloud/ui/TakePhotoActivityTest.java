/*
 * Tests TakePhotoActivity's camera round trip. It must start ACTION_IMAGE_CAPTURE with a
 * FileProvider content Uri under external_files/image and a write grant. It must then finish with
 * result code 2 and code and msg extras, plus a photo path on success. The success test writes a
 * JPEG through that Uri as a camera app would, then waits for background compression to finish the
 * activity.
 */
package com.renletro.educationcloud.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.MediaStore;
import com.renletro.educationcloud.AppTestSupport;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import java.io.File;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class TakePhotoActivityTest {

    // Android turns this on for apps that target 24 or more
    @Before
    public void refuseFileUris() throws Exception {
        StrictMode.enableDeathOnFileUriExposure();
        AppTestSupport.forgetFileProviderFolders();
    }

    @Test
    public void photoIsCompressedAndReturned() throws Exception {
        TakePhotoActivity activity = Robolectric.buildActivity(TakePhotoActivity.class, new Intent()).setup().get();
        IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Only the folder part is compared, since the activity chooses the file name.
        assertEquals("content://com.renletro.educationcloud.fileprovider/external_files/image/",
                output.toString().substring(0, output.toString().lastIndexOf('/') + 1));
        assertTrue((camera.intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);

        // the camera app writes through the content Uri
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            // A 64×48 JPEG at quality 90 gives a small nonempty file for the activity to compress.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        AppTestSupport.waitFor("compression", activity::isFinishing);

        assertEquals(2, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("success", result.getStringExtra("code"));
        assertEquals("成功", result.getStringExtra("msg"));
        File compressed = new File(result.getStringExtra("photo"));
        // The compressed copy lands in the app's cache folder, not in the camera's output file.
        assertEquals(activity.getCacheDir(), compressed.getParentFile());
        assertTrue(compressed.length() > 0);
    }

    @Test
    public void cancelReturnsError() {
        File given = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "image/given.jpg");
        // A photo extra fixes the output file, so the Uri ends in that file's name under
        // external_files.
        Intent start = new Intent().putExtra("photo", given.getPath());
        TakePhotoActivity activity = Robolectric.buildActivity(TakePhotoActivity.class, start).setup().get();
        IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Uri.parse("content://com.renletro.educationcloud.fileprovider/external_files/image/given.jpg"),
                camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // Cancelling finishes at once with no waiting, still with result code 2 but with code
        // error.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(activity.isFinishing());
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals("error", result.getStringExtra("code"));
        assertEquals("取消拍照", result.getStringExtra("msg"));
    }
}
