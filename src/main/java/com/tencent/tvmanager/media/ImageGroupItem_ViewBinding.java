/*
 * Binds the page's image view and loading view by id and clears both fields on unbind. A missing
 * view, or one of the wrong type, fails at bind time.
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

public class ImageGroupItem_ViewBinding<T extends ImageGroupItem> implements Unbinder {
  protected T target;

  @UiThread
  public ImageGroupItem_ViewBinding(T target, View source) {
    this.target = target;

    target.mScreenPicImg = Utils.findRequiredViewAsType(source, R.id.img_screen_pic, "field 'mScreenPicImg'", ImageView.class);
    target.mMediaLoading = Utils.findRequiredViewAsType(source, R.id.media_loading, "field 'mMediaLoading'", HexagonLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because target is cleared after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mScreenPicImg = null;
    target.mMediaLoading = null;

    this.target = null;
  }
}
