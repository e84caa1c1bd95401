/*
 * Wires a VirusHolder to its card layout. The constructor looks up each required child view by id,
 * stores it in the holder's fields, and attaches debounced click listeners that forward to
 * onUninstall and onAddWhiteList. unbind reverses this by clearing the fields and the listeners,
 * and it may run only once per binding.
 */
package com.tencent.tvmanager.modulesafe.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.VirusCardRelativeLayout;

public class VirusHolder_ViewBinding<T extends VirusHolder> implements Unbinder {
  protected T target;

  /**
   * The button view is kept here so that unbind can detach its listener after the holder's own
   * field is cleared.
   */
  private View uninstallView;

  private View addWhiteListView;

  @UiThread
  public VirusHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type makes the lookup fail with a message naming the
    // field, so a layout lacking any of these views cannot be bound.
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'mLayout'", VirusCardRelativeLayout.class);
    target.mIconImg = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'mIconImg'", ImageView.class);
    target.mAppName = Utils.findRequiredViewAsType(source, R.id.text_app_name, "field 'mAppName'", TextView.class);
    target.mVirusTypeText = Utils.findRequiredViewAsType(source, R.id.text_virus_type, "field 'mVirusTypeText'", TextView.class);
    target.mVirusLevelImg = Utils.findRequiredViewAsType(source, R.id.img_virus_level, "field 'mVirusLevelImg'", ImageView.class);
    target.mDescText = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'mDescText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_uninstall, "field 'mUninstallBtn' and method 'onUninstall'");
    target.mUninstallBtn = Utils.castView(view, R.id.btn_uninstall, "field 'mUninstallBtn'", Button.class);
    uninstallView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has finished
    // posting, so a double press does not start two uninstall prompts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUninstall();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_white_list, "field 'mAddWhiteListBtn' and method 'onAddWhiteList'");
    target.mAddWhiteListBtn = Utils.castView(view, R.id.btn_add_white_list, "field 'mAddWhiteListBtn'", Button.class);
    addWhiteListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddWhiteList();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLayout = null;
    target.mIconImg = null;
    target.mAppName = null;
    target.mVirusTypeText = null;
    target.mVirusLevelImg = null;
    target.mDescText = null;
    target.mUninstallBtn = null;
    target.mAddWhiteListBtn = null;

    uninstallView.setOnClickListener(null);
    uninstallView = null;
    addWhiteListView.setOnClickListener(null);
    addWhiteListView = null;

    this.target = null;
  }
}
