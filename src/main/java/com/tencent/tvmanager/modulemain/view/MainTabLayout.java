/*
 * Horizontal TV tab bar whose four tabs, each a text label plus an indicator image, follow D-pad
 * focus and drive a ViewPager. onFinishInflate looks up the child views from the inflated layout
 * and registers the bar itself as focus listener on the four labels. onFocusChange then turns the
 * pager and recolors the labels whenever a tab gains focus. The page index of the last two tabs
 * depends on whether the for-screen tab is visible, which hideForScreenLayout changes, so the
 * pager's pages must match the visible tabs. setPosition recolors the tabs for a page index
 * without moving the pager.
 */
package com.tencent.tvmanager.modulemain.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.tvmanager.R;

public class MainTabLayout extends LinearLayout implements View.OnFocusChangeListener {
    /**
     * Optional; while it is null, focus changes still recolor the tabs but no page switch happens.
     */
    private ViewPager viewPager;

    private TextView detectText, forScreenText,tvManagerText, litterProgramText;

    private ImageView detectImg, forScreenImg, tvManagerImg, litterProgramImg;

    private ViewGroup forScreenLayout, litterProgramLayout;

    /**
     * Both fields hold color resource ids, not color values, and are resolved through getResources
     * on each use. Outside edit mode, init replaces unselectedColor, so these defaults only hold
     * in a layout editor preview.
     */
    private int selectedColor = R.color.c_white;
    private int unselectedColor = R.color.c_9A9FAF;

