/*
 * Connects a TestActivity to its layout: the constructor puts the progress bar and GUID text view
 * into the activity's fields and sends upload button clicks to target.onClick, and unbind undoes
 * all of it. unbind may run only once after construction, because a second call finds target null
 * and throws.
 */
package com.tencent.tvmanager.moduleSetting.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.tvmanager.R;

public class TestActivity_ViewBinding<T extends TestActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener from the upload button.
   */
  private View viewUploadLog;

  @UiThread
  public TestActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw if the id is missing from source, and the message string
    // names the field or method being bound.
    target.mUplaodLogProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_uplaod, "field 'mUplaodLogProgressBar'", ProgressBar.class);
    target.mGuidValue = Utils.findRequiredViewAsType(source, R.id.tv_guid_value, "field 'mGuidValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_upload_log, "method 'onClick'");
    viewUploadLog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mUplaodLogProgressBar = null;
    target.mGuidValue = null;

    viewUploadLog.setOnClickListener(null);
    viewUploadLog = null;

    this.target = null;
  }
}
