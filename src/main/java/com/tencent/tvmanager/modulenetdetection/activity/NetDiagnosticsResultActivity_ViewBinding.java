/*
 * Binds the result screen's views and its two buttons into a NetDiagnosticsResultActivity, and
 * undoes that binding later. The constructor looks up every view under the given root and writes
 * it into the activity's package-visible fields. It also attaches debounced click listeners that
 * forward to the activity's onClick. unbind() must run exactly once after construction. It clears
 * the same fields, detaches the listeners and drops the target reference, so later calls throw.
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
import com.tencent.tvmanager.base.view.PointLineView;
import com.tencent.tvmanager.base.view.focuswidget.FocusButton;

/**
 * The type bound T lets the same binder serve subclasses of the activity, because it only touches
 * fields and methods they inherit.
 */
public class NetDiagnosticsResultActivity_ViewBinding<T extends NetDiagnosticsResultActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind(). unbind() uses null here as the marker that bindings
   * were already cleared.
   */
  protected T target;

  /**
   * Kept separately from target.mOkBtn so unbind() can still reach the view and remove its
   * listener after the activity's fields are nulled.
   */
  private View okBtnView;

  private View remeasureBtnView;

  @UiThread
  public NetDiagnosticsResultActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mLeftProgressImg = Utils.findRequiredViewAsType(source, R.id.img_left_progress, "field 'mLeftProgressImg'", ImageView.class);
    target.mRightProgressImg = Utils.findRequiredViewAsType(source, R.id.img_right_progress, "field 'mRightProgressImg'", ImageView.class);
    target.mLeftPointLineView = Utils.findRequiredViewAsType(source, R.id.leftpointlineview, "field 'mLeftPointLineView'", PointLineView.class);
    target.mRightPointLineView = Utils.findRequiredViewAsType(source, R.id.rightpointlineview, "field 'mRightPointLineView'", PointLineView.class);
    target.mLeftMarkImg = Utils.findRequiredViewAsType(source, R.id.img_left_mark, "field 'mLeftMarkImg'", ImageView.class);
    target.mRightMarkImg = Utils.findRequiredViewAsType(source, R.id.img_right_mark, "field 'mRightMarkImg'", ImageView.class);
    target.mWifiLayout = Utils.findRequiredViewAsType(source, R.id.layout_wifi_item, "field 'mWifiLayout'", ViewGroup.class);
    target.mDot1Img = Utils.findRequiredViewAsType(source, R.id.img_dot_1, "field 'mDot1Img'", ImageView.class);
    target.mItem1Text = Utils.findRequiredViewAsType(source, R.id.text_check_item1, "field 'mItem1Text'", TextView.class);
    target.mMark1Img = Utils.findRequiredViewAsType(source, R.id.img_mark1, "field 'mMark1Img'", ImageView.class);
    target.mDot2Img = Utils.findRequiredViewAsType(source, R.id.img_dot_2, "field 'mDot2Img'", ImageView.class);
    target.mItem2Text = Utils.findRequiredViewAsType(source, R.id.text_check_item2, "field 'mItem2Text'", TextView.class);
    target.mMark2Img = Utils.findRequiredViewAsType(source, R.id.img_mark2, "field 'mMark2Img'", ImageView.class);
    target.mDot3Img = Utils.findRequiredViewAsType(source, R.id.img_dot_3, "field 'mDot3Img'", ImageView.class);
    target.mItem3Text = Utils.findRequiredViewAsType(source, R.id.text_check_item3, "field 'mItem3Text'", TextView.class);
    target.mMark3Img = Utils.findRequiredViewAsType(source, R.id.img_mark3, "field 'mMark3Img'", ImageView.class);
    target.mDot4Img = Utils.findRequiredViewAsType(source, R.id.img_dot_4, "field 'mDot4Img'", ImageView.class);
    target.mItem4Text = Utils.findRequiredViewAsType(source, R.id.text_check_item4, "field 'mItem4Text'", TextView.class);
    target.mMark4Img = Utils.findRequiredViewAsType(source, R.id.img_mark4, "field 'mMark4Img'", ImageView.class);
    target.mDot5Img = Utils.findRequiredViewAsType(source, R.id.img_dot_5, "field 'mDot5Img'", ImageView.class);
    target.mItem5Text = Utils.findRequiredViewAsType(source, R.id.text_check_item5, "field 'mItem5Text'", TextView.class);
    target.mMark5Img = Utils.findRequiredViewAsType(source, R.id.img_mark5, "field 'mMark5Img'", ImageView.class);
    target.mResultDescText = Utils.findRequiredViewAsType(source, R.id.text_result_desc, "field 'mResultDescText'", TextView.class);
    // The OK button is first fetched as a plain View and only then cast. The same view serves both
    // as the mOkBtn field and as the click source, and the description string names both so a
    // lookup failure points at either use.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mOkBtn' and method 'onClick'");
    target.mOkBtn = Utils.castView(view, R.id.btn_ok, "field 'mOkBtn'", FocusButton.class);
    okBtnView = view;
    // The debouncing listener ignores a click that arrives right after another one. A rapid double
    // press on the TV remote therefore calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Mirrors the OK button. Both buttons route to the same target.onClick, which must tell them
    // apart by view id.
    view = Utils.findRequiredView(source, R.id.btn_remeasure, "field 'mRemeasureBtn' and method 'onClick'");
    target.mRemeasureBtn = Utils.castView(view, R.id.btn_remeasure, "field 'mRemeasureBtn'", FocusButton.class);
    remeasureBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the null check and the field clearing below work on one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field means the activity no longer holds view references after unbind. Any of
    // its code that runs later must null-check these fields.
    target.mLeftProgressImg = null;
    target.mRightProgressImg = null;
    target.mLeftPointLineView = null;
    target.mRightPointLineView = null;
    target.mLeftMarkImg = null;
    target.mRightMarkImg = null;
    target.mWifiLayout = null;
    target.mDot1Img = null;
    target.mItem1Text = null;
    target.mMark1Img = null;
    target.mDot2Img = null;
    target.mItem2Text = null;
    target.mMark2Img = null;
    target.mDot3Img = null;
    target.mItem3Text = null;
    target.mMark3Img = null;
    target.mDot4Img = null;
    target.mItem4Text = null;
    target.mMark4Img = null;
    target.mDot5Img = null;
    target.mItem5Text = null;
    target.mMark5Img = null;
    target.mResultDescText = null;
    target.mOkBtn = null;
    target.mRemeasureBtn = null;

    // Listener removal comes before dropping the saved views, because each anonymous listener
    // captures target and would otherwise keep the activity reachable from the view.
    okBtnView.setOnClickListener(null);
    okBtnView = null;
    remeasureBtnView.setOnClickListener(null);
    remeasureBtnView = null;

    // Cleared last. A second unbind() then fails at the null check instead of re-nulling fields or
    // hitting already-nulled button views.
    this.target = null;
  }
}
