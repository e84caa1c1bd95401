/*
 * Connects the update entry's long press to SettingActivity.OnLongClick and undoes that link in
 * unbind. The view is required, and unbind may run only once: a second call throws because target
 * was already cleared.
 */
package com.tencent.tvmanager.moduleSetting.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.tvmanager.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  private View checkUpdateView;

  @UiThread
  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    checkUpdateView = Utils.findRequiredView(source, R.id.item_check_update, "method 'OnLongClick'");
    checkUpdateView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View arg0) {
        return target.OnLongClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so calling it again throws instead of failing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    checkUpdateView.setOnLongClickListener(null);
    checkUpdateView = null;

    this.target = null;
  }
}
