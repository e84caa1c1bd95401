/*
 * Draws the child holding focus last so it appears above neighbouring items. Only the constructor
 * that takes context and attrs turns custom drawing order on. dispatchKeyEvent stores the focused
 * child's index and redraws.
 */
package com.tencent.tvmanager.base.view.focuslayout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

public class DrawingOrderRecyclerView extends RecyclerView {

    private View focusedView;

    private int currentPosition = 0;

    public DrawingOrderRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DrawingOrderRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setChildrenDrawingOrderEnabled(true);
    }

    public DrawingOrderRecyclerView(Context context) {
        super(context);
    }


    // 设置当前焦点保存的位置
    public void setCurrentPosition(int p) {
        this.currentPosition = p;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The lookup covers direct children only, so focus deeper inside an item gives -1 and
        // keeps the previous position.
        focusedView = findFocus();
        int focusedPos = indexOfChild(focusedView);
        if (focusedPos >= 0 && focusedPos < getChildCount()) {
            setCurrentPosition(focusedPos);
            postInvalidate();
        }
        return super.dispatchKeyEvent(event);
    }

    // 焦点之后的子视图倒序绘制，焦点视图最后绘制
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Slots before the focused index keep their own child, later slots run backwards, and the
        // last slot draws the focused child. For example, 5 children with focus at 1 give the
        // order 0, 4, 3, 2, 1.
        int tmpChildCount = childCount - 1;
        if (i >= currentPosition) {
            if (i < tmpChildCount) {
                i = currentPosition + tmpChildCount - i;
            } else {
                i = currentPosition;
            }
        }
        return i;
    }

}
