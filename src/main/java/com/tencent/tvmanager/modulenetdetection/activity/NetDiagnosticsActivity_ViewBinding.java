/*
 * Binds the diagnostics screen's view fields. The constructor finds each view by its ID under the
 * given root and stores it in the matching field of the target. unbind() sets those fields, and
 * the stored target, back to null.
 */
package com.tencent.tvmanager.modulenetdetection.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.PointLineView;

public class NetDiagnosticsActivity_ViewBinding<T extends NetDiagnosticsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public NetDiagnosticsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if no view has this ID or the view is not of the given class.
    // The quoted field name goes into that error message.
    target.mLeftProgressImg = Utils.findRequiredViewAsType(source, R.id.img_left_progress, "field 'mLeftProgressImg'", ImageView.class);
    target.mRouteImg = Utils.findRequiredViewAsType(source, R.id.img_route, "field 'mRouteImg'", ImageView.class);
    target.mRightProgressImg = Utils.findRequiredViewAsType(source, R.id.img_right_progress, "field 'mRightProgressImg'", ImageView.class);
    target.mEarthImg = Utils.findRequiredViewAsType(source, R.id.img_earth, "field 'mEarthImg'", ImageView.class);
    target.mLeftPointLineView = Utils.findRequiredViewAsType(source, R.id.leftpointlineview, "field 'mLeftPointLineView'", PointLineView.class);
    target.mRightPointLineView = Utils.findRequiredViewAsType(source, R.id.rightpointlineview, "field 'mRightPointLineView'", PointLineView.class);
    target.mLeftMarkImg = Utils.findRequiredViewAsType(source, R.id.img_left_mark, "field 'mLeftMarkImg'", ImageView.class);
    target.mRightMarkImg = Utils.findRequiredViewAsType(source, R.id.img_right_mark, "field 'mRightMarkImg'", ImageView.class);
    target.mProgressHintText = Utils.findRequiredViewAsType(source, R.id.text_progress_hint, "field 'mProgressHintText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so a binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLeftProgressImg = null;
    target.mRouteImg = null;
    target.mRightProgressImg = null;
    target.mEarthImg = null;
    target.mLeftPointLineView = null;
    target.mRightPointLineView = null;
    target.mLeftMarkImg = null;
    target.mRightMarkImg = null;
    target.mProgressHintText = null;

    this.target = null;
  }
}
