/*
 * Binds NewMainActivity's view pager and main tab layout by id from a source view into the
 * activity's fields, and nulls them on unbind. The target is cleared at the end of unbind, so
 * unbinding twice throws.
 */
package com.tencent.tvmanager.modulenewmain.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.modulemain.view.MainTabLayout;

public class NewMainActivity_ViewBinding<T extends NewMainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public NewMainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Both views are required. The lookup fails with the field description as its message if
    // either id is missing or has the wrong type.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mMainTab = Utils.findRequiredViewAsType(source, R.id.layout_main_tab, "field 'mMainTab'", MainTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.mMainTab = null;

    this.target = null;
  }
}
