/*
 * Assigns WorldCupInfoFragment's two name text views and two image views from the layout by
 * resource ID, and clears those four fields on unbind. A missing or wrongly typed view makes
 * construction throw; a second unbind throws IllegalStateException.
 */
package com.tencent.tvmanager.modulenewmain.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.tvmanager.R;

public class WorldCupInfoFragment_ViewBinding<T extends WorldCupInfoFragment> implements Unbinder {
  protected T target;

  @UiThread
  public WorldCupInfoFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mName1Text = Utils.findRequiredViewAsType(source, R.id.name1, "field 'mName1Text'", TextView.class);
    target.mName2Text = Utils.findRequiredViewAsType(source, R.id.name2, "field 'mName2Text'", TextView.class);
    target.mImg1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'mImg1'", ImageView.class);
    target.mImg2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'mImg2'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mName1Text = null;
    target.mName2Text = null;
    target.mImg1 = null;
    target.mImg2 = null;

    // Clearing target is what makes a repeated unbind fail fast.
    this.target = null;
  }
}
