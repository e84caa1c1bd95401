/*
 * Connects ScanResultActivity's view fields to the views in its layout. The constructor looks up
 * each view by resource id under source and assigns it directly to a field of the target, and
 * unbind sets every one of those fields back to null and then drops the target. The constructor
 * can only succeed once the layout containing all these ids is in place, because every lookup is
 * required. After unbind the instance is spent, and a second unbind throws IllegalStateException.
 */
package com.tencent.tvmanager.modulemain.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.tvmanager.R;

/**
 * The bound type is T rather than ScanResultActivity itself, so a subclass of the activity can be
 * handed in and bound the same way.
 */
public class ScanResultActivity_ViewBinding<T extends ScanResultActivity> implements Unbinder {
  /**
   * Holds the activity between construction and unbind; null afterwards, which is the state the
   * guard in unbind checks.
   */
  protected T target;

  /**
   * Meant to run on the main thread, because it reads views from the hierarchy under source.
   */
  @UiThread
  public ScanResultActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an IllegalStateException naming the quoted field if the id is absent
    // under source or the view is not of the given class. The assignments go straight to the
    // activity's fields, so those fields cannot be private, and renaming a field or id means
    // changing this line too.
    target.mMemoryPercentLayout = Utils.findRequiredViewAsType(source, R.id.layout_memory_percent, "field 'mMemoryPercentLayout'", ViewGroup.class);
    target.mDiskPercentLayout = Utils.findRequiredViewAsType(source, R.id.layout_disk_percent, "field 'mDiskPercentLayout'", ViewGroup.class);
    target.mMemoryPercentText = Utils.findRequiredViewAsType(source, R.id.text_memory_percent, "field 'mMemoryPercentText'", TextView.class);
    target.mDiskPercentText = Utils.findRequiredViewAsType(source, R.id.text_disk_percent, "field 'mDiskPercentText'", TextView.class);
    target.mMemoryPercentProgress = Utils.findRequiredViewAsType(source, R.id.progress_memory_percent, "field 'mMemoryPercentProgress'", ProgressBar.class);
    target.mDiskPercentProgress = Utils.findRequiredViewAsType(source, R.id.progress_disk_percent, "field 'mDiskPercentProgress'", ProgressBar.class);
    target.mBackgroundProcessNumText = Utils.findRequiredViewAsType(source, R.id.text_background_process_num, "field 'mBackgroundProcessNumText'", TextView.class);
    target.mBackgroundProcessSpaceText = Utils.findRequiredViewAsType(source, R.id.text_background_process_space, "field 'mBackgroundProcessSpaceText'", TextView.class);
    // No class is given here, so the field gets a plain View with no type check; the line views
    // below are looked up the same way.
    target.mDividerLine = Utils.findRequiredView(source, R.id.divider_line, "field 'mDividerLine'");
    // Groups 1 to 4 each bind a dot image, a progress bar and a layout. Group 1 has one line view
    // (line1), and groups 2, 3 and 4 have two each (line2/line3, line4/line5, line6/line7).
    target.mDot1Img = Utils.findRequiredViewAsType(source, R.id.img_dot_1, "field 'mDot1Img'", ImageView.class);
    target.mProgressBar1 = Utils.findRequiredViewAsType(source, R.id.progress_bar_1, "field 'mProgressBar1'", ProgressBar.class);
    target.mLine1 = Utils.findRequiredView(source, R.id.line1, "field 'mLine1'");
    target.mAnim1Layout = Utils.findRequiredViewAsType(source, R.id.layout_anim1, "field 'mAnim1Layout'", ViewGroup.class);
    target.mDot2Img = Utils.findRequiredViewAsType(source, R.id.img_dot_2, "field 'mDot2Img'", ImageView.class);
    target.mProgressBar2 = Utils.findRequiredViewAsType(source, R.id.progress_bar_2, "field 'mProgressBar2'", ProgressBar.class);
    target.mLine2 = Utils.findRequiredView(source, R.id.line2, "field 'mLine2'");
    target.mLine3 = Utils.findRequiredView(source, R.id.line3, "field 'mLine3'");
    target.mAnim2Layout = Utils.findRequiredViewAsType(source, R.id.layout_anim2, "field 'mAnim2Layout'", ViewGroup.class);
    target.mDot3Img = Utils.findRequiredViewAsType(source, R.id.img_dot_3, "field 'mDot3Img'", ImageView.class);
    target.mProgressBar3 = Utils.findRequiredViewAsType(source, R.id.progress_bar_3, "field 'mProgressBar3'", ProgressBar.class);
    target.mLine4 = Utils.findRequiredView(source, R.id.line4, "field 'mLine4'");
    target.mLine5 = Utils.findRequiredView(source, R.id.line5, "field 'mLine5'");
    target.mAnim3Layout = Utils.findRequiredViewAsType(source, R.id.layout_anim3, "field 'mAnim3Layout'", ViewGroup.class);
    target.mDot4Img = Utils.findRequiredViewAsType(source, R.id.img_dot_4, "field 'mDot4Img'", ImageView.class);
    target.mProgressBar4 = Utils.findRequiredViewAsType(source, R.id.progress_bar_4, "field 'mProgressBar4'", ProgressBar.class);
    target.mLine6 = Utils.findRequiredView(source, R.id.line6, "field 'mLine6'");
    target.mLine7 = Utils.findRequiredView(source, R.id.line7, "field 'mLine7'");
    target.mAnim4Layout = Utils.findRequiredViewAsType(source, R.id.layout_anim4, "field 'mAnim4Layout'", ViewGroup.class);
    // Count and size text views come in pairs, one pair per category: rubbish files, app cache
    // files and apk files.
    target.mRubbishFileNumText = Utils.findRequiredViewAsType(source, R.id.text_rubbish_file_num, "field 'mRubbishFileNumText'", TextView.class);
    target.mRubbishFileSpaceText = Utils.findRequiredViewAsType(source, R.id.text_rubbish_file_space, "field 'mRubbishFileSpaceText'", TextView.class);
    target.mAppCacheFileNumText = Utils.findRequiredViewAsType(source, R.id.text_app_cache_file_num, "field 'mAppCacheFileNumText'", TextView.class);
    target.mAppCacheFileSpaceText = Utils.findRequiredViewAsType(source, R.id.text_app_cache_file_space, "field 'mAppCacheFileSpaceText'", TextView.class);
    target.mApkFileNumText = Utils.findRequiredViewAsType(source, R.id.text_apk_file_num, "field 'mApkFileNumText'", TextView.class);
    target.mApkFileSpaceText = Utils.findRequiredViewAsType(source, R.id.text_apk_file_space, "field 'mApkFileSpaceText'", TextView.class);
    target.mRightLayout = Utils.findRequiredViewAsType(source, R.id.layout_right, "field 'mRightLayout'", ViewGroup.class);
    target.mRightTextLayout = Utils.findRequiredViewAsType(source, R.id.layout_right_text, "field 'mRightTextLayout'", ViewGroup.class);
    target.mTotalSpaceText = Utils.findRequiredViewAsType(source, R.id.text_total_space, "field 'mTotalSpaceText'", TextView.class);
    target.mTotalSpaceUnitText = Utils.findRequiredViewAsType(source, R.id.text_total_space_unit, "field 'mTotalSpaceUnitText'", TextView.class);
    // Only the reference is bound; no click listener is attached here, so any reaction to the
    // button has to be set up elsewhere.
    target.mCleanBtn = Utils.findRequiredViewAsType(source, R.id.btn_clean, "field 'mCleanBtn'", Button.class);
  }

  /**
   * Subclasses that override unbind must call this version, or the fields listed here keep their
   * view references.
   */
  @CallSuper
  @Override
  public void unbind() {
    // The field is copied to a local so that the null check and all the clearing below act on the
    // same reference.
    T target = this.target;
    // A null target means unbind already ran, so calling it twice fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields in the same set the constructor filled stops the activity from holding
    // views after unbinding; a field added to the constructor needs a matching line here.
    target.mMemoryPercentLayout = null;
    target.mDiskPercentLayout = null;
    target.mMemoryPercentText = null;
    target.mDiskPercentText = null;
    target.mMemoryPercentProgress = null;
    target.mDiskPercentProgress = null;
    target.mBackgroundProcessNumText = null;
    target.mBackgroundProcessSpaceText = null;
    target.mDividerLine = null;
    target.mDot1Img = null;
    target.mProgressBar1 = null;
    target.mLine1 = null;
    target.mAnim1Layout = null;
    target.mDot2Img = null;
    target.mProgressBar2 = null;
    target.mLine2 = null;
    target.mLine3 = null;
    target.mAnim2Layout = null;
    target.mDot3Img = null;
    target.mProgressBar3 = null;
    target.mLine4 = null;
    target.mLine5 = null;
    target.mAnim3Layout = null;
    target.mDot4Img = null;
    target.mProgressBar4 = null;
    target.mLine6 = null;
    target.mLine7 = null;
    target.mAnim4Layout = null;
    target.mRubbishFileNumText = null;
    target.mRubbishFileSpaceText = null;
    target.mAppCacheFileNumText = null;
    target.mAppCacheFileSpaceText = null;
    target.mApkFileNumText = null;
    target.mApkFileSpaceText = null;
    target.mRightLayout = null;
    target.mRightTextLayout = null;
    target.mTotalSpaceText = null;
    target.mTotalSpaceUnitText = null;
    target.mCleanBtn = null;

    // Cleared last, so that a later unbind is caught by the guard above.
    this.target = null;
  }
}
