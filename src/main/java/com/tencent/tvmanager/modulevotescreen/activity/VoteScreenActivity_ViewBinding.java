/*
 * Finds the activity's four views by id in the source view and stores them in its fields when
 * constructed. unbind later clears those fields and the target reference, so a second call throws.
 */
package com.tencent.tvmanager.modulevotescreen.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.VerticalScrollView;

public class VoteScreenActivity_ViewBinding<T extends VoteScreenActivity> implements Unbinder {
  protected T target;

  @UiThread
  public VoteScreenActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has a different class; the
    // quoted text names the field in that error.
    target.mVerticalScrollView = Utils.findRequiredViewAsType(source, R.id.verticalscrollview, "field 'mVerticalScrollView'", VerticalScrollView.class);
    target.mOneDotImg = Utils.findRequiredViewAsType(source, R.id.img_dot_1, "field 'mOneDotImg'", ImageView.class);
    target.mTwoDotImg = Utils.findRequiredViewAsType(source, R.id.img_dot_2, "field 'mTwoDotImg'", ImageView.class);
    target.mHelpGroup = Utils.findRequiredViewAsType(source, R.id.layout_help, "field 'mHelpGroup'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVerticalScrollView = null;
    target.mOneDotImg = null;
    target.mTwoDotImg = null;
    target.mHelpGroup = null;

    // Dropping the target releases the activity and arms the check above for any repeat call.
    this.target = null;
  }
}
