/*
 * Tests the JavaScript bridge that the application page registers on its WebView under the name
 * app. open stores a login token, builds a fresh ApplicationActivity and takes the bridge from the
 * shadow WebView. The next calls read started activities in order. Calls that touch the view or
 * finish the activity go through offMain, which runs them on a worker thread and returns only once
 * waitFor sees them done.
 */
package com.renletro.educationcloud.jsbridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.netease.nim.uikit.api.ChatSessionActivity;
import com.renletro.educationcloud.AppTestSupport;
import com.renletro.educationcloud.R;
import com.renletro.educationcloud.preferences.LoginPreferences;
import com.renletro.educationcloud.ui.ApplicationActivity;
import com.renletro.educationcloud.ui.LoginActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class AppApiTest {
    private ApplicationActivity activity;
    private WebView view;

    private AppApi open() {
        LoginPreferences.setToken("tok-2");
        Intent intent = new Intent().putExtra("title", "门户").putExtra("url", "http://h/p");
        activity = Robolectric.buildActivity(ApplicationActivity.class, intent).setup().get();
        view = (WebView) ((ViewGroup) activity.findViewById(R.id.application_webview)).getChildAt(0);
        return (AppApi) shadowOf(view).getJavascriptInterface("app");
    }

    /**
     * Pops the next started activity, so each call consumes one; they must be read in the order
     * they were started.
     */
    private static Intent next(Class<?> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    // from another thread, as pages call it, while the main looper runs
    private static String offMain(Callable<String> call) throws Exception {
        FutureTask<String> task = new FutureTask<>(call);
        new Thread(task).start();
        AppTestSupport.waitFor("bridge call", task::isDone);
        return task.get();
    }

    @Test
    public void opensPagesAndChatAndLogsOut() {
        AppApi api = open();

        String home = activity.getString(R.string.app_home_url);
        assertEquals("1", api.showApplication("应用", home + "app?x=1"));
        // A URL under the home URL gets login_token appended with & after its existing query; the
        // plain web-view URL below is passed through unchanged.
        assertTrue(next(ApplicationActivity.class).getStringExtra("url").startsWith(home + "app?x=1&login_token="));

        assertEquals("1", api.showWebView("网页", "http://h/w"));
        assertEquals("http://h/w", next(ApplicationActivity.class).getStringExtra("url"));

        assertEquals("1", api.showChatSession("im_admin"));
        assertEquals("im_admin", next(ChatSessionActivity.class).getStringExtra(ChatSessionActivity.EXTRA_SESSION_ID));

        api.logout();
        // Idling lets anything logout posted to the main thread run before the token, finishing
        // and the login screen are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", LoginPreferences.getToken());
        assertTrue(activity.isFinishing());
        next(LoginActivity.class);
    }

    @Test
    public void goBackAndCloseRunOnMainThread() throws Exception {
        AppApi api = open();
        // With no history the call answers 0. With two entries it answers 1 and goes back once,
        // without closing the page.
        assertEquals("0", offMain(api::goBackApplication));

        shadowOf(view).pushEntryToHistory("http://h/a");
        shadowOf(view).pushEntryToHistory("http://h/b");
        assertEquals("1", offMain(api::goBackApplication));
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        assertEquals("1", offMain(api::closeApplicaiton));
        assertTrue(activity.isFinishing());
    }
}
