/*
 * Assigns LotteryResultActivity's bound view fields from the source hierarchy and attaches the
 * commit and skip click handlers, then undoes both in unbind. Each lookup is required and typed,
 * so a missing id or a different view type fails at bind time. Both buttons use
 * DebouncingOnClickListener, which forwards to target.OnClick and ignores rapid repeated taps.
 * unbind may run only once.
 */
package com.tencent.tvmanager.moduleactivity.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.tvmanager.R;

public class LotteryResultActivity_ViewBinding<T extends LotteryResultActivity> implements Unbinder {
  protected T target;

  /**
   * The two button views are kept here only so unbind can detach their listeners.
   */
  private View commitView;

  private View skipView;

  @UiThread
  public LotteryResultActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mResultLayout = Utils.findRequiredViewAsType(source, R.id.layout_result, "field 'mResultLayout'", ViewGroup.class);
    target.mInputLayout = Utils.findRequiredViewAsType(source, R.id.layout_input, "field 'mInputLayout'", ViewGroup.class);
    target.mInputEdt = Utils.findRequiredViewAsType(source, R.id.edt_input, "field 'mInputEdt'", EditText.class);
    View view;
    // btn_commit is looked up once and serves both as the mCommitBtn field and as a click source.
    // The description names both so a failed lookup reports each use.
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'mCommitBtn' and method 'OnClick'");
    target.mCommitBtn = Utils.castView(view, R.id.btn_commit, "field 'mCommitBtn'", Button.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_skip, "method 'OnClick'");
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mResultLayout = null;
    target.mInputLayout = null;
    target.mInputEdt = null;
    target.mCommitBtn = null;

    commitView.setOnClickListener(null);
    commitView = null;

    skipView.setOnClickListener(null);
    skipView = null;

    this.target = null;
  }
}
