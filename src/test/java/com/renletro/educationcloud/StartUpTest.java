/*
 * Checks that Robolectric creates the app's own Application subclass from the manifest, and that
 * com.renletro.common.Application.getInstance returns that same object.
 */
package com.renletro.educationcloud;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Test
    public void manifestApplicationStartsAndIsTheSharedInstance() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        assertSame(Application.class, app.getClass());
        assertSame(app, com.renletro.common.Application.getInstance());
    }
}
