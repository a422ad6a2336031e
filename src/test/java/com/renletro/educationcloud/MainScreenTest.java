/*
 * Opens the main screen as "teacher" through AppTestSupport and exercises it end to end. The
 * pager's five pages must come in a fixed order, the home web page must load with the login token,
 * and tabs and pages must follow each other both ways. Back must go back inside the web page
 * before it finishes the activity. The upgrade dialog can be declined without leaving the screen,
 * or accepted to download the APK and start the installer through the app's FileProvider. Logout
 * must clear the stored session but keep the user name.
 */
package com.renletro.educationcloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.netease.nim.demo.DemoCache;
import com.netease.nim.demo.main.fragment.HomeFragment;
import com.renletro.educationcloud.fragment.ApplicationFragment;
import com.renletro.educationcloud.fragment.ContactsFragment;
import com.renletro.educationcloud.fragment.SettingsFragment;
import com.renletro.educationcloud.fragment.WebViewFragment;
import com.renletro.educationcloud.preferences.LoginPreferences;
import com.renletro.educationcloud.ui.LoginActivity;
import com.renletro.educationcloud.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void pagesFromConfigTabsFollowPagesBackGoesBackInWeb() {
        MainActivity main = openMain();
        // Page order the pager must produce: web home, chat, contacts, settings, apps.
        Class<?>[] expected = {WebViewFragment.class, HomeFragment.class, ContactsFragment.class,
                SettingsFragment.class, ApplicationFragment.class};
        Class<?>[] pages = new Class<?>[main.getViewPager().getAdapter().getCount()];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = page(main, i).getClass();
        }
        assertArrayEquals(expected, pages);
        WebView web = page(main, 0).getView().findViewById(R.id.fragment_webview);
        // The home page loads the configured home URL's portal path with a login token; only the
        // prefix is fixed.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl()
                .startsWith(main.getString(R.string.app_home_url) + "portal/home?login_token="));

        // Tapping the contacts tab must move the pager to item 2.
        main.findViewById(R.id.tab_contacts).performClick();
        assertEquals(2, main.getViewPager().getCurrentItem());
        RecyclerView contacts = (RecyclerView) ((ViewGroup) page(main, 2).getView()).getChildAt(0);
        // Waits for the address book to load so its background work finishes inside this test.
        AppTestSupport.waitFor("the address book", () -> contacts.getAdapter() != null);
        main.getViewPager().setCurrentItem(1);
        // The reverse direction: moving the pager must select the matching bottom-bar tab.
        assertEquals(1, main.getBottomBar().getCurrentTabPosition());
        main.findViewById(R.id.tab_home).performClick();
        assertEquals(0, main.getViewPager().getCurrentItem());

        shadowOf(web).setCanGoBack(true);
        main.onBackPressed();
        // While the web view can go back, back is handed to it once and the activity stays open.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(main.isFinishing());
        shadowOf(web).setCanGoBack(false);
        main.onBackPressed();
        // With no web history left, back finishes the activity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void upgradeCancelKeepsScreenAndLogoutClearsSession() {
        MainActivity main = openMain();
        upgradeDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // force "0"
        idle();
        // Declining the upgrade leaves the main screen running.
        assertFalse(main.isFinishing());

        Fragment settings = page(main, 3);
        // The settings page shows the signed-in user's name.
        assertEquals("teacher", ((TextView) settings.getView().findViewById(R.id.settings_userName)).getText().toString());
        settings.getView().findViewById(R.id.settings_btnLogout).performClick();
        idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cleared only now, so the activity read below comes from confirming logout.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("", LoginPreferences.getToken());
        assertEquals("", LoginPreferences.getPassword());
        assertEquals("teacher", LoginPreferences.getUserName());
        // Token, password and IM account are cleared, while the user name stays so the login form
        // can be filled again.
        assertEquals("", DemoCache.getAccount());
        assertTrue(main.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Logout finishes the main screen and starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void newerVersionDownloadsApkAndOpensInstaller() throws Exception {
        // FileProvider caches its folders statically, but Robolectric gives each test new folders,
        // so the cache is emptied before the APK is shared.
        AppTestSupport.forgetFileProviderFolders();
        openMain();
        AlertDialog dialog = upgradeDialog();
        // The dialog's title announces a newer version.
        assertEquals("发现新版本", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent[] install = new Intent[1];
        // The download runs off the main thread, so this polls until an activity is started.
        AppTestSupport.waitFor("the installer", () -> (install[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("com.renletro.educationcloud.fileprovider", install[0].getData().getAuthority());
        // The installer Intent must grant read access to the content URI, or the installer could
        // not open the APK.
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream apk = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(install[0].getData())) {
            // Reading through the content resolver proves that the URI resolves to the downloaded
            // file and that its bytes equal the server's APK.
            assertArrayEquals(Files.readAllBytes(new File("stubs/server/update.apk").toPath()), apk.readAllBytes());
        }
    }

    private static MainActivity openMain() {
        MainActivity main = AppTestSupport.signInToMain("teacher", "abc123");
        // Waits until the last page has a view, so every page exists before a test reads them.
        AppTestSupport.waitFor("the pages", () -> main.getViewPager().getAdapter() != null && page(main, 4).getView() != null);
        return main;
    }

    private static Fragment page(MainActivity main, int position) {
        // Callers read views from the returned fragment, so this relies on getItem returning the
        // page the pager shows.
        return ((FragmentPagerAdapter) main.getViewPager().getAdapter()).getItem(position);
    }

    private static void idle() {
        // Runs the tasks a click has posted to the main looper, such as showing or dismissing a
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog upgradeDialog() {
        // The upgrade check ends in an AlertDialog once its background request answers.
        AppTestSupport.waitFor("the upgrade dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
