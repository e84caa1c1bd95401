/*
 * A LinearLayout with percentage-sized children through PercentLayoutHelper, following the same
 * adjust, measure and restore cycle as the other percent layouts. It differs in the height it
 * hands the helper. When the height spec is unspecified and the parent is a ScrollView, the helper
 * gets the activity content height or the screen height as its base. Only the two-argument
 * constructor exists, so instances come from XML inflation.
 */
package com.tencent.tvmanager.base.view.percentlayout;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import android.support.percent.PercentLayoutHelper;

public class PercentLinearLayout extends LinearLayout {
    private PercentLayoutHelper percentHelper = new PercentLayoutHelper(this);

    public PercentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        // The cached specs start equal to the incoming ones; only the height spec may be replaced
        // below.
        int widthMeasureSpecCache = View.MeasureSpec.makeMeasureSpec(widthSize, widthMode);
        int heightMeasureSpecCache = View.MeasureSpec.makeMeasureSpec(heightSize, heightMode);
        // Mode 0 is MeasureSpec.UNSPECIFIED, which a ScrollView gives its child. Percentage
        // heights would then resolve against a size that need not match any real height, so a
        // concrete base height is put in its place.
        if(heightMode == 0 && this.getParent() != null && this.getParent() instanceof ScrollView) {
            Context context = this.getContext();
            if(context instanceof Activity) {
                // The content view's measured height comes from an earlier pass, so it may still
                // be 0 on the first measure.
                int activityContent = ((Activity)context).findViewById(android.R.id.content).getMeasuredHeight();
                heightMeasureSpecCache = View.MeasureSpec.makeMeasureSpec(activityContent, heightMode);
            } else {
                heightMeasureSpecCache = View.MeasureSpec.makeMeasureSpec(this.getScreenHeight(), heightMode);
            }
        }

        this.percentHelper.adjustChildren(widthMeasureSpecCache, heightMeasureSpecCache);
        // The layout itself is measured with the original specs; the substituted height only feeds
        // the percentage calculation.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(this.percentHelper.handleMeasuredStateTooSmall()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    private int getScreenHeight() {
        // "window" is the value of Context.WINDOW_SERVICE.
        WindowManager wm = (WindowManager)this.getContext().getSystemService("window");
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        this.percentHelper.restoreOriginalParams();
    }

    @Override
    public PercentLinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new PercentLinearLayout.LayoutParams(this.getContext(), attrs);
    }

    public static class LayoutParams extends LinearLayout.LayoutParams implements PercentLayoutHelper.PercentLayoutParams {
        private PercentLayoutHelper.PercentLayoutInfo percentInfo;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            this.percentInfo = PercentLayoutHelper.getPercentLayoutInfo(c, attrs);
        }

        @Override
        public PercentLayoutHelper.PercentLayoutInfo getPercentLayoutInfo() {
            return this.percentInfo;
        }

        @Override
        protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
            PercentLayoutHelper.fetchWidthAndHeight(this, a, widthAttr, heightAttr);
        }
    }
}
