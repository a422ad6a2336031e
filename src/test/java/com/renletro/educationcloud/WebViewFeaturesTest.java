/*
 * Calls, as a page would, the WebViewClient, WebChromeClient and download listener that the app
 * set on an android.webkit.WebView. It then checks their effects on the activity, the progress
 * bar, the toasts, DownloadManager and the cookies. checkFeatures runs twice. In
 * ApplicationActivity the WebView is the first child of the MyWebView container; on the main
 * screen after sign-in the WebView is itself the MyWebView. The application-page test also covers
 * the file-picker path and its cancel.
 */
package com.renletro.educationcloud;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ProgressBar;
import com.renletro.common.widget.MyWebView;
import com.renletro.educationcloud.ui.ApplicationActivity;
import com.renletro.educationcloud.ui.MainActivity;
import com.renletro.educationcloud.ui.TakePhotoActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import java.io.File;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebViewFeaturesTest {

    /**
     * Only isCaptureEnabled varies; going by the assertions, true must lead to TakePhotoActivity
     * and false to a content picker.
     */
    private static WebChromeClient.FileChooserParams params(boolean capture) {
        return new WebChromeClient.FileChooserParams() {
            public boolean isCaptureEnabled() { return capture; }
            public int getMode() { return 0; }
            public String[] getAcceptTypes() { return null; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
    }

    /**
     * A main-frame GET with a user gesture, as a tapped link gives shouldOverrideUrlLoading.
     */
    private static WebResourceRequest link(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    // drives the system view's clients as a page would
    private static void checkFeatures(Activity activity, WebView view, MyWebView myView, ProgressBar progress) {
        // a link to the page's host stays in the view; one to another host goes to another app
        String page = view.getUrl();
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link(Uri.parse(page).buildUpon().path("next").build().toString()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Reloading the page undoes any loading of the same-host link, so the URL check below sees
        // only the effect of the other-host link.
        view.loadUrl(page);
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link("http://other.example/x")));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " http://other.example/x", browser.getAction() + " " + browser.getDataString());
        assertEquals(page, view.getUrl());

        String[] finished = new String[1];
        // The listener records whether it was handed the MyWebView itself, followed by the URL, so
        // one string checks both.
        myView.setOnPageFinishedListener((v, url) -> finished[0] = (v == myView) + url);
        shadowOf(view).getWebViewClient().onPageFinished(view, "http://h/done");
        assertEquals("truehttp://h/done", finished[0]);

        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        // Progress below 100 only sets the bar; at 100 the bar must be GONE.
        chrome.onProgressChanged(view, 40);
        assertEquals(40, progress.getProgress());
        chrome.onProgressChanged(view, 100);
        assertEquals(View.GONE, progress.getVisibility());

        Uri[][] picked = new Uri[1][];
        // Capture mode must start TakePhotoActivity with request code 4. Returning result code 2
        // with code=success and a photo path must give the chooser callback a file Uri for that
        // path.
        assertTrue(chrome.onShowFileChooser(view, uris -> picked[0] = uris, params(true)));
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TakePhotoActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(4, request.requestCode);
        shadowOf(activity).receiveResult(request.intent, 2,
                new Intent().putExtra("code", "success").putExtra("photo", "/x/p.jpg"));
        assertArrayEquals(new Uri[]{Uri.fromFile(new File("/x/p.jpg"))}, picked[0]);

        // One DownloadManager request must be queued, and the toast names report.pdf, the last
        // segment of the URL.
        shadowOf(view).getDownloadListener().onDownloadStart("http://h/f/report.pdf", "UA", null, "application/pdf", 10);
        DownloadManager manager = activity.getSystemService(DownloadManager.class);
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertEquals("开始下载：report.pdf", ShadowToast.getTextOfLatestToast());

        View video = new View(activity);
        boolean[] hidden = new boolean[1];
        // The custom view must be added two levels below the decor view, and hiding it must detach
        // it and call the given callback.
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        assertSame(activity.getWindow().getDecorView(), video.getParent().getParent());
        chrome.onHideCustomView();
        assertNull(video.getParent());
        assertTrue(hidden[0]);

        CookieManager.getInstance().setCookie("http://h/", "sid=1");
        assertTrue(myView.clearAllCookie());
        assertNull(CookieManager.getInstance().getCookie("http://h/"));
    }

    @Test
    public void x5ViewInApplicationPage() {
        Intent intent = new Intent().putExtra("title", "应用").putExtra("url", "http://h/p");
        ApplicationActivity activity = Robolectric.buildActivity(ApplicationActivity.class, intent).setup().get();
        ViewGroup x5 = activity.findViewById(R.id.application_webview);
        WebView view = (WebView) x5.getChildAt(0);
        checkFeatures(activity, view, (MyWebView) x5, activity.findViewById(R.id.application_progress));

        // picked starts non-null so the cancel below can be seen setting it to null.
        Uri[][] picked = {{Uri.EMPTY}};
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, uris -> picked[0] = uris, params(false));
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Without capture, the started intent carries an ACTION_GET_CONTENT intent in EXTRA_INTENT
        // and uses request code 2.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) request.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertEquals(2, request.requestCode);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertNull(picked[0]);
    }

    @Test
    public void systemViewInMainScreen() {
        MainActivity main = AppTestSupport.signInToMain("teacher", "abc123");
        // The home page's web view appears only after background work, so the test waits for it
        // before looking it up.
        AppTestSupport.waitFor("home page", () -> main.findViewById(R.id.fragment_webview) != null);
        WebView view = main.findViewById(R.id.fragment_webview);
        checkFeatures(main, view, (MyWebView) view, main.findViewById(R.id.fragment_progress));
    }
}
