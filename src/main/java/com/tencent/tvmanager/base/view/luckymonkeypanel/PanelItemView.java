/*
 * Shows one panel cell: an image taken from the PanelItemView styleable attribute, plus an overlay
 * that setFocus() shows or hides.
 */
package com.tencent.tvmanager.base.view.luckymonkeypanel;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.tvmanager.R;

import unnamed.FocusableItem;

/**
 * 盘view
 */

public class PanelItemView extends FrameLayout implements FocusableItem {


    public PanelItemView(Context context) {
        this(context, null);
    }

    public PanelItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PanelItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_panel_item, this);
        bindVies();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PanelItemView);
        // Reads the first attribute of the styleable as a drawable id; -1 marks it as absent and
        // leaves the image view as the layout defines it.
        int resId = a.getResourceId(0, -1);
        if (resId != -1) {
            imgSrc.setImageResource(resId);
        }
        // TypedArray instances are pooled and must be recycled after use.
        a.recycle();
    }

    private View overlayView;

    private ImageView imgSrc;


    private void bindVies() {
        overlayView = findViewById(R.id.overlay);
        imgSrc = (ImageView) findViewById(R.id.img_src);
    }


    @Override
    public void setFocus(boolean focus) {
        // INVISIBLE rather than GONE keeps the overlay's space, so toggling focus never changes
        // the cell's layout.
        if (overlayView != null)
            overlayView.setVisibility(focus ? VISIBLE : INVISIBLE);
    }
}
