/*
 * Attaches views from a layout root to the fields of a RubbishCleanActivity, and sends clicks on
 * three views to its onClick and focus changes on one view to its FocusChange. The constructor
 * looks up every view by resource id and assigns it to the target, keeping the three views that
 * carry listeners in private fields. unbind reverses this: it nulls the target's fields, removes
 * the listeners and drops the target. It may run only once per instance, because a second call
 * finds target null and throws.
 */
package com.tencent.tvmanager.modulemain.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.health.RadarView;
import com.tencent.tvmanager.base.view.pop.PopStarView;

public class RubbishCleanActivity_ViewBinding<T extends RubbishCleanActivity> implements Unbinder {
    /**
     * Holds the activity so unbind can clear its fields; null after unbind, which is how a
     * repeated unbind is detected.
     */
    protected T target;

    /**
     * Kept only so unbind can remove the click listener; the activity's own button field is
     * cleared separately.
     */
    private View cleanFinishView;

    private View addWhiteListView;

    /**
     * This view carries both a click listener and a focus listener, so unbind must remove both.
     */
    private View tencentVideoView;

    @UiThread
    public RubbishCleanActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing from source or the view is not the
        // requested class; the quoted text names the field in that error, so binding fails fast
        // rather than leaving a null field.
        target.mRadarView = Utils.findRequiredViewAsType(source, R.id.radarview, "field 'mRadarView'", RadarView.class);
        target.mPopStarView = Utils.findRequiredViewAsType(source, R.id.popstarview, "field 'mPopStarView'", PopStarView.class);
        target.mDiamondLayout = Utils.findRequiredViewAsType(source, R.id.layout_diamond, "field 'mDiamondLayout'", ViewGroup.class);
        target.mDiamondBgView = Utils.findRequiredView(source, R.id.layout_diamond_bg, "field 'mDiamondBgView'");
        target.mDiamondWaiKuang = Utils.findRequiredView(source, R.id.diamond_waikuang, "field 'mDiamondWaiKuang'");
        target.mDiamondImg = Utils.findRequiredViewAsType(source, R.id.img_diamond, "field 'mDiamondImg'", ImageView.class);
        target.mBreathImg = Utils.findRequiredViewAsType(source, R.id.img_breath, "field 'mBreathImg'", ImageView.class);
        target.mRightLayout = Utils.findRequiredViewAsType(source, R.id.layout_right, "field 'mRightLayout'", ViewGroup.class);
        target.mRightTextLayout = Utils.findRequiredViewAsType(source, R.id.layout_right_text, "field 'mRightTextLayout'", ViewGroup.class);
        target.mRubbishDescLayout = Utils.findRequiredViewAsType(source, R.id.layout_rubbish_desc, "field 'mRubbishDescLayout'", ViewGroup.class);
        target.mRubbishSizeText = Utils.findRequiredViewAsType(source, R.id.text_rubbish_size, "field 'mRubbishSizeText'", TextView.class);
        target.mUnitText = Utils.findRequiredViewAsType(source, R.id.text_unit, "field 'mUnitText'", TextView.class);
        target.mCleanPathText = Utils.findRequiredViewAsType(source, R.id.text_path, "field 'mCleanPathText'", TextView.class);
        target.mPercentText = Utils.findRequiredViewAsType(source, R.id.text_percent, "field 'mPercentText'", TextView.class);
        target.mRecentCleanSizeText = Utils.findRequiredViewAsType(source, R.id.text_recent_clean_size, "field 'mRecentCleanSizeText'", TextView.class);
        target.mRecentCleanUnitText = Utils.findRequiredViewAsType(source, R.id.text_recent_clean_unit, "field 'mRecentCleanUnitText'", TextView.class);
        // The raw View is fetched first and cast afterwards so the same reference can be stored
        // for the listener and for unbind, while the activity receives the typed Button.
        view = Utils.findRequiredView(source, R.id.btn_clean_finish, "field 'mCleanFinishBtn' and method 'onClick'");
        target.mCleanFinishBtn = Utils.castView(view, R.id.btn_clean_finish, "field 'mCleanFinishBtn'", Button.class);
        cleanFinishView = view;
        // The debouncing listener ignores further clicks until the current one has been handled.
        // Both buttons and the layout below call the same onClick, so the activity must tell them
        // apart by the view it is given.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_add_white_list, "field 'mAddWhiteListBtn' and method 'onClick'");
        target.mAddWhiteListBtn = Utils.castView(view, R.id.btn_add_white_list, "field 'mAddWhiteListBtn'", Button.class);
        addWhiteListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mDescLayout = Utils.findRequiredViewAsType(source, R.id.layout_clean_desc, "field 'mDescLayout'", ViewGroup.class);
        target.mCleanDoneText = Utils.findRequiredViewAsType(source, R.id.text_clean_done, "field 'mCleanDoneText'", TextView.class);
        target.mCurrentCleanSizeText = Utils.findRequiredViewAsType(source, R.id.text_current_clean_size, "field 'mCurrentCleanSizeText'", TextView.class);
        target.mCurrentCleanUnitText = Utils.findRequiredViewAsType(source, R.id.text_current_clean_unit, "field 'mCurrentCleanUnitText'", TextView.class);
        // This lookup's description lists the field and both handler methods, so a missing view
        // names everything that depends on it.
        view = Utils.findRequiredView(source, R.id.layout_tencent_video, "field 'mTencentVideoLayout', method 'onClick', and method 'FocusChange'");
        target.mTencentVideoLayout = Utils.castView(view, R.id.layout_tencent_video, "field 'mTencentVideoLayout'", ViewGroup.class);
        tencentVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Focus changes are not debounced: each gain or loss of focus is passed straight to
        // FocusChange with its hasFocus flag.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.FocusChange(v, hasFocus);
            }
        });
        target.mRecommendAppDescText = Utils.findRequiredViewAsType(source, R.id.text_recommend_app_desc, "field 'mRecommendAppDescText'", TextView.class);
        target.mRecommendAppLogo = Utils.findRequiredViewAsType(source, R.id.img_recommend_app_logo, "field 'mRecommendAppLogo'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, or an unbind after the fields were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling every bound field stops the activity from keeping the view tree reachable after
        // unbind.
        target.mRadarView = null;
        target.mPopStarView = null;
        target.mDiamondLayout = null;
        target.mDiamondBgView = null;
        target.mDiamondWaiKuang = null;
        target.mDiamondImg = null;
        target.mBreathImg = null;
        target.mRightLayout = null;
        target.mRightTextLayout = null;
        target.mRubbishDescLayout = null;
        target.mRubbishSizeText = null;
        target.mUnitText = null;
        target.mCleanPathText = null;
        target.mPercentText = null;
        target.mRecentCleanSizeText = null;
        target.mRecentCleanUnitText = null;
        target.mCleanFinishBtn = null;
        target.mAddWhiteListBtn = null;
        target.mDescLayout = null;
        target.mCleanDoneText = null;
        target.mCurrentCleanSizeText = null;
        target.mCurrentCleanUnitText = null;
        target.mTencentVideoLayout = null;
        target.mRecommendAppDescText = null;
        target.mRecommendAppLogo = null;

        // The anonymous listeners capture target, so they are removed to drop each view's
        // reference to the activity. The stored views are then nulled, so this step cannot run
        // twice.
        cleanFinishView.setOnClickListener(null);
        cleanFinishView = null;
        addWhiteListView.setOnClickListener(null);
        addWhiteListView = null;
        tencentVideoView.setOnClickListener(null);
        tencentVideoView.setOnFocusChangeListener(null);
        tencentVideoView = null;

        // Cleared last, so the null check at the top of unbind treats any later call as a repeat.
        this.target = null;
    }
}
