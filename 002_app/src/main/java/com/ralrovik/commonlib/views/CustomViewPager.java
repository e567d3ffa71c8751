/*
 * A ViewPager whose paging can be switched off with setPagingEnabled. While the flag is false, key
 * paging, touch handling, touch interception, horizontal scroll checks and scrollTo calls are all
 * refused.
 */
package com.ralrovik.commonlib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    public boolean pagingEnabled = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean executeKeyEvent(KeyEvent event) {
        return pagingEnabled && super.executeKeyEvent(event);
    }

    @Override
    public final boolean canScrollHorizontally(int direction) {
        // Reports the flag for both directions without looking at the current page.
        return pagingEnabled;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        try {
            return pagingEnabled && super.onTouchEvent(e);
        }
        catch (IllegalArgumentException ex) {
            return true;
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return pagingEnabled && super.onInterceptTouchEvent(ev);
        }
        catch (IllegalArgumentException ex) {
            return true;
        }
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    public final void scrollTo(int x, int y) {
        // This also blocks programmatic scrolling while paging is disabled.
        if (pagingEnabled) {
            super.scrollTo(x, y);
        }
    }
}
