/* Stand-in for the IM demo's HomeFragment (not served by any registry), not the real one: the IM home
 * page names the signed-in IM account. */
package com.netease.nim.demo.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.demo.DemoCache;

public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String account = DemoCache.getAccount();
        TextView textView = new TextView(inflater.getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setText(TextUtils.isEmpty(account) ? "未登录IM" : "IM帐号: " + account);
        return textView;
    }
}
