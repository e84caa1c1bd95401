/*
 * Binds TvManagerFragment's three tile layouts and three labels by resource ID, and clears those
 * six fields on unbind. Each lookup must find a view of the expected type, or construction throws
 * an exception that names the field. Calling unbind again after the target is cleared throws
 * IllegalStateException.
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

public class TvManagerFragment_ViewBinding<T extends TvManagerFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TvManagerFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The file manager views are bound even when initView later hides that tile, so the layout
    // must always contain them.
    target.mAppManagerLayout = Utils.findRequiredViewAsType(source, R.id.layout_app_manager, "field 'mAppManagerLayout'", ViewGroup.class);
    target.mAppManagerText = Utils.findRequiredViewAsType(source, R.id.text_app_manager, "field 'mAppManagerText'", TextView.class);
    target.mFileManagerLayout = Utils.findRequiredViewAsType(source, R.id.layout_file_manager, "field 'mFileManagerLayout'", ViewGroup.class);
    target.mFileManagerText = Utils.findRequiredViewAsType(source, R.id.text_file_manager, "field 'mFileManagerText'", TextView.class);
    target.mSettingLayout = Utils.findRequiredViewAsType(source, R.id.layout_setting, "field 'mSettingLayout'", ViewGroup.class);
    target.mSettingText = Utils.findRequiredViewAsType(source, R.id.text_setting, "field 'mSettingText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields releases the fragment's references to the views.
    target.mAppManagerLayout = null;
    target.mAppManagerText = null;
    target.mFileManagerLayout = null;
    target.mFileManagerText = null;
    target.mSettingLayout = null;
    target.mSettingText = null;

    this.target = null;
  }
}
