/*
 * Video view whose measuring ignores the video's own dimensions and takes the size the parent
 * layout offers; the three constructors only pass their arguments on to VideoView.
 */
package com.tencent.tvmanager.moduleprojectionguide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FixVideoView extends VideoView {
    public FixVideoView(Context context) {
        super(context);
    }

    public FixVideoView(Context context, AttributeSet attrs)  {
        super(context,attrs);
    }

    public FixVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Fill the size given by the parent instead of keeping the video's aspect ratio.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For an EXACTLY or AT_MOST spec getDefaultSize returns the spec's size; only an
        // UNSPECIFIED spec falls back to the current width or height, which is 0 before the first
        // layout.
        setMeasuredDimension(getDefaultSize(getWidth(), widthMeasureSpec),
                getDefaultSize(getHeight(), heightMeasureSpec));
    }
}
