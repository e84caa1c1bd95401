/*
 * Horizontal scroll view whose scroll-to-focus calculation keeps a margin between the focused
 * child's rectangle and the viewport edges. The margin comes from setFadingEdge() when it is
 * positive, and otherwise from the fading_edge dimension resource.
 */
package com.tencent.tvmanager.base.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.tencent.tvmanager.R;

public class SmoothHorizontalScrollView extends HorizontalScrollView {

    final String TAG = "SmoothHorizontalScrollView";
    private int fadingEdgeLength;

    public SmoothHorizontalScrollView(Context context) {
        this(context, null);
    }

    public SmoothHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFadingEdge(int fadingEdge) {
        fadingEdgeLength = fadingEdge;
    }

    /**
     * 控制焦点移动时，容器的滑动, 保证焦点条目所在容器的边缘始终和HorizontalScrollView的边缘相隔一段距离fadingEdgeLength
     * */
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        if (getChildCount() == 0) {
            return 0;
        }
        int width = getWidth();
        int screenLeft = getScrollX();
        int screenRight = screenLeft + width;
        int fadingEdge = fadingEdgeLength > 0 ? fadingEdgeLength : getResources().getDimensionPixelSize(R.dimen.fading_edge);
        // The margin is skipped on a side where the rectangle already touches the start or end of
        // the content, so edge items can still scroll flush.
        if (rect.left > 0) {
            screenLeft += fadingEdge;
        }
        if (rect.right < getChildAt(0).getWidth()) {
            screenRight -= fadingEdge;
        }
        int scrollXDelta = 0;
        // Example: width 1000, scrollX 0 and margin 50 give a window from 50 to 950. A rect from
        // 900 to 1100 yields a delta of 150, capped by the space left before the child's right
        // edge.
        if (rect.right > screenRight && rect.left > screenLeft) {
            if (rect.width() > width) {
                scrollXDelta += (rect.left - screenLeft);
            } else {
                scrollXDelta += (rect.right - screenRight);
            }
            int right = getChildAt(0).getRight();
            int distanceToRight = right - screenRight;
            scrollXDelta = Math.min(scrollXDelta, distanceToRight);
        } else if (rect.left < screenLeft && rect.right < screenRight) {
            if (rect.width() > width) {
                scrollXDelta -= (screenRight - rect.right);
            } else {
                scrollXDelta -= (screenLeft - rect.left);
            }
            // Never scrolls left past position 0.
            scrollXDelta = Math.max(scrollXDelta, -getScrollX());
        }
        return scrollXDelta;
    }

}
