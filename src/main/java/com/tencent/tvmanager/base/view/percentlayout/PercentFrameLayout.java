/*
 * A FrameLayout whose children can size themselves with percentage attributes, with the work
 * delegated to PercentLayoutHelper. Each measure pass writes pixel sizes into the children's
 * params from the parent spec and then measures. After layout the original params are put back, so
 * the next pass starts from the percentages again.
 */
package com.tencent.tvmanager.base.view.percentlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import android.support.percent.PercentLayoutHelper;

public class PercentFrameLayout extends FrameLayout {
    private final PercentLayoutHelper percentHelper = new PercentLayoutHelper(this);

    public PercentFrameLayout(Context context) {
        super(context);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Inflated children get the percent-aware params, so their percentage attributes are parsed
     * once here.
     */
    @Override
    public PercentFrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new PercentFrameLayout.LayoutParams(this.getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.percentHelper.adjustChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // If a child shrunk by a percentage reports that it is too small, the helper returns it to
        // wrap content and the frame is measured again.
        if(this.percentHelper.handleMeasuredStateTooSmall()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        this.percentHelper.restoreOriginalParams();
    }

    public static class LayoutParams extends FrameLayout.LayoutParams implements PercentLayoutHelper.PercentLayoutParams {
        private PercentLayoutHelper.PercentLayoutInfo percentInfo;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            this.percentInfo = PercentLayoutHelper.getPercentLayoutInfo(c, attrs);
        }

        @Override
        public PercentLayoutHelper.PercentLayoutInfo getPercentLayoutInfo() {
            return this.percentInfo;
        }

        /**
         * Lets children leave out layout_width and layout_height when percentages supply them,
         * instead of failing inflation.
         */
        @Override
        protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
            PercentLayoutHelper.fetchWidthAndHeight(this, a, widthAttr, heightAttr);
        }
    }
}
