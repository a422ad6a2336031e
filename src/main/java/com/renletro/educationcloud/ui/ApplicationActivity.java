/*
 * Shows a web page in a MyWebView inside a screen whose toolbar appears only when a title is
 * given. onCreate binds the views and wires the web view's full-screen view, download,
 * file-chooser and progress helpers. It also exposes an AppApi object to page scripts, then reads
 * the "url" and "title" extras and loads the page. Non-empty urls first pass through
 * LoginPresenter.createUrlWithToken. The static helpers build intents or start this screen, some
 * adding the token first. Back presses walk the web history before closing, and activity results
 * go to the web view's file chooser.
 */
package com.renletro.educationcloud.ui;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renletro.common.util.activity.ActivityUtil;
import com.renletro.common.widget.MyFileChooser;
import com.renletro.common.widget.MyFileDownloader;
import com.renletro.common.widget.MyShowCustomView;
import com.renletro.common.widget.MyWebView;
import com.renletro.educationcloud.R;
import com.renletro.educationcloud.jsbridge.AppApi;
import com.renletro.educationcloud.presenter.LoginPresenter;

public class ApplicationActivity extends AppCompatActivity {
    @BindView(R.id.application_contanier)  LinearLayout contanier;
    @BindView(R.id.application_toolbar)    Toolbar toolbar;
    @BindView(R.id.application_progress)   ProgressBar progressBar;
    @BindView(R.id.application_title)      TextView textView;
    @BindView(R.id.application_close)      ImageButton btnClose;
    @BindView(R.id.application_close_container)      LinearLayout closeContainer;
    @BindView(R.id.application_webview)    MyWebView webView;

    private MyFileChooser fileChooser;
    private ValueCallback<Uri> fileChooserCallback;
    private ValueCallback<Uri[]> filesChooserCallback;

    private final static int REQUEST_CODE_FILECHOOSER1      = 1;
    private final static int REQUEST_CODE_FILECHOOSER2      = 2;
    private final static int REQUEST_CODE_IMAGE_CAPTURE1    = 3;
    private final static int REQUEST_CODE_IMAGE_CAPTURE2    = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application);
        ButterKnife.bind(this);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        closeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        webView.setShowCustomView(new MyShowCustomView(this));
        webView.setFileDownloader(new MyFileDownloader(this));
        // Page JavaScript reaches the AppApi object under the global name "app"; it gets this
        // activity and the same web view.
        webView.addJavascriptInterface(new AppApi(this,webView), "app");
        webView.setOnProgressChangedListener(new MyWebView.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(MyWebView webView, int newProgress) {
                // At 100 the bar hides and the web view takes focus. Any lower value shows the bar
                // again if it was hidden, so a later page load brings it back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    webView.requestFocus();

                }else{
                    if(progressBar.getVisibility()== View.GONE) progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });

        fileChooser = new MyFileChooser(this);
        webView.setFileChooser(fileChooser);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The keyboard starts hidden, and the window resizes when the keyboard opens so that page
        // input fields are not covered.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        if(!TextUtils.isEmpty(title)){
            textView.setText(title);
        }else{
            // With no title, the toolbar is removed from its container, so the page uses that
            // space.
            contanier.removeView(toolbar);
        }

        String url = intent.getStringExtra("url");
        if(!TextUtils.isEmpty(url)){
            // The token is added only to a non-empty url; a null or empty url reaches loadUrl
            // unchanged and becomes about:blank there.
            LoginPresenter loginPresenter = new LoginPresenter();
            url = loginPresenter.createUrlWithToken(url);
        }
        loadUrl(url);
    }

    /**
     * Loads about:blank for a null or empty url. Any exception from loading is printed and not
     * rethrown.
     */
    public void loadUrl(String url){
        try{
            if(TextUtils.isEmpty(url)){
                webView.loadUrl("about:blank");
            }else{
                webView.loadUrl(url);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the web view after the activity teardown and drops the field's reference to it.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Adds the token, then builds the same intent as createIntent. The returned intent names no
     * target component.
     */
    public static Intent createIntentWithToken(String title,String url) {
        LoginPresenter loginPresenter = new LoginPresenter();
        url =  loginPresenter.createUrlWithToken(url);
        return createIntent(title,url);
    }

    public static Intent createIntent(String title,String url){
        Intent intent = new Intent();
        // An empty url becomes about:blank, and an empty title becomes "", which makes onCreate
        // remove the toolbar.
        intent.putExtra("url", TextUtils.isEmpty(url) ? "about:blank" : url);
        intent.putExtra("title", TextUtils.isEmpty(title) ? "" : title);
        return intent;
    }

    /**
     * Applies the same defaults as createIntent but passes them as a Bundle to
     * ActivityUtil.startActivity for this class, without adding a token.
     */
    public static void showWebView(String title,String url){
        Bundle bundle = new Bundle();
        bundle.putString("url", TextUtils.isEmpty(url) ? "about:blank" : url);
        bundle.putString("title", TextUtils.isEmpty(title) ? "" : title);
        ActivityUtil.startActivity(ApplicationActivity.class, bundle);
    }

    /**
     * Adds the token to the url and then opens the screen through showWebView.
     */
    public static void showApplication(String title,String url) {
        LoginPresenter loginPresenter = new LoginPresenter();
        url =  loginPresenter.createUrlWithToken(url);
        showWebView(title,url);
    }

    /**
     * Time and count of back presses made when the web view has no history left, used to require a
     * second press within 2000 ms.
     */
    private long backPressedTime = 0;
    private int backPressedTimes = 0;

    @Override
    public void onBackPressed() {
        if(webView.canGoBack()){
            webView.goBack();
        }else{
            // Trace: backPressedTime starts at 0, so the first press finds at least 2000 ms
            // elapsed and resets the count to 0, which shows the toast. A second press within 2000
            // ms leaves the count at 1 and closes the screen. A press after a longer pause resets
            // the count again and shows the toast.
            backPressedTimes++;
            long now = System.currentTimeMillis();
            if(now - backPressedTime >= 2000){
                backPressedTime = 0;
                backPressedTimes = 0;
            }
            backPressedTime = now;

            if(backPressedTimes == 0)
                Toast.makeText(this,"再按一次退出应用",Toast.LENGTH_SHORT).show();
            else if(backPressedTimes >= 1){
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every activity result, whatever its request code, is forwarded to the web view's file
        // chooser when one is set.
        if(webView.getFileChooser() != null)
            webView.getFileChooser().processActivityResult(requestCode,resultCode,intent);
    }
}
