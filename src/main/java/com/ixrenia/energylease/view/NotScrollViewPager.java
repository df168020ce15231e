/*
 * ViewPager that ignores user swipes until setScanScroll(true) is called; swiping starts off.
 * While disabled, both touch hooks return false, so the pager neither intercepts nor handles
 * touches and they stay with the child views. Page changes made in code through setCurrentItem
 * still work.
 */
package com.ixrenia.energylease.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NotScrollViewPager extends ViewPager {

    private boolean isCanScroll = false;

    private float xLast;
    private float yLast;
    private float xDistance, yDistance;

    public NotScrollViewPager(Context context) {
        super(context);
    }

    public NotScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param isCanScroll false 禁止左右滑动，true 开启左右滑动
     */
    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    /**
     * These overrides only forward to ViewPager and change no behaviour.
     */
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isCanScroll) {
            // Returning false declines the gesture, so the rest of it is not delivered to this
            // view.
            return false;
        } else
            return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isCanScroll) {
            return false;
        } else
            return super.onInterceptTouchEvent(ev);
    }   
}
