/* Stand-in for the BottomBar library's BottomBar (not the real one; not served by any registry): a
 * LinearLayout whose child views are the tabs, each known by its view id. The first tab starts selected;
 * a click on a tab selects it. */
package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BottomBar extends LinearLayout {
    private int mCurrentTabPosition;
    private OnTabSelectListener mOnTabSelectListener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final View tab = getChildAt(i);
            tab.setSelected(i == mCurrentTabPosition);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTabAtPosition(indexOfChild(tab));
                }
            });
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mOnTabSelectListener = listener;
    }

    public int getCurrentTabPosition() {
        return mCurrentTabPosition;
    }

    /** Selects the tab at position (fails for a position without a tab) and tells the listener. */
    public void selectTabAtPosition(int position) {
        if (position == mCurrentTabPosition) {
            return;
        }
        View tab = getChildAt(position);
        tab.setSelected(true);
        getChildAt(mCurrentTabPosition).setSelected(false);
        mCurrentTabPosition = position;
        if (mOnTabSelectListener != null) {
            mOnTabSelectListener.onTabSelected(tab.getId());
        }
    }
}
