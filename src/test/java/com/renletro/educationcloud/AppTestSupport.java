package com.renletro.educationcloud;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;

import com.renletro.educationcloud.ui.LoginActivity;
import com.renletro.educationcloud.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/** Shared by the tests and StartApp: the stand-in API server and the host's part of running the app. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /**
     * Starts the stand-in API server once per JVM, on the port of the app's app_home_url setting;
     * a system property marks it, since each Robolectric sandbox loads its own copy of this class.
     */
    public static synchronized void startServer() {
        if (System.getProperty("test.apiServer") == null) {
            String home = RuntimeEnvironment.getApplication().getString(R.string.app_home_url);
            ApiServer.start(Uri.parse(home).getPort(), new File("stubs/server/data.txt"));
            System.setProperty("test.apiServer", home);
        }
    }

    /** FileProvider keeps its folders in a static cache, which outlives a test; Robolectric gives each test new folders. */
    public static void forgetFileProviderFolders() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Runs the main looper until the condition holds (AsyncTasks and HTTP calls run on real threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The launcher activity, as Android starts it. */
    public static LoginActivity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** Types the user name and password, taps sign-in; returns the next activity's Intent or null. */
    public static Intent signIn(LoginActivity login, String userName, String password) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the permission request
        ((EditText) login.findViewById(R.id.login_username)).setText(userName);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        ((Button) login.findViewById(R.id.login_btnLogin)).performClick();
        final Intent[] next = new Intent[1];
        waitFor("sign-in", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                || org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        return next[0];
    }

    /** Signs in with a good user and opens the main screen from the Intent that sign-in started. */
    public static MainActivity signInToMain(String userName, String password) {
        startServer();
        Intent next = signIn(launch(), userName, password);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // its background work (config, upgrade check) ends here, not in a later test
        waitFor("the pages and the upgrade check", () -> main.getViewPager().getAdapter() != null
                && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return main;
    }
}
