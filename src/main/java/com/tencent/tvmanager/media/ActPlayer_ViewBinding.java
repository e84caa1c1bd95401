/*
 * Binding that fills ActPlayer's surface view and container fields from the inflated layout and
 * clears them again. findRequiredViewAsType throws if a view is missing or has the wrong type.
 * unbind may run once; a second call throws IllegalStateException because target is already null.
 */
package com.tencent.tvmanager.media;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.tvmanager.R;

public class ActPlayer_ViewBinding<T extends ActPlayer> implements Unbinder {
  protected T target;

  @UiThread
  public ActPlayer_ViewBinding(T target, View source) {
    this.target = target;

    target.mSurfaceview = Utils.findRequiredViewAsType(source, R.id.surfaceview, "field 'mSurfaceview'", SurfaceView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSurfaceview = null;
    target.mContainer = null;

    this.target = null;
  }
}
