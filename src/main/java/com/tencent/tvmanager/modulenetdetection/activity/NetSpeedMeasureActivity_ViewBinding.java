/*
 * Binds the panel, message text and speed text of a NetSpeedMeasureActivity by id, failing if any
 * is absent, and sets them back to null in unbind.
 */
package com.tencent.tvmanager.modulenetdetection.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.PanelView;

public class NetSpeedMeasureActivity_ViewBinding<T extends NetSpeedMeasureActivity> implements Unbinder {
  /**
   * Held until unbind; null means the bindings are already cleared.
   */
  protected T target;

  @UiThread
  public NetSpeedMeasureActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mPanelView = Utils.findRequiredViewAsType(source, R.id.panelview, "field 'mPanelView'", PanelView.class);
    target.mMsgText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mMsgText'", TextView.class);
    target.mSpeedText = Utils.findRequiredViewAsType(source, R.id.text_speed, "field 'mSpeedText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails on a second unbind, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPanelView = null;
    target.mMsgText = null;
    target.mSpeedText = null;

    // Nulled last, so any later unbind fails at the check above.
    this.target = null;
  }
}
