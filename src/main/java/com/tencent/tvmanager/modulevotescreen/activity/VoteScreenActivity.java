/*
 * Runs a two-page vertical pager with two dot indicators and a help panel. The view-binding class
 * fills the annotated fields from the ids in activity_vote_screen. D-pad up and down keys flip the
 * scroll view between its pages. Its page-change callback repaints the dots and shows the help
 * panel only on the first page.
 */
package com.tencent.tvmanager.modulevotescreen.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.VerticalScrollView;

import unnamed.ContentView;
import unnamed.LinearContentView;

import xiao.framework.activity.BaseFragmentActivity;

public class VoteScreenActivity extends BaseFragmentActivity {

    @BindView(R.id.verticalscrollview)
    VerticalScrollView mVerticalScrollView;

    @BindView(R.id.img_dot_1)
    ImageView mOneDotImg;
    @BindView(R.id.img_dot_2)
    ImageView mTwoDotImg;

    @BindView(R.id.layout_help)
    ViewGroup mHelpGroup;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_vote_screen;
    }

    @Override
    protected ContentView createDelegate() {
        return new LinearContentView(this);
    }




    @Override
    protected void initViews(Bundle savedInstanceState) {

        mVerticalScrollView.setListener(new VerticalScrollView.ScrollListener() {
            @Override
            public void onScrollFinished() {

            }

            // Reads the position after the change and redraws both dots and the help panel
            // together, so they stay in step with the visible page.
            @Override
            public void onPageChanged() {
                // Position 0 gets a white first dot, a purple second dot and a visible help panel;
                // any other position swaps the colours and hides the panel, which as INVISIBLE
                // still keeps its layout space.
                if (mVerticalScrollView.getCurPosition() == 0){
                    mOneDotImg.setImageResource(R.drawable.shape_white_dot);
                    mTwoDotImg.setImageResource(R.drawable.shape_purple_dot);
                    mHelpGroup.setVisibility(View.VISIBLE);
                } else {
                    mOneDotImg.setImageResource(R.drawable.shape_purple_dot);
                    mTwoDotImg.setImageResource(R.drawable.shape_white_dot);
                    mHelpGroup.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Two pages: up leaves the second page, down leaves the first
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            // togglePage only flips pages, so each key checks the position first; otherwise up on
            // page 0 would move to page 1.
            if (mVerticalScrollView.getCurPosition() != 0){
                mVerticalScrollView.togglePage();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (mVerticalScrollView.getCurPosition() != 1){
                mVerticalScrollView.togglePage();
            }
        }
        // The key event is still handed to the base class whether or not a page was toggled.
        return super.onKeyDown(keyCode, event);
    }

}
