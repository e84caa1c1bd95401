/*
 * Connects ScanRubbishActivity's four annotated TextView fields to views inside source, and later
 * clears them. The constructor looks each one up by ID. unbind nulls the fields and the stored
 * target, so a second unbind throws IllegalStateException.
 */
package com.tencent.tvmanager.modulemain.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.tvmanager.R;

public class ScanRubbishActivity_ViewBinding<T extends ScanRubbishActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ScanRubbishActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the view is absent or is not a TextView,
    // so the layout must hold all four IDs.
    target.mRubbishSizeText = Utils.findRequiredViewAsType(source, R.id.text_rubbish_size, "field 'mRubbishSizeText'", TextView.class);
    target.mUnitText = Utils.findRequiredViewAsType(source, R.id.text_unit, "field 'mUnitText'", TextView.class);
    target.mStatusText = Utils.findRequiredViewAsType(source, R.id.text_status, "field 'mStatusText'", TextView.class);
    target.mScanPathText = Utils.findRequiredViewAsType(source, R.id.text_scan_path, "field 'mScanPathText'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRubbishSizeText = null;
    target.mUnitText = null;
    target.mStatusText = null;
    target.mScanPathText = null;

    this.target = null;
  }
}
