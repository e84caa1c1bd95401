/*
 * Plays the result screen of a detection run. After the first layout pass it sizes the background
 * and positions the text block and both buttons, then waits two seconds. It fades the diamond
 * image in. When that ends, it moves and shrinks the background, fades in the text block, slides
 * both buttons in from the right and swaps in the "done" texts. Steps are chained through the
 * one-shot layout listener, a delayed handler message and animation end callbacks. onDestroy drops
 * the pending message, so a destroyed screen never starts the sequence.
 */
package com.tencent.tvmanager.modulesafe.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.tvmanager.R;

import unnamed.ContentView;
import android.animation.Animator;
import unnamed.LinearContentView;
import unnamed.DisplayUtil;
import android.animation.ObjectAnimator;
import unnamed.SimpleAnimationListener;
import android.animation.AnimatorListenerAdapter;

import xiao.framework.activity.BaseFragmentActivity;

public class SafeDetectionActivity extends BaseFragmentActivity {

    @BindView(R.id.layout_diamond_bg)
    ViewGroup mDiamondBgLayout;
    @BindView(R.id.img_diamond)
    ImageView mDiamondImg;
    @BindView(R.id.layout_right_text)
    ViewGroup mRightTextLayout;
    @BindView(R.id.layout_rubbish_desc)
    ViewGroup mRubbishDescLayout;
    @BindView(R.id.text_rubbish_size)
    TextView mRubbishSizeText;
    @BindView(R.id.text_desc)
    TextView mDescText;
    @BindView(R.id.text_unit)
    TextView mUnitText;
    @BindView(R.id.text_scan_path)
    TextView mCleanPathText;
    @BindView(R.id.btn_clean_finish)
    Button mCleanFinishBtn;
    @BindView(R.id.btn_add_white_list)
    Button mAddWhiteListBtn;
    @BindView(R.id.layout_clean_desc)
    ViewGroup mDescLayout;
    @BindView(R.id.text_clean_done)
    TextView mCleanDoneText;
    @BindView(R.id.text_current_clean_size)
    TextView mCurrentCleanSizeText;
    @BindView(R.id.text_current_clean_unit)
    TextView mCurrentCleanUnitText;

