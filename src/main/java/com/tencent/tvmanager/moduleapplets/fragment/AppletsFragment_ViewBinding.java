/*
 * Assigns AppletsFragment's five bound view fields (content panel, grid, empty panel, loading
 * panel and loading view) from the source hierarchy, and sets them back to null in unbind. No
 * click listeners are attached here; item clicks are wired through the adapter in initRecycler.
 * unbind works once, and a second call throws.
 */
package com.tencent.tvmanager.moduleapplets.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.HexagonLoadingView;
import com.tencent.tvmanager.base.view.focuslayout.DrawingOrderRecyclerView;

public class AppletsFragment_ViewBinding<T extends AppletsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AppletsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: an id missing from fragment_applet_list, or a view of a different
    // type, throws at bind time.
    target.applet_panel = Utils.findRequiredViewAsType(source, R.id.applet_panel, "field 'applet_panel'", FrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.applets_recyclerview, "field 'mRecyclerView'", DrawingOrderRecyclerView.class);
    target.empty_panel = Utils.findRequiredViewAsType(source, R.id.fl_applet_empty, "field 'empty_panel'", RelativeLayout.class);
    target.mLoadingPanel = Utils.findRequiredViewAsType(source, R.id.loading_panel, "field 'mLoadingPanel'", RelativeLayout.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoading'", HexagonLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so a repeated unbind fails instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.applet_panel = null;
    target.mRecyclerView = null;
    target.empty_panel = null;
    target.mLoadingPanel = null;
    target.mLoading = null;

    this.target = null;
  }
}
