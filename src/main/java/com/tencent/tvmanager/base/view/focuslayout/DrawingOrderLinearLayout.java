/*
 * Draws the child that holds focus last, so a focused child that grows or overlaps is painted
 * above its neighbours. dispatchKeyEvent records the focused index and requests a redraw.
 * getChildDrawingOrder refreshes that index and swaps it with the last drawing slot.
 */
package com.tencent.tvmanager.base.view.focuslayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

public class DrawingOrderLinearLayout extends LinearLayout {

    private int currentPosition = 0;

    public DrawingOrderLinearLayout(Context context) {
        this(context, null);
    }

    public DrawingOrderLinearLayout(Context context, AttributeSet attrs) {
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
        // indexOfChild returns -1 when focus sits deeper than a direct child, and in that case the
        // old position is kept.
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
        // getFocusedChild is the direct child that contains focus, so this also works when focus
        // is on a grandchild. With 4 children and focus at 1, the drawing order becomes 0, 3, 2,
        // 1.
        int tmpPosition = indexOfChild(getFocusedChild());
        if(tmpPosition >= 0 && tmpPosition <  childCount)
            setCurrentPosition(tmpPosition);

        if (i == childCount - 1){
            // 调整子视图绘制次序，把焦点放在最上面
            i = currentPosition;
        } else  if (i == currentPosition){
            i = childCount - 1;
        }
        return i;
    }
}
