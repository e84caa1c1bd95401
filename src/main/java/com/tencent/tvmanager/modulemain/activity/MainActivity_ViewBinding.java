/*
 * Binds views from a main-screen layout onto fields of a MainActivity and wires eight clickable
 * views to its handler methods, then undoes all of it in unbind. The constructor looks up each
 * view by resource id under the given source view. Butter Knife's Utils throws
 * IllegalStateException, with the quoted field or method description in the message, when an id is
 * absent or the view has the wrong type. The clickable views are also kept in private fields so
 * unbind can detach their listeners. Construct once with the activity and its root view, then call
 * unbind once; a second unbind throws.
 */
package com.tencent.tvmanager.modulemain.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.MainPageBottomLayout;
import com.tencent.tvmanager.base.view.SpotLightView;
import com.tencent.tvmanager.base.view.health.RadarView;
import com.tencent.tvmanager.base.view.score.QScoreView;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Activity receiving the bindings; it stays non-null until unbind, and null afterwards marks the
   * bindings as already cleared.
   */
  protected T target;

  /**
   * This and the seven View fields below are held only so unbind can remove each click listener;
   * none is read anywhere else here.
   */
  private View settingView;

  private View oneKeyExperienceView;

  private View safeDetectionFinishView;

  private View safeDetectionWhiteListView;

  private View appManagerView;

  private View netDetectionView;

  private View fileManagerView;

  private View appMarketView;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType does the lookup and the type cast in one step; the quoted description
    // is used only to build the exception message.
    target.mTencentLogo = Utils.findRequiredViewAsType(source, R.id.img_tencent_logo, "field 'mTencentLogo'", ImageView.class);
    target.mDiamondLayout = Utils.findRequiredViewAsType(source, R.id.layout_diamond, "field 'mDiamondLayout'", ViewGroup.class);
    // Kept as a plain View with no cast, so any view type under this id is accepted.
    target.mDiamondBgView = Utils.findRequiredView(source, R.id.layout_diamond_bg, "field 'mDiamondBgView'");
    target.mDiamondWaiKuang = Utils.findRequiredView(source, R.id.diamond_waikuang, "field 'mDiamondWaiKuang'");
    target.mDiamondImg = Utils.findRequiredViewAsType(source, R.id.img_diamond, "field 'mDiamondImg'", ImageView.class);
    target.mRadarView = Utils.findRequiredViewAsType(source, R.id.radarview, "field 'mRadarView'", RadarView.class);
    target.mSpotLightView = Utils.findRequiredViewAsType(source, R.id.spotlightview, "field 'mSpotLightView'", SpotLightView.class);
    target.mBreathImg = Utils.findRequiredViewAsType(source, R.id.img_breath, "field 'mBreathImg'", ImageView.class);
    target.mMainScrollNumLayout = Utils.findRequiredViewAsType(source, R.id.layout_main_scroll_num, "field 'mMainScrollNumLayout'", ViewGroup.class);
    target.mQScoreView = Utils.findRequiredViewAsType(source, R.id.score_view, "field 'mQScoreView'", QScoreView.class);
    target.mUnitText = Utils.findRequiredViewAsType(source, R.id.text_unit, "field 'mUnitText'", TextView.class);
    target.mResouceDescText = Utils.findRequiredViewAsType(source, R.id.text_resource_desc, "field 'mResouceDescText'", TextView.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mBottomLayout'", MainPageBottomLayout.class);
    target.mMainRightLayout = Utils.findRequiredViewAsType(source, R.id.layout_main_right, "field 'mMainRightLayout'", ViewGroup.class);
    target.mRightTextLayout = Utils.findRequiredViewAsType(source, R.id.layout_right_text, "field 'mRightTextLayout'", ViewGroup.class);
    target.mMainWordingText = Utils.findRequiredViewAsType(source, R.id.text_main_wording, "field 'mMainWordingText'", TextView.class);
    target.mFuWordingText = Utils.findRequiredViewAsType(source, R.id.text_fu_wording, "field 'mFuWordingText'", TextView.class);
    // This view both fills a field and gets a click handler, so it is looked up once untyped and
    // then cast. The description names both the field and the method so a missing id points at
    // both uses.
    view = Utils.findRequiredView(source, R.id.img_setting, "field 'mSettingImg' and method 'onSetting'");
    target.mSettingImg = Utils.castView(view, R.id.img_setting, "field 'mSettingImg'", ImageView.class);
    settingView = view;
    // Butter Knife's DebouncingOnClickListener shares one enabled flag across all its instances
    // and re-enables it with a post to the main thread. A second click on any of these views
    // before that post runs is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_one_key_experience, "field 'mOneKeyExperienceBtn' and method 'onOneKeyExperience'");
    target.mOneKeyExperienceBtn = Utils.castView(view, R.id.btn_one_key_experience, "field 'mOneKeyExperienceBtn'", Button.class);
    oneKeyExperienceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOneKeyExperience();
      }
    });
    target.mScanPathText = Utils.findRequiredViewAsType(source, R.id.text_scan_path, "field 'mScanPathText'", TextView.class);
    target.mMainRubbishCleanLayout = Utils.findRequiredViewAsType(source, R.id.layout_main_rubbish_clean, "field 'mMainRubbishCleanLayout'", ViewGroup.class);
    target.mRubbishSizeText = Utils.findRequiredViewAsType(source, R.id.text_rubbish_size, "field 'mRubbishSizeText'", TextView.class);
    target.mRubbishUnitText = Utils.findRequiredViewAsType(source, R.id.text_rubbish_unit, "field 'mRubbishUnitText'", TextView.class);
    target.mPageTitleText = Utils.findRequiredViewAsType(source, R.id.text_page_title, "field 'mPageTitleText'", TextView.class);
    target.mSafeDetectionLogoLayout = Utils.findRequiredViewAsType(source, R.id.layout_safe_detection_logo, "field 'mSafeDetectionLogoLayout'", ViewGroup.class);
    target.mRotateImg = Utils.findRequiredViewAsType(source, R.id.img_safe_rotate, "field 'mRotateImg'", ImageView.class);
    target.mAppLogoImg = Utils.findRequiredViewAsType(source, R.id.img_app_logo, "field 'mAppLogoImg'", ImageView.class);
    target.mAppScanImg = Utils.findRequiredViewAsType(source, R.id.img_app_scan, "field 'mAppScanImg'", ImageView.class);
    target.mAppScanProgressText = Utils.findRequiredViewAsType(source, R.id.text_app_scan_progress, "field 'mAppScanProgressText'", TextView.class);
    target.mElectricImg = Utils.findRequiredViewAsType(source, R.id.img_electric, "field 'mElectricImg'", ImageView.class);
    target.mSafeDetectionLayout = Utils.findRequiredViewAsType(source, R.id.layout_safe_detection_right, "field 'mSafeDetectionLayout'", ViewGroup.class);
    target.mSafeDetectionTextLayout = Utils.findRequiredViewAsType(source, R.id.layout_safe_detection_right_text, "field 'mSafeDetectionTextLayout'", ViewGroup.class);
    target.mSafeScanResultText = Utils.findRequiredViewAsType(source, R.id.text_safe_scan_result, "field 'mSafeScanResultText'", TextView.class);
    target.mSafeScanResultDescText = Utils.findRequiredViewAsType(source, R.id.text_safe_scan_result_desc, "field 'mSafeScanResultDescText'", TextView.class);
    // The finish button and the white-list button below both call onClickSafeDetection and pass
    // the clicked view, so the handler has to tell them apart by that view, for example by its id.
    view = Utils.findRequiredView(source, R.id.btn_safe_detection_finish, "field 'mSafeDetectionFinishBtn' and method 'onClickSafeDetection'");
    target.mSafeDetectionFinishBtn = Utils.castView(view, R.id.btn_safe_detection_finish, "field 'mSafeDetectionFinishBtn'", Button.class);
    safeDetectionFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSafeDetection(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_safe_detection_white_list, "field 'mSafeDetectionWhiteListBtn' and method 'onClickSafeDetection'");
    target.mSafeDetectionWhiteListBtn = Utils.castView(view, R.id.btn_safe_detection_white_list, "field 'mSafeDetectionWhiteListBtn'", Button.class);
    safeDetectionWhiteListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSafeDetection(v);
      }
    });
    target.mShieldImg = Utils.findRequiredViewAsType(source, R.id.img_shield, "field 'mShieldImg'", ImageView.class);
    target.mShieldLightImg = Utils.findRequiredViewAsType(source, R.id.img_shield_light, "field 'mShieldLightImg'", ImageView.class);
    // Only the RecyclerView itself is bound here; its adapter and items are not set in this class.
    target.mMenuRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mMenuRecyclerView'", RecyclerView.class);
    // From here on the layouts have no target field, only a handler, so the looked-up view is
    // never cast and any view type under the id is accepted.
    view = Utils.findRequiredView(source, R.id.layout_app_manager, "method 'onAppManager'");
    appManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAppManager();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_net_detection, "method 'onNetDetection'");
    netDetectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNetDetection();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_file_manager, "method 'onFileManager'");
    fileManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFileManager();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_app_market, "method 'onAppMarket'");
    appMarketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAppMarket();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local so the null check and the field clearing below work on one reference,
    // while this.target stays set until the very end.
    T target = this.target;
    // This guard makes a repeated unbind fail loudly instead of throwing NullPointerException on
    // the already-cleared listener views further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these assignments, any later access to these fields by the activity yields null. So
    // code that runs after unbind, such as delayed animations or callbacks, must check for null.
    target.mTencentLogo = null;
    target.mDiamondLayout = null;
    target.mDiamondBgView = null;
    target.mDiamondWaiKuang = null;
    target.mDiamondImg = null;
    target.mRadarView = null;
    target.mSpotLightView = null;
    target.mBreathImg = null;
    target.mMainScrollNumLayout = null;
    target.mQScoreView = null;
    target.mUnitText = null;
    target.mResouceDescText = null;
    target.mBottomLayout = null;
    target.mMainRightLayout = null;
    target.mRightTextLayout = null;
    target.mMainWordingText = null;
    target.mFuWordingText = null;
    target.mSettingImg = null;
    target.mOneKeyExperienceBtn = null;
    target.mScanPathText = null;
    target.mMainRubbishCleanLayout = null;
    target.mRubbishSizeText = null;
    target.mRubbishUnitText = null;
    target.mPageTitleText = null;
    target.mSafeDetectionLogoLayout = null;
    target.mRotateImg = null;
    target.mAppLogoImg = null;
    target.mAppScanImg = null;
    target.mAppScanProgressText = null;
    target.mElectricImg = null;
    target.mSafeDetectionLayout = null;
    target.mSafeDetectionTextLayout = null;
    target.mSafeScanResultText = null;
    target.mSafeScanResultDescText = null;
    target.mSafeDetectionFinishBtn = null;
    target.mSafeDetectionWhiteListBtn = null;
    target.mShieldImg = null;
    target.mShieldLightImg = null;
    target.mMenuRecyclerView = null;

    // Each listener is an anonymous class that captures target. Detaching it keeps the view from
    // holding the activity reachable, and the field is then nulled so this binding object drops
    // the view too.
    settingView.setOnClickListener(null);
    settingView = null;
    oneKeyExperienceView.setOnClickListener(null);
    oneKeyExperienceView = null;
    safeDetectionFinishView.setOnClickListener(null);
    safeDetectionFinishView = null;
    safeDetectionWhiteListView.setOnClickListener(null);
    safeDetectionWhiteListView = null;
    appManagerView.setOnClickListener(null);
    appManagerView = null;
    netDetectionView.setOnClickListener(null);
    netDetectionView = null;
    fileManagerView.setOnClickListener(null);
    fileManagerView = null;
    appMarketView.setOnClickListener(null);
    appMarketView = null;

    // Cleared last, so that any unbind call after this one hits the exception above.
    this.target = null;
  }
}
