package com.tencent.tvmanager.base.view.health;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view that plays an animation and tells its listener when the animation has ended.
 */
public abstract class BaseAnimView extends View {

    public interface AnimListener {
        void onAnimEnd();
    }

    protected AnimListener animListener;

    public BaseAnimView(Context context) {
        super(context);
    }

    public BaseAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimListener(AnimListener listener) {
        this.animListener = listener;
    }
}
