/*
 * Fills the fragment's twelve view fields with views looked up by id under a root view, and nulls
 * them all again on unbind. Each lookup goes through Butter Knife's findRequiredViewAsType, which
 * fails with the quoted field name if the view is missing or of the wrong type. The fields are
 * written directly, which works because they are package-private in the same package.
 */
package com.tencent.tvmanager.moduleprojectionguide.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.HexagonLoadingView;
import com.tencent.tvmanager.moduleprojectionguide.view.FixVideoView;

public class ProjectionGuideFragment_ViewBinding<T extends ProjectionGuideFragment>
    implements Unbinder {
  protected T target;

  @UiThread
  public ProjectionGuideFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mGuidePic = Utils.findRequiredViewAsType(source, R.id.guide_pic, "field 'mGuidePic'", ImageView.class);
    target.mGuideVideo = Utils.findRequiredViewAsType(source, R.id.guide_video, "field 'mGuideVideo'", FixVideoView.class);
    target.mWiFiTips = Utils.findRequiredViewAsType(source, R.id.wifi_tips, "field 'mWiFiTips'", TextView.class);
    target.mWishi = Utils.findRequiredViewAsType(source, R.id.type_weishi, "field 'mWishi'", RelativeLayout.class);
    target.mBook = Utils.findRequiredViewAsType(source, R.id.type_book, "field 'mBook'", RelativeLayout.class);
    target.mGame = Utils.findRequiredViewAsType(source, R.id.type_game, "field 'mGame'", RelativeLayout.class);
    target.mLocalMedia = Utils.findRequiredViewAsType(source, R.id.type_local_media, "field 'mLocalMedia'", RelativeLayout.class);
    target.mLoadingPanel = Utils.findRequiredViewAsType(source, R.id.loading_panel, "field 'mLoadingPanel'", RelativeLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_video, "field 'mLoadingView'", HexagonLoadingView.class);
    target.mDefaultPoster = Utils.findRequiredViewAsType(source, R.id.default_poster, "field 'mDefaultPoster'", RelativeLayout.class);
    target.mVideoTips = Utils.findRequiredViewAsType(source, R.id.video_default_tips, "field 'mVideoTips'", TextView.class);
    target.mSqcode = Utils.findRequiredViewAsType(source, R.id.dian_sqcode, "field 'mSqcode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGuidePic = null;
    target.mGuideVideo = null;
    target.mWiFiTips = null;
    target.mWishi = null;
    target.mBook = null;
    target.mGame = null;
    target.mLocalMedia = null;
    target.mLoadingPanel = null;
    target.mLoadingView = null;
    target.mDefaultPoster = null;
    target.mVideoTips = null;
    target.mSqcode = null;

    // Dropping the target reference lets the fragment be collected even if this binding object
    // outlives it.
    this.target = null;
  }
}
