/*
 * Connects TvDetectionFragment's thirteen view fields to the inflated layout and releases them
 * later. The constructor looks up each view by resource ID in source and casts it to the field's
 * type. A missing or wrongly typed view fails with an exception that names the field. unbind nulls
 * the same fields and forgets the target, which is why the fragment's handler checks mQScoreView
 * for null.
 */
package com.tencent.tvmanager.modulenewmain.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.score.QScoreView;

public class TvDetectionFragment_ViewBinding<T extends TvDetectionFragment> implements Unbinder {
  /**
   * Held until unbind and null afterwards; that null is how a repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public TvDetectionFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup is required, so a layout that lacks any of these IDs makes construction fail.
    target.mCleanLayout = Utils.findRequiredViewAsType(source, R.id.layout_clean, "field 'mCleanLayout'", ViewGroup.class);
    target.mCleanText = Utils.findRequiredViewAsType(source, R.id.text_clean, "field 'mCleanText'", TextView.class);
    target.mQScoreView = Utils.findRequiredViewAsType(source, R.id.score_view, "field 'mQScoreView'", QScoreView.class);
    target.mUnitText = Utils.findRequiredViewAsType(source, R.id.text_unit, "field 'mUnitText'", TextView.class);
    target.mResouceDescText = Utils.findRequiredViewAsType(source, R.id.text_resource_desc, "field 'mResouceDescText'", TextView.class);
    target.mSafeLayout = Utils.findRequiredViewAsType(source, R.id.layout_safe, "field 'mSafeLayout'", ViewGroup.class);
    target.mSafeText = Utils.findRequiredViewAsType(source, R.id.text_safe, "field 'mSafeText'", TextView.class);
    target.mNetDiagnosticsLayout = Utils.findRequiredViewAsType(source, R.id.layout_net_diagnostics, "field 'mNetDiagnosticsLayout'", ViewGroup.class);
    target.mNetDiagnosticsText = Utils.findRequiredViewAsType(source, R.id.text_net_diagnostics, "field 'mNetDiagnosticsText'", TextView.class);
    target.mNetSpeedLayout = Utils.findRequiredViewAsType(source, R.id.layout_net_speed, "field 'mNetSpeedLayout'", ViewGroup.class);
    target.mNetSpeedText = Utils.findRequiredViewAsType(source, R.id.text_net_speed, "field 'mNetSpeedText'", TextView.class);
    target.mNetMonitorLayout = Utils.findRequiredViewAsType(source, R.id.layout_net_monitor, "field 'mNetMonitorLayout'", ViewGroup.class);
    target.mNetMonitorText = Utils.findRequiredViewAsType(source, R.id.text_net_monitor, "field 'mNetMonitorText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCleanLayout = null;
    target.mCleanText = null;
    target.mQScoreView = null;
    target.mUnitText = null;
    target.mResouceDescText = null;
    target.mSafeLayout = null;
    target.mSafeText = null;
    target.mNetDiagnosticsLayout = null;
    target.mNetDiagnosticsText = null;
    target.mNetSpeedLayout = null;
    target.mNetSpeedText = null;
    target.mNetMonitorLayout = null;
    target.mNetMonitorText = null;

    this.target = null;
  }
}