    /**
     * Base length in milliseconds of the result animations. The text fade uses half of it,
     * starting halfway.
     */
    private int animDuration = 600;
    /**
     * Created with the activity, so it runs on the looper of the thread that constructs it,
     * normally the main thread. Only message 1 does anything, and every message is reported
     * handled.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    playDiamondAnimation();
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Widths and heights read in layoutCleanButtons are 0 before layout, so positioning waits
        // for the first global layout. The listener removes itself first, because the
        // setLayoutParams calls cause further layouts that would otherwise rerun the positioning
        // and queue the animation again.
        mCleanFinishBtn.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mCleanFinishBtn.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                layoutCleanButtons();
            }
        });
    }

    @OnClick(R.id.btn_clean_finish)
    void onFinish() {
        finish();
    }

    @OnClick(R.id.btn_add_white_list)
    void onAddWhiteList() {
    }

    @Override
    protected void onDestroy() {
        // Drops the delayed message 1, so playDiamondAnimation cannot run on views of a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected ContentView createDelegate() {
        return new LinearContentView(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_safe_detection;
    }

    private void layoutCleanButtons() {
        ViewGroup.LayoutParams layoutParams = mDiamondBgLayout.getLayoutParams();
        // Makes the diamond background a square whose side is the screen height.
        layoutParams.width = layoutParams.height = DisplayUtil.getScreenHeight(activity);
        mDiamondBgLayout.setLayoutParams(layoutParams);
        // Size measured by the first layout, read before the margins below are changed.
        int rightTextLayoutWidth = mRightTextLayout.getWidth();
        int rightTextLayoutHeight = mRightTextLayout.getHeight();
        RelativeLayout.LayoutParams rightTextLayoutParams =
                (RelativeLayout.LayoutParams) mRightTextLayout.getLayoutParams();
        // Fixed dp offsets converted to pixels, so the block lands at the same place on screens of
        // different density.
        rightTextLayoutParams.leftMargin = (int) DisplayUtil.dpToPx(activity, 475);
        rightTextLayoutParams.topMargin = (int) DisplayUtil.dpToPx(activity, 195);
        mRightTextLayout.setLayoutParams(rightTextLayoutParams);

        // Both buttons are centered under the right text block.
        int buttonWidth = mCleanFinishBtn.getWidth();
        mCleanFinishBtn.getHeight();
        // Centers the button under the text block. For example, with a 400 px wide block and a 200
        // px button, the button's left edge sits leftMargin + 100.
        int left = rightTextLayoutParams.leftMargin + (rightTextLayoutWidth - buttonWidth) / 2;
        int top0 = rightTextLayoutParams.topMargin + rightTextLayoutHeight;
        // The first button sits 10 dp below the bottom of the text block.
        int top = top0 + (int) DisplayUtil.dpToPx(activity, 10);
        RelativeLayout.LayoutParams btnLayoutParams =
                (RelativeLayout.LayoutParams) mCleanFinishBtn.getLayoutParams();
        btnLayoutParams.setMargins(left, top, 0, 0);
        mCleanFinishBtn.setLayoutParams(btnLayoutParams);

        // The second button's top is 60 dp below the first button's top, with the same left edge.
        top0 = top + (int) DisplayUtil.dpToPx(activity, 60);
        RelativeLayout.LayoutParams whiteListLayoutParams =
                (RelativeLayout.LayoutParams) mAddWhiteListBtn.getLayoutParams();
        whiteListLayoutParams.setMargins(left, top0, 0, 0);
        mAddWhiteListBtn.setLayoutParams(whiteListLayoutParams);
        // Starts the animation sequence two seconds after positioning through handler message 1.
        handler.sendEmptyMessageDelayed(1, 2000);
    }

    private void playDiamondAnimation() {
        // Three alpha values spread over 1200 ms, so opacity reaches 1 halfway through the
        // interpolated fraction and holds there.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mDiamondImg, "alpha", new float[]{0.3f, 1, 1})
                .setDuration(1200);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Chained on the end callback, so the result animations start only after the fade
                // completes.
                startResultAnimations();
            }
        });
        animator.start();

    }

    private void startResultAnimations() {
        DisplayUtil.getScreenHeight(this);
        // Screen width in pixels, used as the start point for the buttons' slide-in.
        int offsetX = DisplayUtil.getScreenWidth(this);
        TranslateAnimation translateAnimation;
        float dx = DisplayUtil.dpToPx(activity, 210);
        float dy = DisplayUtil.dpToPx(activity, 35);
        // ABSOLUTE values are pixel offsets: the background moves 210 dp left and 35 dp down.
        // fillAfter keeps it there, since a view Animation does not move the view itself.
        translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -dx,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, dy);
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // When the move ends, the diamond dims to 0.7 and the description block swaps to
                // the done state.
                ObjectAnimator animator = ObjectAnimator.ofFloat(mDiamondImg, "alpha", new float[]{1, 0.7f})
                        .setDuration(animDuration);
                animator.setInterpolator(new AccelerateInterpolator());
                animator.start();
                mRubbishDescLayout.setVisibility(View.INVISIBLE);
                mDescText.setVisibility(View.INVISIBLE);
                mCleanDoneText.setVisibility(View.VISIBLE);
                mDescLayout.setVisibility(View.VISIBLE);
                // The size and unit shown are fixed text set here, not values computed by this
                // screen.
                mCurrentCleanSizeText.setText("34");
                mCurrentCleanUnitText.setText("MB");
            }
        });
        // Without pivot arguments the scale pivots on the view's top-left corner, shrinking it to
        // 90% toward that corner while it moves.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.9f, 1, 0.9f);
        // true makes every child share the set's interpolator, and setDuration on the set gives
        // both children its 600 ms.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(animDuration);
        animationSet.setInterpolator(new AccelerateInterpolator());
        animationSet.setFillAfter(true);
        mDiamondBgLayout.startAnimation(animationSet);

        // Made visible before animating. The fade starts at 300 ms and lasts 300 ms, so the text
        // appears during the second half of the background's move.
        mRightTextLayout.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(animDuration / 2);
        alphaAnimation.setStartOffset(animDuration / 2);
        alphaAnimation.setInterpolator(new AccelerateInterpolator());
        mRightTextLayout.startAnimation(alphaAnimation);

        // Buttons slide in from the right edge of the screen.
        int[] location = new int[2];
        // Window x of the finish button after layout. The start offset of screen width minus that
        // x puts its left edge at the right edge of a full-width window. For example, with a 1920
        // px screen and a button at x 1200, it starts 720 px to the right.
        mCleanFinishBtn.getLocationInWindow(location);
        mCleanFinishBtn.setVisibility(View.VISIBLE);
        translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, offsetX - location[0],
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        alphaAnimation = new AlphaAnimation(0, 1);
        animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(animDuration);
        animationSet.setInterpolator(new AccelerateInterpolator());
        mCleanFinishBtn.startAnimation(animationSet);
        mAddWhiteListBtn.setVisibility(View.VISIBLE);
        // The same offset fits the second button, because both were given the same left margin.
        translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, offsetX - location[0],
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        alphaAnimation = new AlphaAnimation(0, 1);
        animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(animDuration);
        animationSet.setInterpolator(new AccelerateInterpolator());
        mAddWhiteListBtn.startAnimation(animationSet);
    }
}
