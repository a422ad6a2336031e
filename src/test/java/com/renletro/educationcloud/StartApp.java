/*
 * Drives the app by hand and prints what it shows, without checking anything. It starts the
 * server, opens the login screen and prints it. Only when the userName system property is set does
 * it sign in, using the password property or an empty one. If sign-in gives an Intent, it builds
 * the main screen and prints each ViewPager page in turn. settle runs between steps so that
 * replies from background work reach the views before printing, and printToast drains the recorded
 * toasts each time so each toast prints once.
 */
package com.renletro.educationcloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.renletro.educationcloud.ui.LoginActivity;
import com.renletro.educationcloud.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start command (see README): the host's and the typing user's part of running the app.
 * Not a test: surefire's default name patterns leave it out; -Dtest=StartApp runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() {
        AppTestSupport.startServer();
        LoginActivity login = AppTestSupport.launch();
        print("登录", login);
        String userName = System.getProperty("userName");
        if (userName == null) {
            return;
        }
        Intent next = AppTestSupport.signIn(login, userName, System.getProperty("password", ""));
        settle();
        printToast();
        if (next == null) {
            return;
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The loop below reads getCount from the adapter and would throw on null, so this waits
        // until the adapter exists.
        AppTestSupport.waitFor("the main screen's pages", () -> main.getViewPager().getAdapter() != null);
        settle();
        print("主界面", main);
        ViewPager pager = main.getViewPager();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i);
            settle();
            // A ViewPager's child order need not match page order, so indexOfPage looks up the
            // child laid out at page i.
            View page = pager.getChildAt(indexOfPage(pager, i));
            System.out.println("== 页面 " + (i + 1) + ": "
                    + ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getClass().getSimpleName() + " ==");
            printTexts(page);
            printToast();
        }
    }

    private static int indexOfPage(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages sit side by side one pager width apart; with a 480-pixel-wide pager, page 2 is
            // the child whose left edge is at 960. When no child matches, position itself is used
            // as the index.
            if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) {
                return i;
            }
        }
        return position;
    }

    /** Lets the app's background work answer, running the main looper meanwhile. */
    private static void settle() {
        // Always spins for 1.5 seconds of wall time, however soon the work ends, idling the main
        // looper on each pass so tasks posted from other threads run.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void print(String title, Activity activity) {
        System.out.println("== " + title + " (" + activity.getClass().getSimpleName() + ") ==");
        printTexts(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("-- 对话框 --");
            printTexts(dialog.getWindow().getDecorView());
        }
        printToast();
    }

    private static void printTexts(View view) {
        // A WebView is itself a ViewGroup, so it is matched first; its children are not walked and
        // only its last loaded URL is printed.
        if (view instanceof WebView) {
            System.out.println("  [网页] " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            // An empty field prints its hint in parentheses so empty inputs still show what they
            // are for; a null hint prints as (null).
            String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
            System.out.println("  " + shown);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void printToast() {
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // The text is read from the shadow's field named text by reflection.
            System.out.println("  [提示] " + ReflectionHelpers.getField(shadowOf(toast), "text"));
        }
        // Clearing the recorded toasts means the next call prints only toasts shown after this
        // one.
        ShadowToast.reset();
    }
}
