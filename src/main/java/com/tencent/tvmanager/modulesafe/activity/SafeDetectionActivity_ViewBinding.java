/*
 * ButterKnife binding for SafeDetectionActivity. The constructor looks up each annotated view in
 * the source layout and assigns it to the activity's fields. It also attaches debounced click
 * listeners that forward to onFinish and onAddWhiteList. unbind clears every field and listener
 * and the target, so it may run only once. Both clickable views are kept in fields of this class
 * because the activity's button fields are nulled in unbind before the listeners are removed.
 */
package com.tencent.tvmanager.modulesafe.activity;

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

public class SafeDetectionActivity_ViewBinding<T extends SafeDetectionActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the finish listener after the activity's field is nulled.
   */
  private View cleanFinishView;

  /**
   * Same role for the white-list button.
   */
  private View addWhiteListView;

  @UiThread
  public SafeDetectionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, so a layout mismatch
    // fails here and not later at first use.
    target.mDiamondBgLayout = Utils.findRequiredViewAsType(source, R.id.layout_diamond_bg, "field 'mDiamondBgLayout'", ViewGroup.class);
    target.mDiamondImg = Utils.findRequiredViewAsType(source, R.id.img_diamond, "field 'mDiamondImg'", ImageView.class);
    target.mRightTextLayout = Utils.findRequiredViewAsType(source, R.id.layout_right_text, "field 'mRightTextLayout'", ViewGroup.class);
    target.mRubbishDescLayout = Utils.findRequiredViewAsType(source, R.id.layout_rubbish_desc, "field 'mRubbishDescLayout'", ViewGroup.class);
    target.mRubbishSizeText = Utils.findRequiredViewAsType(source, R.id.text_rubbish_size, "field 'mRubbishSizeText'", TextView.class);
    target.mDescText = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'mDescText'", TextView.class);
    target.mUnitText = Utils.findRequiredViewAsType(source, R.id.text_unit, "field 'mUnitText'", TextView.class);
    target.mCleanPathText = Utils.findRequiredViewAsType(source, R.id.text_scan_path, "field 'mCleanPathText'", TextView.class);
    // Looked up as a plain View first because the same instance also receives the click listener.
    // castView then checks that it is a Button.
    view = Utils.findRequiredView(source, R.id.btn_clean_finish, "field 'mCleanFinishBtn' and method 'onFinish'");
    target.mCleanFinishBtn = Utils.castView(view, R.id.btn_clean_finish, "field 'mCleanFinishBtn'", Button.class);
    cleanFinishView = view;
    // ButterKnife's debouncing listener ignores further clicks until its posted reset runs on the
    // main thread, so a double press calls onFinish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Uses the final constructor parameter, so the listener keeps the activity reachable until
        // unbind removes it.
        target.onFinish();
      }
    });
    // Same pattern as the finish button: look up, cast, keep the view, then attach a forwarding
    // click listener.
    view = Utils.findRequiredView(source, R.id.btn_add_white_list, "field 'mAddWhiteListBtn' and method 'onAddWhiteList'");
    target.mAddWhiteListBtn = Utils.castView(view, R.id.btn_add_white_list, "field 'mAddWhiteListBtn'", Button.class);
    addWhiteListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAddWhiteList();
      }
    });
    target.mDescLayout = Utils.findRequiredViewAsType(source, R.id.layout_clean_desc, "field 'mDescLayout'", ViewGroup.class);
    target.mCleanDoneText = Utils.findRequiredViewAsType(source, R.id.text_clean_done, "field 'mCleanDoneText'", TextView.class);
    target.mCurrentCleanSizeText = Utils.findRequiredViewAsType(source, R.id.text_current_clean_size, "field 'mCurrentCleanSizeText'", TextView.class);
    target.mCurrentCleanUnitText = Utils.findRequiredViewAsType(source, R.id.text_current_clean_unit, "field 'mCurrentCleanUnitText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDiamondBgLayout = null;
    target.mDiamondImg = null;
    target.mRightTextLayout = null;
    target.mRubbishDescLayout = null;
    target.mRubbishSizeText = null;
    target.mDescText = null;
    target.mUnitText = null;
    target.mCleanPathText = null;
    target.mCleanFinishBtn = null;
    target.mAddWhiteListBtn = null;
    target.mDescLayout = null;
    target.mCleanDoneText = null;
    target.mCurrentCleanSizeText = null;
    target.mCurrentCleanUnitText = null;

    // Removing the listeners drops the anonymous classes' references to the activity, so the views
    // no longer keep it reachable.
    cleanFinishView.setOnClickListener(null);
    cleanFinishView = null;
    addWhiteListView.setOnClickListener(null);
    addWhiteListView = null;

    this.target = null;
  }
}
