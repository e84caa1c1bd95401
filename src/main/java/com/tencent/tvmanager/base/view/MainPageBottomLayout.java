/*
 * Horizontal row of five focusable tiles, each a FocusRelativeLayout holding an image and a label,
 * inflated from XML. After inflation the view looks up every tile, image and label by id. It
 * registers itself as the single focus-change listener for all five tiles.
 */
package com.tencent.tvmanager.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.focuslayout.FocusRelativeLayout;

public class MainPageBottomLayout extends LinearLayout implements View.OnFocusChangeListener {

    private Context context;

    private FocusRelativeLayout safeScanLayout;
    private FocusRelativeLayout appManagerLayout;
    private FocusRelativeLayout fileManagerLayout;
    private FocusRelativeLayout netDetectionLayout;
    private FocusRelativeLayout appMarketLayout;

    private ImageView safeScanImage;
    private ImageView appManagerImage;
    private ImageView fileManagerImage;
    private ImageView netDetectionImage;
    private ImageView appMarketImage;

    private TextView safeScanText;
    private TextView appManagerText;
    private TextView fileManagerText;
    private TextView netDetectionText;
    private TextView appMarketText;

    public MainPageBottomLayout(Context context) {
        super(context);
        initView(context);
    }

    public MainPageBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MainPageBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The empty body makes calls to setFocusable on this container have no effect, so it keeps the
     * focusable state it was created with.
     */
    @Override
    public void setFocusable(boolean focusable) {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The inflated children must carry these ids with these view types. A missing tile id
        // leaves a null field, and the listener registration below then throws.
        safeScanLayout = (FocusRelativeLayout) findViewById(R.id.layout_safe_scan);
        appManagerLayout = (FocusRelativeLayout) findViewById(R.id.layout_app_manager);
        fileManagerLayout = (FocusRelativeLayout) findViewById(R.id.layout_file_manager);
        netDetectionLayout = (FocusRelativeLayout) findViewById(R.id.layout_net_detection);
        appMarketLayout = (FocusRelativeLayout) findViewById(R.id.layout_app_market);

        safeScanImage = (ImageView) findViewById(R.id.img_safe_scan);
        appManagerImage = (ImageView) findViewById(R.id.img_app_manager);
        fileManagerImage = (ImageView) findViewById(R.id.img_file_manager);
        netDetectionImage = (ImageView) findViewById(R.id.img_net_detection);
        appMarketImage = (ImageView) findViewById(R.id.img_app_market);

        safeScanText = (TextView) findViewById(R.id.text_safe_scan);
        appManagerText = (TextView) findViewById(R.id.text_app_manager);
        fileManagerText = (TextView) findViewById(R.id.text_file_manager);
        netDetectionText = (TextView) findViewById(R.id.text_net_detection);
        appMarketText = (TextView) findViewById(R.id.text_app_market);

        safeScanLayout.setOnFocusChangeListener(this);
        appManagerLayout.setOnFocusChangeListener(this);
        fileManagerLayout.setOnFocusChangeListener(this);
        netDetectionLayout.setOnFocusChangeListener(this);
        appMarketLayout.setOnFocusChangeListener(this);
    }

    /**
     * All five tiles share this callback, so any reaction for one tile has to tell the tiles apart
     * by comparing v with the stored layouts.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    private void initView(Context context) {
        // Skipped in the layout editor preview, where the orientation is left at its default.
        if (!isInEditMode()) {
            this.context = context;
            setOrientation(HORIZONTAL);
        }
    }


}
