/*
 * Assigns AppletsDetailActivity's five bound view fields from the source hierarchy by id and type,
 * and sets them back to null in unbind. No listeners are attached, so unbind only clears fields. A
 * second unbind throws because target is already null.
 */
package com.tencent.tvmanager.moduleapplets.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.tvmanager.R;

public class AppletsDetailActivity_ViewBinding<T extends AppletsDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AppletsDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: an absent id or a view of another type throws here, so these ids
    // must exist in activity_applets_detail.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.detail_applet_icon, "field 'mIcon'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.detail_applet_title, "field 'mTitle'", TextView.class);
    target.mIntro = Utils.findRequiredViewAsType(source, R.id.applet_intro, "field 'mIntro'", TextView.class);
    target.mSqcode = Utils.findRequiredViewAsType(source, R.id.applet_sqcode, "field 'mSqcode'", ImageView.class);
    target.mShotListRecycler = Utils.findRequiredViewAsType(source, R.id.detail_shot_list, "field 'mShotListRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIcon = null;
    target.mTitle = null;
    target.mIntro = null;
    target.mSqcode = null;
    target.mShotListRecycler = null;

    this.target = null;
  }
}
