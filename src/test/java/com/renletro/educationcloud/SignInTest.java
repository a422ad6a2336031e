/*
 * Signs in through the login screen against the server that setUp starts before each test, then
 * checks what LoginPreferences holds. A good password must give an Intent for MainActivity and
 * store a token, the user name and a password value. A wrong one must give no Intent, show the
 * server's message as a toast and leave the token empty.
 */
package com.renletro.educationcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.renletro.educationcloud.preferences.LoginPreferences;
import com.renletro.educationcloud.ui.LoginActivity;
import com.renletro.educationcloud.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() {
        AppTestSupport.startServer();
    }

    @Test
    public void goodPasswordOpensMainScreenAndStoresToken() {
        Intent next = AppTestSupport.signIn(AppTestSupport.launch(), "teacher", "abc123");

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(LoginPreferences.getToken().length() > 0);
        assertEquals("teacher", LoginPreferences.getUserName());
        // The stored password is this fixed 32-hex-digit value, not the text that was typed.
        assertEquals("e9a5b934db6905019371cfe0d9a9ede8", LoginPreferences.getPassword());
    }

    @Test
    public void wrongPasswordToastsServerMessage() {
        assertNull(AppTestSupport.signIn(AppTestSupport.launch(), "teacher", "wrong"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", LoginPreferences.getToken());
    }
}
