/*
 * Tests ApplicationActivity's title bar, close button, URL loading and back handling through the
 * WebView inside its application_webview container. token checks the login_token value the
 * activity appends to home-host URLs. It URL-decodes the value, Base64-decodes it, then decrypts
 * it with 3DES in CBC mode into a JSON object holding the stored token and a UUID code.
 */
package com.renletro.educationcloud.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renletro.educationcloud.R;
import com.renletro.educationcloud.preferences.LoginPreferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.UUID;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class ApplicationActivityTest {

    private static ApplicationActivity open(String title, String url) {
        Intent intent = new Intent().putExtra("title", title).putExtra("url", url);
        return Robolectric.buildActivity(ApplicationActivity.class, intent).setup().get();
    }

    private static WebView systemView(ApplicationActivity activity) {
        return (WebView) ((ViewGroup) activity.findViewById(R.id.application_webview)).getChildAt(0);
    }

    // the login_token after the prefix, decrypted with the key and IV copied from DES3
    private static JSONObject token(String url, String prefix) throws Exception {
        // Passing url as the message shows the whole URL when the prefix does not match.
        assertTrue(url, url.startsWith(prefix));
        // URL decoding must come first, because the Base64 text was URL-encoded into the query.
        byte[] data = Base64.getDecoder().decode(URLDecoder.decode(url.substring(prefix.length()), "UTF-8"));
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("abcdefghijklmnopqrstuvwx".getBytes(), "DESede"),
                new IvParameterSpec("12345678".getBytes()));
        return JSON.parseObject(new String(cipher.doFinal(data), "UTF-8"));
    }

    @Test
    public void showsTitleLoadsUrlWithTokenCloses() throws Exception {
        LoginPreferences.setToken("tok-1");
        String home = RuntimeEnvironment.getApplication().getString(R.string.app_home_url);
        ApplicationActivity activity = open("成绩", home + "p");

        assertEquals("成绩", ((TextView) activity.findViewById(R.id.application_title)).getText().toString());
        JSONObject json = token(shadowOf(systemView(activity)).getLastLoadedUrl(), home + "p?login_token=");
        assertEquals("tok-1", json.getString("token"));
        // fromString throws on anything that is not a UUID, so this line is the check on code.
        UUID.fromString(json.getString("code"));

        activity.findViewById(R.id.application_close).performClick();
        assertTrue(activity.isFinishing());

        // When the URL already has a query, the token joins it with & rather than ?.
        String withQuery = shadowOf(systemView(open("成绩", home + "p?a=1"))).getLastLoadedUrl();
        assertEquals("tok-1", token(withQuery, home + "p?a=1&login_token=").getString("token"));
        // no token for another host
        assertEquals("http://h/p", shadowOf(systemView(open("成绩", "http://h/p"))).getLastLoadedUrl());
    }

    @Test
    public void noTitleNoToolbarAndBackPresses() {
        ApplicationActivity activity = open(null, "http://h/a");
        // A null title leaves the toolbar out of the layout entirely, not just hidden.
        assertNull(activity.findViewById(R.id.application_toolbar));

        shadowOf(systemView(activity)).pushEntryToHistory("http://h/a");
        shadowOf(systemView(activity)).pushEntryToHistory("http://h/b");
        // With history, back goes back once in the web view and shows no toast. With none left,
        // the first press only shows a press-again toast and the second finishes the activity.
        activity.onBackPressed();
        assertEquals(1, shadowOf(systemView(activity)).getGoBackInvocations());
        assertNull(ShadowToast.getLatestToast());

        activity.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
