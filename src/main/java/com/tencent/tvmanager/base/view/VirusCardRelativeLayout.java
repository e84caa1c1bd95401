/*
 * A focusable card layout that enlarges itself and switches to a highlighted style when it gains
 * focus. The two attribute constructors read the scale factor, animation duration and style values
 * from CustomFocusableAttrs, with defaults for any that are missing. onFinishInflate looks up the
 * icon, text and button children that the style methods recolour. Losing focus does nothing here;
 * resetStyle must be called to shrink the card and restore the normal look. The scaled flag ties
 * these together and can also be set from outside through setScale.
 */
package com.tencent.tvmanager.base.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.tvmanager.R;

public class VirusCardRelativeLayout extends RelativeLayout {
    /**
     * Defaults to 1.2 when the attribute is absent, so a focused card grows to 120 percent.
     */
    private float scale;//放大系数
    private long duration;//动画时长
    private float startAlpha;
    private float endAlpha;
    private Context context;
    private ImageView iconView;
    private TextView appNameView;
    private TextView virusTypeView;
    private ImageView levelView;
    private TextView descView;
    private Button uninstallButton;
    private Button whiteListButton;

    private int primaryStyle = 1;
    private int secondaryStyle = 1;

    //是否已经放大
    private boolean scaled = false;

    public VirusCardRelativeLayout(Context context) {
        super(context);
    }

    public VirusCardRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public VirusCardRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * 修改放大状态
     * @param scaled scaled
     */
    public void setScale(boolean scaled) {
        // Changes only the flag and starts no animation; setting it to false makes the next
        // resetStyle skip scaleDown.
        this.scaled = scaled;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both onFocusChanged and resetStyle use these fields directly, so they rely on the
        // inflated layout containing every one of these IDs.
        iconView = (ImageView) findViewById(R.id.img_icon);
        appNameView = (TextView) findViewById(R.id.text_app_name);
        virusTypeView = (TextView) findViewById(R.id.text_virus_type);
        levelView = (ImageView) findViewById(R.id.img_virus_level);
        descView = (TextView) findViewById(R.id.text_desc);
        uninstallButton = (Button) findViewById(R.id.btn_uninstall);
        whiteListButton = (Button) findViewById(R.id.btn_add_white_list);
    }

    /**
     * 设置可获得焦点并读取自定义属性
     *
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        setFocusable(true);
        setFocusableInTouchMode(true);
        // The values are read by position in the styleable array, so each index below depends on
        // the order of the attributes declared there.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomFocusableAttrs);
        if (a != null) {
            // Index 0 is the scale factor (default 1.2) and index 1 is the duration in
            // milliseconds (default 250).
            scale = a.getFloat(0, 1.2f);
            duration = (long) a.getInt(1, 250);

            primaryStyle = a.getInt(2, 1);
            secondaryStyle = a.getInt(4, 1);
            startAlpha = a.getFloat(3, 0.5f);
            endAlpha = a.getFloat(5, 0.5f);

            // The TypedArray is recycled only after every value has been copied into a field.
            a.recycle();
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Only gaining focus is handled, so a card that loses focus stays enlarged and highlighted
        // until resetStyle is called.
        if (gainFocus) {
            scaleUp(this);
            scaled = true;
            setBackgroundResource(R.mipmap.ic_viruc_card_focus_bg);
            this.appNameView.setTextColor(context.getResources().getColor(R.color.c_white));
            this.virusTypeView.setTextColor(context.getResources().getColor(R.color.c_white));
            this.descView.setTextColor(context.getResources().getColor(R.color.c_white));
            this.uninstallButton.setTextColor(context.getResources().getColor(R.color.c_white));
            this.uninstallButton.setBackgroundResource(R.drawable.selector_virus_btn);
            this.whiteListButton.setTextColor(context.getResources().getColor(R.color.c_white));
            this.whiteListButton.setBackgroundResource(R.drawable.selector_virus_btn);
        }
    }

    public void resetStyle() {
        if (scaled) {
            scaled = false;
            scaleDown(this);
        }
        // The unfocused background and colours are applied even when the card was not scaled.
        setBackgroundResource(R.mipmap.ic_viruc_card_bg);


        this.appNameView.setTextColor(context.getResources().getColor(R.color.c_F5F5F5));
        this.virusTypeView.setTextColor(context.getResources().getColor(R.color.c_F5F5F5));
        this.descView.setTextColor(context.getResources().getColor(R.color.c_7FFFFFFF));
        this.uninstallButton.setTextColor(context.getResources().getColor(R.color.c_7FFFFFFF));
        this.uninstallButton.setBackgroundResource(R.mipmap.ic_littel_card_btn_bg);
        this.whiteListButton.setTextColor(context.getResources().getColor(R.color.c_7FFFFFFF));
        this.whiteListButton.setBackgroundResource(R.mipmap.ic_littel_card_btn_bg);
    }


    /**
     * 放大动画
     */
    private void scaleUp(View target) {
        // Animates the scaleX and scaleY properties from 1.0 to scale, for example 1.0 to 1.2 over
        // 250 ms. The start value is fixed, so an already enlarged card jumps back to 1.0 before
        // growing again.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target,
                new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("scaleX", new float[]{1.0f, scale}),
                        PropertyValuesHolder.ofFloat("scaleY", new float[]{1.0f, scale})}
        );
        animator.setDuration(duration);
        // The accelerate interpolator starts the growth slowly and ends it at full speed.
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
    }

    /**
     * 缩小动画
     */
    private void scaleDown(View target) {
        // Starts from the target's current scale, not from the configured
        // factor, and ends at 1.0.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target,
                new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("scaleX", new float[]{target.getScaleX(), 1.0f}),
                        PropertyValuesHolder.ofFloat("scaleY", new float[]{target.getScaleY(), 1.0f})}
        );
        // Because the start value is the current scale, a shrink that begins while scaleUp is
        // still running continues from the partly enlarged size.
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
    }

}
