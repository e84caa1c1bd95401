/*
 * Binds LotteryActivity's annotated fields to views found under a given root view and routes
 * clicks on its four buttons to the activity's OnClick method. The constructor looks up each view,
 * casts it to the field's type and stores it on the target. The four clickable views are also kept
 * here so that unbind can detach their listeners. unbind clears every target field and listener
 * and may run only once; after that, the null checks on mStartBtn and mLuckyMonkeyPanelView in
 * LotteryActivity take effect.
 */
package com.tencent.tvmanager.moduleactivity.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.focuswidget.FocusButton;
import com.tencent.tvmanager.base.view.luckymonkeypanel.LuckyMonkeyPanelView;

public class LotteryActivity_ViewBinding<T extends LotteryActivity> implements Unbinder {
  /**
   * unbind sets this to null, and a null value marks the binding as already cleared.
   */
  protected T target;

  private View startBtnView;

  private View seeRuleBtnView;

  private View ruleZoomBtnView;

  private View skipBtnView;

  @UiThread
  public LotteryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception whose message uses this description when the id is
    // missing under source, so the layout and the activity's fields must stay in step.
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'mStartBtn' and method 'OnClick'");
    target.mStartBtn = Utils.castView(view, R.id.btn_start, "field 'mStartBtn'", FocusButton.class);
    startBtnView = view;
    // The debouncing listener filters rapid repeated clicks before forwarding them to OnClick,
    // which dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_see_rule, "field 'mSeeRuleBtn' and method 'OnClick'");
    target.mSeeRuleBtn = Utils.castView(view, R.id.btn_see_rule, "field 'mSeeRuleBtn'", Button.class);
    seeRuleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rule_zoom, "field 'mRuleZoomBtn' and method 'OnClick'");
    target.mRuleZoomBtn = Utils.castView(view, R.id.btn_rule_zoom, "field 'mRuleZoomBtn'", Button.class);
    ruleZoomBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_skip, "field 'mSkipBtn' and method 'OnClick'");
    target.mSkipBtn = Utils.castView(view, R.id.btn_skip, "field 'mSkipBtn'", Button.class);
    skipBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // These views have no click binding, so each one is looked up and cast in one call and needs
    // no saved reference.
    target.mLuckyMonkeyPanelView = Utils.findRequiredViewAsType(source, R.id.lucky_panel, "field 'mLuckyMonkeyPanelView'", LuckyMonkeyPanelView.class);
    target.mFullRuleImg = Utils.findRequiredViewAsType(source, R.id.img_full_rule, "field 'mFullRuleImg'", ImageView.class);
    target.mRuleImg = Utils.findRequiredViewAsType(source, R.id.img_rule, "field 'mRuleImg'", ImageView.class);
    target.mWordingImg = Utils.findRequiredViewAsType(source, R.id.img_wording, "field 'mWordingImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws IllegalStateException instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mStartBtn = null;
    target.mSeeRuleBtn = null;
    target.mRuleZoomBtn = null;
    target.mSkipBtn = null;
    target.mLuckyMonkeyPanelView = null;
    target.mFullRuleImg = null;
    target.mRuleImg = null;
    target.mWordingImg = null;

    // The listeners are removed through the saved views because the target's fields were already
    // set to null above.
    startBtnView.setOnClickListener(null);
    startBtnView = null;
    seeRuleBtnView.setOnClickListener(null);
    seeRuleBtnView = null;
    ruleZoomBtnView.setOnClickListener(null);
    ruleZoomBtnView = null;
    skipBtnView.setOnClickListener(null);
    skipBtnView = null;

    this.target = null;
  }
}
