/*
 * ButterKnife view binding for NetDetectionActivity. The constructor fills the three label fields
 * and attaches click and focus listeners to the three tile layouts, forwarding each event to the
 * activity's onClick and focusChange. It keeps the tile views so that unbind can detach those
 * listeners and null every reference, after which this object no longer links the activity and its
 * views.
 */
package com.tencent.tvmanager.modulenetdetection.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.tvmanager.R;

public class NetDetectionActivity_ViewBinding<T extends NetDetectionActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so that unbind can remove the listeners set in the constructor.
   */
  private View viewNetDiagnostics;

  private View viewNetMeasure;

  private View viewNetLiuliang;

  /**
   * Must run on the UI thread once the layout is in place. findRequiredView and
   * findRequiredViewAsType throw, quoting the given description, when an id is missing or has the
   * wrong type. A layout that drops one of these ids therefore fails here at bind time.
   */
  @UiThread
  public NetDetectionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mNetDiagnosticsText = Utils.findRequiredViewAsType(source, R.id.text_net_diagnostics, "field 'mNetDiagnosticsText'", TextView.class);
    target.mNetMeasureText = Utils.findRequiredViewAsType(source, R.id.text_net_measure, "field 'mNetMeasureText'", TextView.class);
    target.mNetLiuliangText = Utils.findRequiredViewAsType(source, R.id.text_net_liuliang, "field 'mNetLiuliangText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_net_diagnostics, "method 'onClick' and method 'focusChange'");
    viewNetDiagnostics = view;
    // DebouncingOnClickListener drops a second click that arrives before the main thread posts its
    // reset, so a quick double press starts only one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.focusChange(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_net_measure, "method 'onClick' and method 'focusChange'");
    viewNetMeasure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.focusChange(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_net_liuliang, "method 'onClick' and method 'focusChange'");
    viewNetLiuliang = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.focusChange(v, hasFocus);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNetDiagnosticsText = null;
    target.mNetMeasureText = null;
    target.mNetLiuliangText = null;

    viewNetDiagnostics.setOnClickListener(null);
    viewNetDiagnostics.setOnFocusChangeListener(null);
    viewNetDiagnostics = null;
    viewNetMeasure.setOnClickListener(null);
    viewNetMeasure.setOnFocusChangeListener(null);
    viewNetMeasure = null;
    viewNetLiuliang.setOnClickListener(null);
    viewNetLiuliang.setOnFocusChangeListener(null);
    viewNetLiuliang = null;

    this.target = null;
  }
}
