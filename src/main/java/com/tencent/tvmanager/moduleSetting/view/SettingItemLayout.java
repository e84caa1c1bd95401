/*
 * A focusable settings row that inflates a title, a description, a right-hand description, an
 * arrow and a red-dot badge into itself. Callers fill the texts through setters and can hide the
 * arrow or toggle the badge. On focus change the row swaps its background and arrow images, adds
 * or removes a shadow on the title and recolors both descriptions. Every constructor runs
 * initView, so the child views exist before any setter is called.
 */
package com.tencent.tvmanager.moduleSetting.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.focuslayout.FocusRelativeLayout;

public class SettingItemLayout extends FocusRelativeLayout {

    /**
     * inflate with a non-null root attaches the layout to this view and returns the root, so this
     * is the row itself and background changes on it restyle the whole row.
     */
    private View rootView;
    private TextView titleView;
    private TextView desView;
    private TextView rightDesView;
    private ImageView arrowView;
    private ImageView redPointView;

    public SettingItemLayout(Context context){
        super(context);
        initView(context);
    }

    public SettingItemLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        initView(context);
    }

    public SettingItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.item_setting, this);
        titleView = (TextView) rootView.findViewById(R.id.tv_item_title);
        // Placeholder text that stays until setItemTitle is called.
        titleView.setText("test");
        desView = (TextView) rootView.findViewById(R.id.tv_item_des);
        rightDesView = (TextView)rootView.findViewById(R.id.tv_item_des2);
        arrowView = (ImageView) rootView.findViewById(R.id.iv_setting_item_arrow);
        // Looked up on this rather than rootView; both refer to the same view, so the result is
        // the same.
        redPointView = (ImageView) findViewById(R.id.iv_red_point);
    }

    public void setItemTitle(String title){
        titleView.setText(title);
    }

    public void setItemDes(String des){
        desView.setText(des);
    }

    public void setItemRightDes(String des){
        rightDesView.setText(des);
    }

    public void hideArrow(){
        // INVISIBLE rather than GONE, so the arrow still takes up its space and the texts keep
        // their positions.
        arrowView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus){
            rootView.setBackgroundResource(R.mipmap.setting_item_focus);
            arrowView.setImageDrawable(getResources().getDrawable(R.mipmap.setting_arrow_focus));
            titleView.setShadowLayer(5.0f, 0.0f, 2.0f, getResources().getColor(R.color.app_mgr_item_name_shadow_focus));
            desView.setTextColor(getResources().getColor(R.color.c_white));
            rightDesView.setTextColor(getResources().getColor(R.color.c_white));
        } else {
            rootView.setBackgroundResource(R.mipmap.setting_item_normal);
            arrowView.setImageDrawable(getResources().getDrawable(R.mipmap.setting_arrow_normal));
            // A zero radius turns the shadow off, undoing the focused-state shadow.
            titleView.setShadowLayer(0f, 0f, 0f, 0);
            desView.setTextColor(getResources().getColor(R.color.c_918AB4));
            rightDesView.setTextColor(getResources().getColor(R.color.c_918AB4));
        }
    }

    /**
     * Returned so callers can read its visibility; SettingActivity uses that to decide whether the
     * badge was showing.
     */
    public ImageView getRedPoint(){
        return this.redPointView;
    }

    public void setRedPointShow(boolean show){
        if (show){
            redPointView.setVisibility(View.VISIBLE);
        }else {
            redPointView.setVisibility(View.GONE);
        }

    }
}
