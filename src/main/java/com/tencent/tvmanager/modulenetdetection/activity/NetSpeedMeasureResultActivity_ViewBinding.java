/*
 * Binds the views of NetSpeedMeasureResultActivity by id from a source view into the activity's
 * fields, and sends clicks on the OK and remeasure buttons to the activity's single onClick
 * method. The constructor does every lookup and sets up both listeners. unbind reverses this: it
 * nulls the fields, detaches both listeners and clears the target, so a second unbind throws.
 */
package com.tencent.tvmanager.modulenetdetection.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.WifiGridView;
import com.tencent.tvmanager.base.view.focuswidget.FocusButton;

public class NetSpeedMeasureResultActivity_ViewBinding<T extends NetSpeedMeasureResultActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listener from the same view instance that received
   * it.
   */
  private View okButton;

  private View remeasureButton;

  @UiThread
  public NetSpeedMeasureResultActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each description string goes into the error message if the required view is absent or has
    // the wrong type.
    target.mWifiGridView = Utils.findRequiredViewAsType(source, R.id.wifigridview, "field 'mWifiGridView'", WifiGridView.class);
    target.mRightLayout = Utils.findRequiredViewAsType(source, R.id.layout_right, "field 'mRightLayout'", ViewGroup.class);
    target.mRightTextLayout = Utils.findRequiredViewAsType(source, R.id.layout_right_text, "field 'mRightTextLayout'", ViewGroup.class);
    target.mSpeedSizeText = Utils.findRequiredViewAsType(source, R.id.text_speed_size, "field 'mSpeedSizeText'", TextView.class);
    target.mVideoTipsText = Utils.findRequiredViewAsType(source, R.id.text_video_tips, "field 'mVideoTipsText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mOkBtn' and method 'onClick'");
    target.mOkBtn = Utils.castView(view, R.id.btn_ok, "field 'mOkBtn'", FocusButton.class);
    okButton = view;
    // DebouncingOnClickListener passes clicks on to doClick. Both buttons call the same
    // target.onClick, so the activity must tell them apart by the view it is given.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_remeasure, "field 'mRemeasureBtn' and method 'onClick'");
    target.mRemeasureBtn = Utils.castView(view, R.id.btn_remeasure, "field 'mRemeasureBtn'", FocusButton.class);
    remeasureButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a repeated call fails here instead of on the
    // already-nulled button references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWifiGridView = null;
    target.mRightLayout = null;
    target.mRightTextLayout = null;
    target.mSpeedSizeText = null;
    target.mVideoTipsText = null;
    target.mOkBtn = null;
    target.mRemeasureBtn = null;

    okButton.setOnClickListener(null);
    okButton = null;
    remeasureButton.setOnClickListener(null);
    remeasureButton = null;

    this.target = null;
  }
}
