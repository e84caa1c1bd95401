/*
 * Binds one menu entry to a RecyclerView item that shows an icon and a name, and sizes the item so
 * that a row of entries spans the screen. The channel from AppConfig sets the column count, and
 * the labels "安全检测", "应用管理" and "应用市场" get uneven left and right margins. Focus drives the look: a
 * listener swaps in a focus icon and white text, and an entry flagged highlighted takes focus
 * once. bindData does all the work on every bind, using the icon and name views that
 * MenuHolder_ViewBinding fills from the @BindView ids.
 */
package com.tencent.tvmanager.modulemain.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.tvmanager.R;

import unnamed.AppConfig;
import unnamed.ItemViewHolder;
import unnamed.MenuAdapter;
import unnamed.MenuItem;
import unnamed.DisplayUtil;

/**
 * MenuItem supplies the label, checked and highlighted values that bindData reads; context is
 * inherited from ItemViewHolder.
 */
public class MenuHolder extends ItemViewHolder<MenuItem, MenuAdapter> {

    @BindView(R.id.icon)
    ImageView mIconImg;
    @BindView(R.id.name)
    TextView mNameText;

    /**
     * Keeps the item view so that bindData can change its layout params, focusability and focus
     * listener.
     */
    private View rootView;

    public MenuHolder(Context context, MenuAdapter adapter, ViewGroup parent, View itemView, int viewType) {
        super(context, adapter, parent, itemView, viewType);
        this.rootView = itemView;
    }

    @Override
    protected void initView() {
    }

