/*
 * Binds FindVirusActivity's three view fields from the layout when constructed and nulls them
 * again in unbind, following ButterKnife's Unbinder contract.
 */
package com.tencent.tvmanager.modulesafe.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.tvmanager.R;

public class FindVirusActivity_ViewBinding<T extends FindVirusActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FindVirusActivity_ViewBinding(T target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is missing from the layout or the view
    // has another type, so binding fails at once rather than leaving a null field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mAppTotalText = Utils.findRequiredViewAsType(source, R.id.text_totle, "field 'mAppTotalText'", TextView.class);
    target.mRiskAppNumText = Utils.findRequiredViewAsType(source, R.id.text_risk_num, "field 'mRiskAppNumText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mAppTotalText = null;
    target.mRiskAppNumText = null;

    this.target = null;
  }
}
