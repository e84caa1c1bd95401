/*
 * Binds ImageFragment's picture view and hexagon loading view by id, throwing if either is missing
 * or of the wrong type, and nulls both on unbind. releaseBitmap checks both fields for null, so it
 * still runs after unbinding. A second unbind throws IllegalStateException.
 */
package com.tencent.tvmanager.media;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.HexagonLoadingView;

public class ImageFragment_ViewBinding<T extends ImageFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ImageFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mScreenPicImg = Utils.findRequiredViewAsType(source, R.id.img_screen_pic, "field 'mScreenPicImg'", ImageView.class);
    target.mMediaLoading = Utils.findRequiredViewAsType(source, R.id.media_loading, "field 'mMediaLoading'", HexagonLoadingView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mScreenPicImg = null;
    target.mMediaLoading = null;

    this.target = null;
  }
}