    public void bindData(final MenuItem item) {
        // The params are changed in place and only take effect when they are set back on the view
        // after the channel branches.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rootView.getLayoutParams();

        // Item width and margins depend on the channel id
        String channelId = AppConfig.getInstance().getChannel();
        // Three columns. The subtracted total, 4 × x_40_0 + 2 × x_90_0, equals the summed margins
        // of one "安全检测" item, one "应用管理" item and one other item. For example, with a 1920 px
        // screen, x_40_0 = 40 px and x_90_0 = 90 px, the width is (1920 − 160 − 180) / 3 = 526.67,
        // which the cast truncates to 526.
        if ("221118".equals(channelId)) {
            float width = DisplayUtil.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.x_40_0) * 4 - context.getResources().getDimensionPixelSize(R.dimen.x_90_0) * 2;
            layoutParams.width = (int) (width / 3);

            // "安全检测" and "应用管理" take the wider x_90_0 margin on opposite sides; every other label
            // gets x_40_0 on both sides.
            if ("安全检测".equals(item.label)) {
                layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.x_40_0);
                layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.x_90_0);
            } else if ("应用管理".equals(item.label)) {
                layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.x_90_0);
                layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.x_40_0);
            } else {
                layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.x_40_0);
                layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.x_40_0);
            }
        } else if ("221141".equals(channelId)) {
            // Four columns. The subtracted total, 6 × x_47_0 + 2 × x_20_0, matches one "安全检测" item
            // (x_20_0 + x_47_0), one "应用市场" item (x_47_0 + x_20_0) and two others (x_47_0 on both
            // sides).
            float width = DisplayUtil.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.x_47_0) * 3 * 2
                    - context.getResources().getDimensionPixelSize(R.dimen.x_20_0) * 2;
            layoutParams.width = (int) (width / 4);

            if ("安全检测".equals(item.label)) {
                layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.x_20_0);
                layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.x_47_0);
            } else if ("应用市场".equals(item.label)) {
                layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.x_47_0);
                layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.x_20_0);
            } else {
                layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.x_47_0);
                layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.x_47_0);
            }
        } else {
            // Five columns for any other channel, including a null one. The subtracted total is 8
            // × x_40_0, which matches one "安全检测" item and one "应用市场" item with x_40_0 on one side
            // only, plus three others with x_40_0 on both sides.
            float width = DisplayUtil.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.x_40_0) * 8;
            layoutParams.width = (int) (width / 5);

            if ("安全检测".equals(item.label)) {
                // Zero on the outer side here and for "应用市场" below is what keeps the margin total
                // at eight x_40_0 units, not ten.
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.x_40_0);
            } else if ("应用市场".equals(item.label)) {
                layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.x_40_0);
                layoutParams.rightMargin = 0;
            } else {
                layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.x_40_0);
                layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.x_40_0);
            }
        }
        // Setting the params back is what makes the view lay out again with the new width and
        // margins.
        rootView.setLayoutParams(layoutParams);

        // The icon is picked by exact label match; a label matching none of these leaves the icon
        // unchanged.
        if ("安全检测".equals(item.label)) {
            mIconImg.setImageResource(R.mipmap.ic_safe_scan);
        } else if ("网络检测".equals(item.label)) {
            mIconImg.setImageResource(R.mipmap.ic_wifi_detection);
        } else if ("应用管理".equals(item.label)) {
            mIconImg.setImageResource(R.mipmap.ic_app_manager);
        } else if ("文件管理".equals(item.label)) {
            mIconImg.setImageResource(R.mipmap.ic_file_manager);
        } else if ("手机投屏".equals(item.label)) {
            mIconImg.setImageResource(R.mipmap.ic_vote_screen);
        } else if ("应用市场".equals(item.label)) {
            mIconImg.setImageResource(R.mipmap.ic_app_market);
        }
        mNameText.setText(item.label);

        // Must come before requestFocus below, because a view that is not focusable cannot take
        // focus.
        rootView.setFocusable(item.checked);
        // Setting a listener replaces the one from the previous bind, so a reused holder reacts
        // only for the item bound now. Attaching it before requestFocus means the focused icon and
        // colour are applied when a highlighted item takes focus.
        rootView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if ("安全检测".equals(item.label)) {
                    if (hasFocus) {
                        mIconImg.setImageResource(R.mipmap.ic_safe_scan_focus);
                    } else {
                        mIconImg.setImageResource(R.mipmap.ic_safe_scan);
                    }
                } else if ("网络检测".equals(item.label)) {
                    if (hasFocus) {
                        mIconImg.setImageResource(R.mipmap.ic_wifi_detection_focus);
                    } else {
                        mIconImg.setImageResource(R.mipmap.ic_wifi_detection);
                    }
                } else if ("应用管理".equals(item.label)) {
                    if (hasFocus) {
                        mIconImg.setImageResource(R.mipmap.ic_app_manager_focus);
                    } else {
                        mIconImg.setImageResource(R.mipmap.ic_app_manager);
                    }
                } else if ("文件管理".equals(item.label)) {
                    if (hasFocus) {
                        mIconImg.setImageResource(R.mipmap.ic_file_manager_focus);
                    } else {
                        mIconImg.setImageResource(R.mipmap.ic_file_manager);
                    }
                } else if ("手机投屏".equals(item.label)) {
                    if (hasFocus) {
                        mIconImg.setImageResource(R.mipmap.ic_vote_screen_focus);
                    } else {
                        mIconImg.setImageResource(R.mipmap.ic_vote_screen);
                    }
                } else if ("应用市场".equals(item.label)) {
                    if (hasFocus) {
                        mIconImg.setImageResource(R.mipmap.ic_app_market_focus);
                    } else {
                        mIconImg.setImageResource(R.mipmap.ic_app_market);
                    }
                }

                // The colour depends only on focus, whatever the label, so the name is white while
                // focused and c_918AB4 otherwise.
                if (hasFocus) {
                    mNameText.setTextColor(context.getResources().getColor(R.color.c_white));
                } else {
                    mNameText.setTextColor(context.getResources().getColor(R.color.c_918AB4));
                }
            }
        });
        // One-shot: the flag is cleared after the focus request, so rebinding the same item later
        // does not pull focus back.
        if (item.highlighted) {
            rootView.requestFocus();
            item.highlighted = false;
        }
    }
}
