/*
 * Exercises LoginActivity's sign-in rules against the local API server, which setUp starts once
 * per JVM. The cases are: empty fields, which end in a toast and no next screen; stored
 * credentials, which sign in again after a short delay with no tap; a user with a chat account,
 * who is also signed in to IM; an IM failure, which still opens the main screen; and the storage
 * permission request, whose denial toasts in both denial paths. Most cases go through
 * AppTestSupport.signIn, which returns the started Intent or null once a toast appears.
 */
package com.renletro.educationcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;

import com.netease.nim.demo.DemoCache;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.renletro.educationcloud.preferences.LoginPreferences;
import com.renletro.educationcloud.ui.LoginActivity;
import com.renletro.educationcloud.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SignInRulesTest {

    @Before
    public void setUp() {
        // Idempotent: the server starts only on the first call in the JVM.
        AppTestSupport.startServer();
    }

    @Test
    public void emptyFieldsToastServerMessage() {
        // Null means signIn stopped because a toast appeared and no activity was started.
        assertNull(AppTestSupport.signIn(AppTestSupport.launch(), "", "abc123"));
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        // signIn stops at any latest toast, so without a reset the second attempt would return at
        // once on the first toast.
        ShadowToast.reset();
        assertNull(AppTestSupport.signIn(AppTestSupport.launch(), "teacher", ""));
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storedCredentialsSignInAgainWithoutTap() {
        String md5 = "e99a18c428cb38d5f260853678922e03"; // abc123
        LoginPreferences.setUserName("teacher");
        LoginPreferences.setPassword(md5);
        LoginActivity login = AppTestSupport.launch();
        assertEquals("teacher", ((EditText) login.findViewById(R.id.login_username)).getText().toString());
        assertEquals(md5, ((EditText) login.findViewById(R.id.login_password)).getText().toString());
        // getPassword hands back the stored digest as it is, without hashing it again.
        assertEquals(md5, login.getPassword());

        // Drops the permission request's Intent so only the sign-in's own activity is read.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Runs main-looper tasks delayed by up to 200 ms, which lets the delayed automatic sign-in
        // fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent[] next = new Intent[1];
        AppTestSupport.waitFor("automatic sign-in",
                () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void userWithChatAccountSignsInToImToo() {
        Intent next = AppTestSupport.signIn(AppTestSupport.launch(), "admin", "123456");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The user "admin" has a chat account, and signing in stores it in DemoCache.
        assertEquals("im_admin", DemoCache.getAccount());
    }

    /** The IM service answers with an exception, as when it cannot be reached. */
    @Implements(NimUIKit.class)
    public static class ImLoginThrows {
        /**
         * Fails at once through the callback and returns no future, so the code's error path runs
         * synchronously.
         */
        @Implementation
        protected static AbortableFuture<LoginInfo> login(LoginInfo loginInfo, RequestCallback<LoginInfo> callback) {
            callback.onException(new IllegalStateException("IM unreachable"));
            return null;
        }
    }

    @Test
    @Config(shadows = ImLoginThrows.class, instrumentedPackages = "com.netease.nim.uikit.api")
    public void imErrorStillOpensMainScreen() {
        Intent next = AppTestSupport.signIn(AppTestSupport.launch(), "admin", "123456");
        // The IM failure shows a toast, but the main screen still opens.
        assertEquals("无效输入", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void storagePermissionsAskedAndDenialToasts() {
        LoginActivity login = AppTestSupport.launch();
        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        // The storage permissions are requested with code 110, which the result calls below must
        // repeat.
        assertEquals(110, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)));

        // A zero-filled array equals PERMISSION_GRANTED (0) for every permission.
        int[] results = new int[request.requestedPermissions.length];
        login.onRequestPermissionsResult(110, request.requestedPermissions, results); // all granted
        assertNull(ShadowToast.getLatestToast());

        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        login.onRequestPermissionsResult(110, request.requestedPermissions, results); // never ask again
        // With rationale off, which is the default, denial takes the never-ask-again path and
        // toasts.
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        for (String permission : request.requestedPermissions) {
            // Turning rationale on for each permission sends the next denial down the other path.
            shadowOf(login.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        login.onRequestPermissionsResult(110, request.requestedPermissions, results); // plain denial
        // Both denial paths show the same toast.
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
    }
}
