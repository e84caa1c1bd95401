/*
 * Fills MenuHolder's icon and name fields from views found by id under the item view, and unbind
 * clears both fields. A second unbind throws IllegalStateException.
 */
package com.tencent.tvmanager.modulemain.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.tvmanager.R;

public class MenuHolder_ViewBinding<T extends MenuHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MenuHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id, or a view of another class, makes this lookup throw an IllegalStateException
    // naming the quoted field.
    target.mIconImg = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIconImg'", ImageView.class);
    target.mNameText = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameText'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIconImg = null;
    target.mNameText = null;

    this.target = null;
  }
}
