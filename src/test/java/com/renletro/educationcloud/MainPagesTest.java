/*
 * Signs in as "teacher" through AppTestSupport against the local API server, opens one page of the
 * main screen's pager and checks what it shows. The app page must list the server's apps in four
 * columns and open ApplicationActivity with the tapped app's title and a URL that carries the
 * login token. The address book must group contacts under initial headers, mark contacts with a
 * chat account green, and open a chat only for them. The chat page must be HomeFragment, and the
 * Application's session starters must open ChatSessionActivity. Rows are made and bound straight
 * through each list's adapter, so no layout pass is needed.
 */
package com.renletro.educationcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.demo.main.fragment.HomeFragment;
import com.netease.nim.uikit.api.ChatSessionActivity;
import com.renletro.educationcloud.fragment.ApplicationFragment;
import com.renletro.educationcloud.fragment.ContactsFragment;
import com.renletro.educationcloud.ui.ApplicationActivity;
import com.renletro.educationcloud.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainPagesTest {
    /**
     * The shadow records activities started by any code, so assertions can read them in order.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @Test
    public void appListShowsServerAppsInFourColumnsAndOpensTappedApp() {
        // Index 4 is ApplicationFragment, the last page in the pager's order.
        ApplicationFragment page = (ApplicationFragment) openPage(4);
        RecyclerView list = page.getAppListView();
        // The adapter is only set once the app list has come back from the server.
        AppTestSupport.waitFor("app list", () -> list.getAdapter() != null);

        assertEquals(4, ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.fragment_application_name)).getText().toString());
        }
        // Three apps, in the order the server returns them.
        assertEquals("[通知公告, 课程表, 成绩查询]", names.toString());

        // Drops activities started during sign-in, so the next one read comes from the tap.
        app.clearNextStartedActivities();
        // Position 1 is the second app, so the title and URL below must belong to it.
        row(list, 1).findViewById(R.id.fragment_application_icon).performClick();
        Intent next = app.getNextStartedActivity();
        assertEquals(ApplicationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("课程表", next.getStringExtra("title"));
        String url = next.getStringExtra("url");
        // The URL is the configured home URL plus the app's path and a login_token query; only the
        // prefix is fixed, since the token changes with each sign-in.
        assertTrue(url, url.startsWith(RuntimeEnvironment.getApplication().getString(R.string.app_home_url) + "apps/timetable?login_token="));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void addressBookGroupsByInitialAndOpensChatOnlyForImAccounts() {
        ContactsFragment page = (ContactsFragment) openPage(2);
        // The contact list is the IndexableLayout's first child.
        RecyclerView list = (RecyclerView) page.getIndexableLayout().getChildAt(0);
        // Waits until at least one row exists, not just until an adapter is set.
        AppTestSupport.waitFor("address book", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        List<String> titles = new ArrayList<>();
        Map<String, View> rows = new HashMap<>(); // "initial/name" -> row
        Map<String, Integer> positions = new HashMap<>();
        // Header rows carry the index view; every other row is a contact, keyed under the most
        // recent header, so the first row must be a header or titles.get(-1) throws.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            TextView title = row.findViewById(R.id.fragment_contracts_index);
            if (title != null) {
                titles.add(title.getText().toString());
            } else {
                TextView name = row.findViewById(R.id.fragment_contracts_name);
                rows.put(titles.get(titles.size() - 1) + "/" + name.getText(), row);
                positions.put(titles.get(titles.size() - 1) + "/" + name.getText(), i);
            }
        }
        // Six sections in order, with "#" last for names that do not start with a letter, such as
        // "3班班主任".
        assertEquals("[A, C, L, W, Z, #]", titles.toString());
        // Eight contacts in total across the sections.
        assertEquals(8, rows.size());
        assertTrue(rows.containsKey("#/3班班主任"));

        // a row reused from a contact with a chat account for one without loses the green
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // A fresh holder bound first to the contact with a chat account and then rebound to the
        // contact without one.
        RecyclerView.ViewHolder reused = adapter.createViewHolder(list, adapter.getItemViewType(positions.get("Z/张伟")));
        adapter.bindViewHolder(reused, positions.get("Z/张伟"));
        TextView mobile = reused.itemView.findViewById(R.id.fragment_contracts_mobile);
        assertEquals(Color.GREEN, mobile.getCurrentTextColor());
        adapter.bindViewHolder(reused, positions.get("C/陈静"));
        // After the rebind the colour must equal that of a row bound only to the second contact.
        assertEquals(((TextView) rows.get("C/陈静").findViewById(R.id.fragment_contracts_mobile)).getCurrentTextColor(), mobile.getCurrentTextColor());

        app.clearNextStartedActivities();
        rows.get("Z/张伟").performClick();
        // The session id is the contact's chat account.
        assertChatOpened("im_zhangwei");

        rows.get("C/陈静").performClick();
        assertEquals("该用户未创建IM聊天账号!", ShadowToast.getTextOfLatestToast());
        // The contact without an account gets a toast and no activity is started.
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void chatPageIsInPagerAndSessionsOpenChat() {
        assertTrue(openPage(1) instanceof HomeFragment);
        // The app's own Application class from this package, not android.app.Application, because
        // the session starters are defined there.
        Application application = (Application) RuntimeEnvironment.getApplication();
        app.clearNextStartedActivities();

        application.startP2PSession("im_alice");
        assertChatOpened("im_alice");
        application.startTeamSession("team_1");
        // Person and team sessions both open ChatSessionActivity; only the session_id differs.
        assertChatOpened("team_1");
    }

    private void assertChatOpened(String sessionId) {
        // Reads the next started activity, so each call consumes one.
        Intent chat = app.getNextStartedActivity();
        assertEquals(ChatSessionActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(sessionId, chat.getStringExtra("session_id"));
    }

    /** Signs in as teacher and selects the page. */
    private Object openPage(int index) {
        // Each call signs in again and builds a new MainActivity.
        MainActivity main = AppTestSupport.signInToMain("teacher", "abc123");
        AppTestSupport.waitFor("pages", () -> main.getViewPager().getAdapter() != null);
        main.getViewPager().setCurrentItem(index);
        // Callers read views from the returned fragment, so this relies on getItem returning the
        // instance the pager shows.
        return ((FragmentPagerAdapter) main.getViewPager().getAdapter()).getItem(index);
    }

    /** The row at the position, made and bound by the list's adapter. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        // Each call makes a new holder, so rows from separate calls never share views.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
