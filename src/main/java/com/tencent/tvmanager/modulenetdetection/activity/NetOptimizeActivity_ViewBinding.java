/*
 * Connects the eight view fields of a NetOptimizeActivity to views found by id under a source
 * view, and clears them again in unbind. The constructor fills every field at once and fails on
 * any id the layout lacks. The binding keeps its target until unbind, and unbind can succeed only
 * once.
 */
package com.tencent.tvmanager.modulenetdetection.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.SpotLightView;
import com.tencent.tvmanager.base.view.WaveView;

public class NetOptimizeActivity_ViewBinding<T extends NetOptimizeActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind sets it to null; that null is what marks the binding as
   * cleared.
   */
  protected T target;

  @UiThread
  public NetOptimizeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mDiamondLayout = Utils.findRequiredViewAsType(source, R.id.layout_diamond, "field 'mDiamondLayout'", ViewGroup.class);
    // Uses the untyped lookup, so this field receives a plain View with no cast.
    target.mDiamondBgView = Utils.findRequiredView(source, R.id.layout_diamond_bg, "field 'mDiamondBgView'");
    target.mSpotLightView = Utils.findRequiredViewAsType(source, R.id.spotlightview, "field 'mSpotLightView'", SpotLightView.class);
    target.mProgressText = Utils.findRequiredViewAsType(source, R.id.text_progress, "field 'mProgressText'", TextView.class);
    target.mTipsText = Utils.findRequiredViewAsType(source, R.id.text_tips, "field 'mTipsText'", TextView.class);
    target.mTips1Text = Utils.findRequiredViewAsType(source, R.id.text_tips1, "field 'mTips1Text'", TextView.class);
    target.mInternalWave = Utils.findRequiredViewAsType(source, R.id.wave_internal, "field 'mInternalWave'", WaveView.class);
    target.mExternalWave = Utils.findRequiredViewAsType(source, R.id.wave_external, "field 'mExternalWave'", WaveView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDiamondLayout = null;
    target.mDiamondBgView = null;
    target.mSpotLightView = null;
    target.mProgressText = null;
    target.mTipsText = null;
    target.mTips1Text = null;
    target.mInternalWave = null;
    target.mExternalWave = null;

    // Nulled only after every field is cleared, so the check above rejects any later unbind.
    this.target = null;
  }
}
