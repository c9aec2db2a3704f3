/*
 * A ViewPager whose swiping can be switched off: while paging is disabled, both touch hooks return
 * false without calling the pager's own handling. The pager then neither scrolls nor intercepts,
 * and the touches reach its children.
 */
package com.brirobex.uvus.control;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager of the Time2Burn environments; while paging is off it takes no swipes.
 */
public class EnvironmentViewPager extends ViewPager
{
    private boolean pagingEnabled = true;

    public EnvironmentViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * The change takes effect from the next touch event.
     */
    public void setPagingEnabled(boolean enabled)
    {
        pagingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Because of the short-circuit, super never sees the event while paging is disabled.
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }
}
