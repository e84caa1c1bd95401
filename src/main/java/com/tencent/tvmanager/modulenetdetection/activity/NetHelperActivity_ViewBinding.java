/*
 * Binds NetHelperActivity's diagram and suggestion views and routes its OK and remeasure buttons
 * to the activity's onClick. It also undoes all of that in unbind(). The constructor writes each
 * looked-up view into the activity's fields and stores the two button views locally, since the
 * activity keeps no field for them. unbind() must be called exactly once, and then clears fields,
 * detaches listeners and drops the target.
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

public class NetHelperActivity_ViewBinding<T extends NetHelperActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind(); null means already unbound.
   */
  protected T target;

  private View okBtnView;

  private View remeasureBtnView;

  @UiThread
  public NetHelperActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout under source or has another view
    // class, so the activity's fields are never left null after construction.
    target.mLeftProgressImg = Utils.findRequiredViewAsType(source, R.id.img_left_progress, "field 'mLeftProgressImg'", ImageView.class);
    target.mRightProgressImg = Utils.findRequiredViewAsType(source, R.id.img_right_progress, "field 'mRightProgressImg'", ImageView.class);
    target.mLeftPointLineView = Utils.findRequiredViewAsType(source, R.id.leftpointlineview, "field 'mLeftPointLineView'", PointLineView.class);
    target.mRightPointLineView = Utils.findRequiredViewAsType(source, R.id.rightpointlineview, "field 'mRightPointLineView'", PointLineView.class);
    target.mLeftMarkImg = Utils.findRequiredViewAsType(source, R.id.img_left_mark, "field 'mLeftMarkImg'", ImageView.class);
    target.mRightMarkImg = Utils.findRequiredViewAsType(source, R.id.img_right_mark, "field 'mRightMarkImg'", ImageView.class);
    target.mExecptionDescText = Utils.findRequiredViewAsType(source, R.id.text_exception_desc, "field 'mExecptionDescText'", TextView.class);
    target.mSuggest1Text = Utils.findRequiredViewAsType(source, R.id.text_suggest1, "field 'mSuggest1Text'", TextView.class);
    target.mSuggest2Text = Utils.findRequiredViewAsType(source, R.id.text_suggest2, "field 'mSuggest2Text'", TextView.class);
    target.mSuggest3Text = Utils.findRequiredViewAsType(source, R.id.text_suggest3, "field 'mSuggest3Text'", TextView.class);
    target.mSuggest3Layout = Utils.findRequiredViewAsType(source, R.id.layout_suggest3, "field 'mSuggest3Layout'", ViewGroup.class);
    // Unlike the result-screen binder, the buttons here are looked up only for their click handler
    // and are not stored in the activity. That is why the description mentions the method alone.
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
    okBtnView = view;
    // Debouncing drops a second click that comes right after the first, which keeps a double press
    // from starting two diagnostics screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_remeasure, "method 'onClick'");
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
    T target = this.target;
    // Guards against a second call, which would otherwise null fields again and dereference the
    // already-cleared button views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLeftProgressImg = null;
    target.mRightProgressImg = null;
    target.mLeftPointLineView = null;
    target.mRightPointLineView = null;
    target.mLeftMarkImg = null;
    target.mRightMarkImg = null;
    target.mExecptionDescText = null;
    target.mSuggest1Text = null;
    target.mSuggest2Text = null;
    target.mSuggest3Text = null;
    target.mSuggest3Layout = null;

    // Removing the listeners breaks the view-to-activity link held by the anonymous classes, which
    // capture target.
    okBtnView.setOnClickListener(null);
    okBtnView = null;
    remeasureBtnView.setOnClickListener(null);
    remeasureBtnView = null;

    this.target = null;
  }
}
