/*
 * Wires TestActivity's button and image fields to views in source and routes start-button clicks
 * to onStartBtn. The button view is kept in a field so that unbind can detach the listener as well
 * as null the activity fields. Calling unbind after the bindings are cleared throws
 * IllegalStateException.
 */
package com.tencent.tvmanager.modulesafe.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.tvmanager.R;

public class TestActivity_ViewBinding<T extends TestActivity> implements Unbinder {
  protected T target;

  private View startButtonView;

  @UiThread
  public TestActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, and the description string names
    // both in the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'mTestBtn' and method 'onStartBtn'");
    target.mTestBtn = Utils.castView(view, R.id.btn_start, "field 'mTestBtn'", Button.class);
    startButtonView = view;
    // The debouncing listener drops rapid repeat clicks, so one press does not open the next
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStartBtn();
      }
    });
    target.mDiamondImg = Utils.findRequiredViewAsType(source, R.id.img_diamond, "field 'mDiamondImg'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTestBtn = null;
    target.mDiamondImg = null;

    startButtonView.setOnClickListener(null);
    startButtonView = null;

    this.target = null;
  }
}
