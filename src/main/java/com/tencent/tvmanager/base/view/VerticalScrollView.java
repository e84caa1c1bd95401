/*
 * Stacks its children vertically, each at its measured height, and scrolls between two pages at
 * positions 0 and 1. togglePage flips curPosition, starts a Scroller run toward that page's offset
 * and tells the listener at once that the page changed. computeScroll then moves the content on
 * each frame and, when the Scroller reports no remaining offset, fires onScrollFinished once
 * through the scrolling flag. Page offsets and the total height both assume every child is as tall
 * as the first.
 */
package com.tencent.tvmanager.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class VerticalScrollView extends ViewGroup {
    private Scroller scroller;
    private int curPosition;
    /**
     * Set in togglePage and cleared in computeScroll, so onScrollFinished is reported once per
     * toggle and not on every idle computeScroll.
     */
    private boolean scrolling = false;

    private ScrollListener listener;

    public VerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public VerticalScrollView(Context context) {
        this(context, null);
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
    }

    /**
     * 设置滚动监听器
     * @param scrollListener scrollListener
     */
    public void setListener(ScrollListener scrollListener) {
        this.listener = scrollListener;
    }

    public int getCurPosition() {
        return this.curPosition;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        // The children are measured with this view's own specs first, so their measured sizes are
        // ready to be read below.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        int height = 0;
        int width = 0;

        if(childCount == 0) {//当前view没有子view
            setMeasuredDimension(0, 0);
        } else {
            View childView = getChildAt(0);
            width = childView.getMeasuredWidth();
            // For two children with the first 540 px tall, the height is 1080. Other children's
            // heights are not read, and GONE children still count here even though onLayout skips
            // them.
            height = childView.getMeasuredHeight() * childCount;
            setMeasuredDimension(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = getChildCount();
        int childY = 0;
        for(int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if(childView.getVisibility() == View.GONE) {
                continue;
            }
            int childHeight = childView.getMeasuredHeight();
            // Each child starts at x 0 with its own measured width, and childY grows by that
            // child's height, so the children form a single column.
            childView.layout(0, childY, childView.getMeasuredWidth(), childY + childHeight);
            childY += childHeight;
        }
    }

    @Override
    public void computeScroll() {
        if(scroller.computeScrollOffset()) {
            // postInvalidate schedules another frame, which calls computeScroll again until
            // computeScrollOffset returns false.
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else {
            // Once no offset remains, the listener gets onScrollFinished once per scroll.
            if(scrolling && listener != null) {
                listener.onScrollFinished();
            }
            scrolling = false;
        }
    }

    /**
     * Scrolls to the other of the two pages and tells the listener the page changed.
     */
    public void togglePage() {
        if (getChildCount() == 0) {
            return;
        }
        // curPosition is only changed here and starts at 0, so it always stays 0 or 1.
        curPosition = curPosition == 0 ? 1 : 0;
        // With a first child 540 px tall, position 1 targets scrollY 540 and position 0 targets
        // scrollY 0.
        int targetY = curPosition * getChildAt(0).getMeasuredHeight();
        scrolling = true;
        // dy is measured from the current scrollY, so toggling during a scroll reverses from
        // wherever the content is at that moment.
        scroller.startScroll(0, getScrollY(), 0, targetY - getScrollY());
        invalidate();
        if (listener != null) {
            // onPageChanged fires when the scroll starts, before onScrollFinished.
            listener.onPageChanged();
        }
    }

    public interface ScrollListener {
        void onScrollFinished();

        void onPageChanged();
    }
}
