/*
 * A `ViewPager` that consumes left and right D-pad keys, so those keys never reach the pager or
 * its children. It can also change its page-scroll animation by replacing the private `mScroller`
 * field of `ViewPager` through reflection with a `DurationScroller`.
 */
package com.tencent.tvmanager.media.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.animation.AccelerateInterpolator;

import java.lang.reflect.Field;

import unnamed.DurationScroller;

public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context,
                       AttributeSet attrset) {
        super(context, attrset);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent paramKeyEvent) {

        // Returning true marks the key as handled without dispatching it anywhere. Other keys
        // follow the normal `ViewPager` path.
        if (paramKeyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                || paramKeyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return true;
        }
        return super.dispatchKeyEvent(paramKeyEvent);
    }


    /**
     * 设置ViewPager的滚动时间
     */
    public void setSpeed(int duration) {
        // Any reflection failure, such as the field being absent, is printed and ignored, which
        // leaves the existing scroller in place.
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            DurationScroller s = new DurationScroller(getContext(), new AccelerateInterpolator());

            mScroller.set(this, s);
            // The duration is passed to the new scroller after it has been installed in the pager.
            s.setDuration(duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
