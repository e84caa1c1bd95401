/*
 * A focusable settings row with a title, a status text and an arrow, inflated into itself from
 * item_wifi_traffic_setting. Callers set the texts and pick an enabled or disabled look with
 * setItemStats, while onFocusChanged swaps in the focused look on gain and the enabled look on
 * loss.
 */
package com.tencent.tvmanager.moduleTrafficStats.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.focuslayout.FocusRelativeLayout;

/**
 * Wifi流量统计配置的设置项的View
 */
public class wifiTrafficSettingItem extends FocusRelativeLayout {
    private TextView statsText;
    private TextView titleText;
    private ImageView arrowIcon;
    private View rootView;

    /**
     * All three constructors end in initView, so the child views exist however the row is created.
     */
    public wifiTrafficSettingItem(Context context) {
        super(context);
        initView(context);
    }

    public wifiTrafficSettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public wifiTrafficSettingItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root, inflate attaches the layout to this and returns this, so rootView
        // is the row itself, and backgrounds set through either name land on the same view.
        rootView = layoutInflater.inflate(R.layout.item_wifi_traffic_setting, this);
        statsText = (TextView) rootView.findViewById(R.id.tv_stats);
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        arrowIcon = (ImageView) rootView.findViewById(R.id.iv_arrow);
    }

    public void setItemStats(boolean switchStats) {
        if (switchStats) {
            setBackgroundResource(R.drawable.wifi_traffic_setting_item_normal);
            statsText.setTextColor(getResources().getColor(R.color.c_918AB4));
            titleText.setTextColor(getResources().getColor(R.color.c_918AB4));
            // ImageView.setAlpha(int) takes 0 to 255: 255 shows the arrow fully, and 51 shows
            // about a fifth of it.
            arrowIcon.setAlpha(255);
        } else {
            // Disabled look: a background that is not meant to take focus, both texts in one dark
            // color and a faint arrow.
            setBackgroundResource(R.drawable.wifi_traffic_setting_item_cannot_focus);
            String titleColor = "#403284";
            titleText.setTextColor(Color.parseColor(titleColor));
            String statsColor = "#403284";
            statsText.setTextColor(Color.parseColor(statsColor));
            arrowIcon.setAlpha(51);
        }
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setStats(String stats) {
        statsText.setText(stats);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            rootView.setBackgroundResource(R.drawable.wifi_traffic_setting_item_focus);
            statsText.setTextColor(Color.WHITE);
            titleText.setTextColor(Color.WHITE);
            arrowIcon.setImageDrawable(getResources().getDrawable(R.mipmap.setting_arrow_focus));
        } else {
            // Losing focus applies the same background and colors as setItemStats(true), whatever
            // look was set before, and swaps the arrow back to its normal image.
            rootView.setBackgroundResource(R.drawable.wifi_traffic_setting_item_normal);
            statsText.setTextColor(getResources().getColor(R.color.c_918AB4));
            titleText.setTextColor(getResources().getColor(R.color.c_918AB4));
            arrowIcon.setImageDrawable(getResources().getDrawable(R.mipmap.setting_arrow_normal));
        }
    }
}
