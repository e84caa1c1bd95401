/*
 * Reorders drawing so the child with focus is painted last and overlaps its siblings. Each key
 * event records the focused child's index and posts a redraw. While drawing, getChildDrawingOrder
 * refreshes that index from getFocusedChild and swaps it with the final slot, leaving every other
 * slot in place.
 */
package com.tencent.tvmanager.base.view.focuslayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

public class DrawingOrderRelativeLayout extends RelativeLayout {

    private int currentPosition = 0;

    public DrawingOrderRelativeLayout(Context context) {
        this(context, null);
    }

    public DrawingOrderRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 该布局允许获得焦点
        setFocusable(true);
        setChildrenDrawingOrderEnabled(true);
    }


    /*****************************************************************
     *
     * 设置当前焦点保存的位置
     *
     *****************************************************************/
    public void setCurrentPosition(int position) {
        this.currentPosition = position;
    }

    /*****************************************************************
     *
     * 按键分发时保存当前焦点子视图的位置并刷新绘制
     *
     *****************************************************************/
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // findFocus returns the deepest focused view, so the result is -1 when that view is not a
        // direct child, and the stored position is left as is.
        int focusPos = indexOfChild(findFocus());
        if (focusPos >= 0 && focusPos < getChildCount()) {
            setCurrentPosition(focusPos);
            postInvalidate();
        }
        return super.dispatchKeyEvent(event);
    }


    /*****************************************************************
     *
     * 重新设置子视图绘制次序，使焦点视图始终绘制在最上面
     *
     *****************************************************************/
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        int tmpPosition = indexOfChild(getFocusedChild());
        if (tmpPosition >= 0 && tmpPosition < childCount)
            setCurrentPosition(tmpPosition);

        // Only two slots change; for example, with 3 children and focus at 0, the drawing order is
        // 2, 1, 0.
        if (i == childCount - 1) {
            // 调整子视图绘制次序，把焦点放在最上面
            i = currentPosition;
        } else if (i == currentPosition) {
            i = childCount - 1;
        }
        return i;
    }
}
