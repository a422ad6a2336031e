/*
 * Pins BaseFragment's lazy loading using a subclass that counts loadData calls. A load happens
 * once the visible hint is true and the fragment is created. Repeating the visible hint does
 * nothing, prepareLoadData(true) forces another load, and a hidden fragment never loads, even when
 * forced.
 */
package com.renletro.educationcloud.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    public static class CountingFragment extends BaseFragment {
        int loads;

        @Override
        protected void loadData() {
            loads++;
        }
    }

    @Test
    public void loadsOnceWhenVisibleAndCreatedAndAgainOnlyWhenForced() {
        CountingFragment fragment = new CountingFragment();
        fragment.setUserVisibleHint(true);
        assertEquals(0, fragment.loads); // no view yet

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow creates the fragment synchronously, with the hint already true, so the first
        // load must have happened by the next line.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        assertEquals(1, fragment.loads);

        fragment.setUserVisibleHint(true);
        assertFalse(fragment.prepareLoadData());
        assertEquals(1, fragment.loads);

        assertTrue(fragment.prepareLoadData(true));
        assertEquals(2, fragment.loads);

        fragment.setUserVisibleHint(false);
        assertFalse(fragment.prepareLoadData(true));
        assertEquals(2, fragment.loads);
    }
}