    public MainTabLayout(Context context) {
        super(context);
        init(context);
    }
    public MainTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MainTabLayout(Context context,
                         @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Highlights the tab for a page index with fixed white and c_9A9FAF colors rather than the
     * selectedColor and unselectedColor fields, and hides every indicator. The position is first
     * turned into a label id. With the for-screen tab visible, 0..3 map to detect, for-screen,
     * manager and litter-program. With it hidden, 0..2 map to detect, manager and litter-program,
     * so position 1 gives the manager tab. An out-of-range position, or a null forScreenLayout
     * before inflation, leaves key at 0, which matches no case, so nothing changes.
     */
    public void setPosition(int position) {
        int key = 0;
        if (forScreenLayout != null) {
            if (forScreenLayout.getVisibility() == View.VISIBLE) {
                switch (position) {
                    case 0:
                        key = R.id.text_tv_detect;
                        break;

                    case 1:
                        key = R.id.text_for_screen;
                        break;

                    case 2:
                        key = R.id.text_tv_manager;
                        break;

                    case 3:
                        key = R.id.text_litter_program;
                        break;

                }
            } else {
                switch (position) {
                    case 0:
                        key = R.id.text_tv_detect;
                        break;

                    case 1:
                        key = R.id.text_tv_manager;
                        break;

                    case 2:
                        key = R.id.text_litter_program;
                        break;

                }
            }
        }

        // Each branch sets all four labels and images, so the result does not depend on the
        // previous highlight.
        switch (key){
            case R.id.text_tv_detect:
                detectText.setTextColor(getContext().getResources().getColor(R.color.c_white));
                detectImg.setVisibility(View.INVISIBLE);

                forScreenText.setTextColor(getContext().getResources().getColor(R.color.c_9A9FAF));
                forScreenImg.setVisibility(View.INVISIBLE);

                tvManagerText.setTextColor(getContext().getResources().getColor(R.color.c_9A9FAF));
                tvManagerImg.setVisibility(View.INVISIBLE);

                litterProgramText.setTextColor(getContext().getResources().getColor(R.color.c_9A9FAF));
                litterProgramImg.setVisibility(View.INVISIBLE);
                break;
            case R.id.text_for_screen:
                forScreenText.setTextColor(getContext().getResources().getColor(R.color.c_white));
                forScreenImg.setVisibility(View.INVISIBLE);

                detectText.setTextColor(getContext().getResources().getColor(R.color.c_9A9FAF));
                detectImg.setVisibility(View.INVISIBLE);

                tvManagerText.setTextColor(getContext().getResources().getColor(R.color.c_9A9FAF));
                tvManagerImg.setVisibility(View.INVISIBLE);

                litterProgramText.setTextColor(getContext().getResources().getColor(R.color.c_9A9FAF));
                litterProgramImg.setVisibility(View.INVISIBLE);

                break;
            case R.id.text_tv_manager:
                tvManagerText.setTextColor(getContext().getResources().getColor(R.color.c_white));
                tvManagerImg.setVisibility(View.INVISIBLE);

                detectText.setTextColor(getContext().getResources().getColor(R.color.c_9A9FAF));
                detectImg.setVisibility(View.INVISIBLE);

                forScreenText.setTextColor(getContext().getResources().getColor(R.color.c_9A9FAF));
                forScreenImg.setVisibility(View.INVISIBLE);

                litterProgramText.setTextColor(getContext().getResources().getColor(R.color.c_9A9FAF));
                litterProgramImg.setVisibility(View.INVISIBLE);
                break;
            case R.id.text_litter_program:
                litterProgramText.setTextColor(getContext().getResources().getColor(R.color.c_white));
                litterProgramImg.setVisibility(View.INVISIBLE);

                detectText.setTextColor(getContext().getResources().getColor(R.color.c_9A9FAF));
                detectImg.setVisibility(View.INVISIBLE);

                forScreenText.setTextColor(getContext().getResources().getColor(R.color.c_9A9FAF));
                forScreenImg.setVisibility(View.INVISIBLE);

                tvManagerText.setTextColor(getContext().getResources().getColor(R.color.c_9A9FAF));
                tvManagerImg.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Called from every constructor, before any child view exists. isInEditMode skips the setup in
     * layout tool previews.
     */
    private void init(Context context) {
        if (!isInEditMode()) {
            setOrientation(HORIZONTAL);

            selectedColor = R.color.c_white;
            unselectedColor = R.color.c_66FFFFFF;

        }
    }
    /**
     * GONE removes the tab from the row, and that visibility is what onFocusChange and setPosition
     * check when they shift the later tabs down by one page index. Before inflation the null check
     * makes this a no-op.
     */
    public void hideForScreenLayout(){
        if (forScreenLayout != null) {
            forScreenLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the for-screen tab, hiding this tab changes no page index computed in this class.
     */
    public void hideLitterProgramLayout(){
        if (litterProgramLayout != null) {
            litterProgramLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs once the XML children are inflated. The layout must contain every id looked up below,
     * because the listener registration that follows dereferences the results.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        detectText = (TextView)findViewById(R.id.text_tv_detect);
        detectImg = (ImageView)findViewById(R.id.img_tv_detect);

        forScreenLayout = (ViewGroup)findViewById(R.id.layout_for_screen);

        forScreenText = (TextView)findViewById(R.id.text_for_screen);
        forScreenImg = (ImageView)findViewById(R.id.img_for_screen);

        tvManagerText =  (TextView) findViewById(R.id.text_tv_manager);
        tvManagerImg = (ImageView)findViewById(R.id.img_tv_manager);

        litterProgramLayout = (ViewGroup)findViewById(R.id.layout_litter_program);

        litterProgramText =  (TextView) findViewById(R.id.text_litter_program);
        litterProgramImg = (ImageView) findViewById(R.id.img_litter_program);

        // Only the four labels get focus callbacks, so they are the D-pad focus targets; the
        // wrapping layouts and the images are not listened to.
        detectText.setOnFocusChangeListener(this);
        forScreenText.setOnFocusChangeListener(this);
        tvManagerText.setOnFocusChangeListener(this);
        litterProgramText.setOnFocusChangeListener(this);

    }

    /**
     * Dispatches on the label's id. On gain, it moves the pager to that tab's page, paints the
     * label selectedColor with its indicator shown, and paints the other three unselectedColor
     * with indicators hidden. On loss, the label keeps selectedColor and only hides its indicator,
     * so the current tab still stands out when focus leaves the bar for page content. When focus
     * moves to another tab, the loss arrives first and the new tab's gain branch then repaints
     * this one as unselected.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.text_tv_detect:
                if (hasFocus) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(0);
                    }

                    detectText.setTextColor(getContext().getResources().getColor(selectedColor));
                    detectImg.setVisibility(View.VISIBLE);

                    forScreenText.setTextColor(getContext().getResources().getColor(unselectedColor));
                    forScreenImg.setVisibility(View.INVISIBLE);

                    tvManagerText.setTextColor(getContext().getResources().getColor(unselectedColor));
                    tvManagerImg.setVisibility(View.INVISIBLE);

                    litterProgramText.setTextColor(getContext().getResources().getColor(unselectedColor));
                    litterProgramImg.setVisibility(View.INVISIBLE);

                } else {

                    // Keeping the selected color here is what marks the current page after focus
                    // has left the tab bar.
                    detectText.setTextColor(getContext().getResources().getColor(selectedColor));
                    detectImg.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.text_for_screen:
                if (hasFocus) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(1);
                    }
                    forScreenText.setTextColor(getContext().getResources().getColor(selectedColor));
                    forScreenImg.setVisibility(View.VISIBLE);

                    detectText.setTextColor(getContext().getResources().getColor(unselectedColor));
                    detectImg.setVisibility(View.INVISIBLE);

                    tvManagerText.setTextColor(getContext().getResources().getColor(unselectedColor));
                    tvManagerImg.setVisibility(View.INVISIBLE);

                    litterProgramText.setTextColor(getContext().getResources().getColor(unselectedColor));
                    litterProgramImg.setVisibility(View.INVISIBLE);

                } else {

                    forScreenText.setTextColor(getContext().getResources().getColor(selectedColor));
                    forScreenImg.setVisibility(View.INVISIBLE);
                }

                break;
            case R.id.text_tv_manager:
                if (hasFocus) {
                    if(viewPager != null) {
                        // Page index shifts with the for-screen tab: 2 while it is visible, 1 when
                        // it is GONE. forScreenLayout was set in onFinishInflate before any focus
                        // callback can arrive.
                        if (forScreenLayout.getVisibility() == View.VISIBLE) {
                            viewPager.setCurrentItem(2);
                        } else {
                            viewPager.setCurrentItem(1);
                        }
                    }

                    tvManagerText.setTextColor(getContext().getResources().getColor(selectedColor));
                    tvManagerImg.setVisibility(View.VISIBLE);

                    detectText.setTextColor(getContext().getResources().getColor(unselectedColor));
                    detectImg.setVisibility(View.INVISIBLE);

                    forScreenText.setTextColor(getContext().getResources().getColor(unselectedColor));
                    forScreenImg.setVisibility(View.INVISIBLE);

                    litterProgramText.setTextColor(getContext().getResources().getColor(unselectedColor));
                    litterProgramImg.setVisibility(View.INVISIBLE);

                }else{

                    tvManagerText.setTextColor(getContext().getResources().getColor(selectedColor));
                    tvManagerImg.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.text_litter_program:
                if (hasFocus) {
                    if(viewPager != null) {
                        // Same shift as the manager tab: 3 with the for-screen tab visible, 2 when
                        // it is GONE.
                        if (forScreenLayout.getVisibility() == View.VISIBLE) {
                            viewPager.setCurrentItem(3);
                        } else {
                            viewPager.setCurrentItem(2);
                        }
                    }

                    litterProgramText.setTextColor(getContext().getResources().getColor(selectedColor));
                    litterProgramImg.setVisibility(View.VISIBLE);

                    detectText.setTextColor(getContext().getResources().getColor(unselectedColor));
                    detectImg.setVisibility(View.INVISIBLE);

                    forScreenText.setTextColor(getContext().getResources().getColor(unselectedColor));
                    forScreenImg.setVisibility(View.INVISIBLE);

                    tvManagerText.setTextColor(getContext().getResources().getColor(unselectedColor));
                    tvManagerImg.setVisibility(View.INVISIBLE);

                }else{

                    litterProgramText.setTextColor(getContext().getResources().getColor(selectedColor));
                    litterProgramImg.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }
}
