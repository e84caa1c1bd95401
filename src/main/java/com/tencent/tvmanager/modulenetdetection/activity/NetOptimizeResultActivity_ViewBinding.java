/*
 * Binds ten fields of a NetOptimizeResultActivity. Four of those views (ok, remeasure, tips and
 * the recommendation layout) also get click listeners that forward to target.onClick, and the
 * layout gets a focus listener that forwards to FocusChange. Each of the four views is also kept
 * in a private field, so unbind can remove its listeners after the activity's own fields are set
 * to null.
 */
package com.tencent.tvmanager.modulenetdetection.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.SweepView;
import com.tencent.tvmanager.base.view.focuswidget.FocusButton;

public class NetOptimizeResultActivity_ViewBinding<T extends NetOptimizeResultActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.mOkBtn so unbind can still remove the listener after it nulls that
   * field.
   */
  private View okBtnView;

  private View remeasureBtnView;

  private View tipsTextView;

  private View tencentVideoView;

  @UiThread
  public NetOptimizeResultActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each view that also takes a listener: the view is found untyped, cast into the
    // field, and then receives the listener.
    View view;
    target.mSweepImg = Utils.findRequiredViewAsType(source, R.id.img_sweep, "field 'mSweepImg'", ImageView.class);
    target.mLeftMarkImg = Utils.findRequiredViewAsType(source, R.id.img_left_mark, "field 'mLeftMarkImg'", ImageView.class);
    // The description names both the field and the method, so a missing view is reported against
    // both.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mOkBtn' and method 'onClick'");
    target.mOkBtn = Utils.castView(view, R.id.btn_ok, "field 'mOkBtn'", FocusButton.class);
    okBtnView = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive before its posted re-enable
    // has run, so a fast double press reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls the captured target, not this.target; unbind removes the listener, so no call
        // arrives after the binding is cleared.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_remeasure, "field 'mRemeasureBtn' and method 'onClick'");
    target.mRemeasureBtn = Utils.castView(view, R.id.btn_remeasure, "field 'mRemeasureBtn'", FocusButton.class);
    remeasureBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_tips, "field 'mTipsText' and method 'onClick'");
    target.mTipsText = Utils.castView(view, R.id.text_tips, "field 'mTipsText'", TextView.class);
    tipsTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSpeedText = Utils.findRequiredViewAsType(source, R.id.text_speed, "field 'mSpeedText'", TextView.class);
    // One view serves the field, onClick and FocusChange, so it receives both a click and a focus
    // listener.
    view = Utils.findRequiredView(source, R.id.layout_tencent_video, "field 'mTencentVideoLayout', method 'onClick', and method 'FocusChange'");
    target.mTencentVideoLayout = Utils.castView(view, R.id.layout_tencent_video, "field 'mTencentVideoLayout'", ViewGroup.class);
    tencentVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Focus changes are forwarded directly, with no debouncing.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.FocusChange(v, hasFocus);
      }
    });
    target.mRecommendAppDescText = Utils.findRequiredViewAsType(source, R.id.text_recommend_app_desc, "field 'mRecommendAppDescText'", TextView.class);
    target.mRecommendAppLogo = Utils.findRequiredViewAsType(source, R.id.img_recommend_app_logo, "field 'mRecommendAppLogo'", ImageView.class);
    target.mSweepView = Utils.findRequiredViewAsType(source, R.id.sweepview, "field 'mSweepView'", SweepView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails on a repeat call, because target is null after the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSweepImg = null;
    target.mLeftMarkImg = null;
    target.mOkBtn = null;
    target.mRemeasureBtn = null;
    target.mTipsText = null;
    target.mSpeedText = null;
    target.mTencentVideoLayout = null;
    target.mRecommendAppDescText = null;
    target.mRecommendAppLogo = null;
    target.mSweepView = null;

    // Removing the listeners drops the anonymous classes that hold the target, so the views no
    // longer reach the activity.
    okBtnView.setOnClickListener(null);
    okBtnView = null;
    remeasureBtnView.setOnClickListener(null);
    remeasureBtnView = null;
    tipsTextView.setOnClickListener(null);
    tipsTextView = null;
    tencentVideoView.setOnClickListener(null);
    // This view is the only one with two listeners, so both are removed.
    tencentVideoView.setOnFocusChangeListener(null);
    tencentVideoView = null;

    this.target = null;
  }
}
