/*
 * Grid layout manager whose vertical scrolling can be switched off at run time. setScrollEnabled
 * stores a flag that canScrollVertically ANDs with the superclass answer. Turning it off stops
 * vertical scrolling and leaves horizontal behaviour unchanged.
 */
package com.ixrenia.energylease.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class CustomLinearLayoutManager extends GridLayoutManager {

    /**
     * Starts true, so scrolling behaves as in GridLayoutManager until disabled.
     */
    private boolean isScrollEnabled = true;

    public CustomLinearLayoutManager(Context context,int spanCount) {
        super(context,spanCount);
    }

    public CustomLinearLayoutManager(Context context, int spancount, int orientation, boolean reverseLoyout) {
        super(context, spancount, orientation, reverseLoyout);
    }

    public CustomLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes ) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    // 是否允许垂直滚动
    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }
}
