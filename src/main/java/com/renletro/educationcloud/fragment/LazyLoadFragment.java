/*
 * Abstract fragment whose view comes from the subclass's layout id. onCreateView inflates it
 * without attaching it to the container, then passes it to initView before returning it.
 */
package com.renletro.educationcloud.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 懒加载Fragment：由布局ID创建视图，初始化后在可见时加载数据
 */
public abstract class LazyLoadFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View view = inflater.inflate(getLayoutResId(), container, false);
        initView(view);
        return view;
    }

    /**
     * 返回键处理
     *
     * @return true 未处理，由Activity继续处理
     */
    public boolean onBackPressed() {
        // The default true lets MainActivity's normal back handling run; a subclass returns false
        // to consume the press.
        return true;
    }

    protected abstract int getLayoutResId();

    protected abstract void initView(View view);
}
