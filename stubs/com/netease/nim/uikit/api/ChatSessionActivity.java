/* Stand-in for the IM UI kit's chat screen (not served by any registry), not the real one: shows the
 * session id (peer account or team id) only. */
package com.netease.nim.uikit.api;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class ChatSessionActivity extends Activity {
    public static final String EXTRA_SESSION_ID = "session_id";
    public static final String EXTRA_SESSION_TYPE = "session_type";
    public static final String TYPE_P2P = "p2p";
    public static final String TYPE_TEAM = "team";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = getIntent().getStringExtra(EXTRA_SESSION_TYPE);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText((TYPE_TEAM.equals(type) ? "群聊: " : "聊天: ") + getIntent().getStringExtra(EXTRA_SESSION_ID));
        setContentView(textView);
    }
}
