/*
 * Connects the playback views of a video layout to fields of a VideoFragment and clears them
 * again. The constructor looks each view up by id under `source` and stores it with its expected
 * type. `unbind` nulls every field and the `target` reference, so it may run only once. The
 * fragment's own code guards several of these fields against null, because it can run after
 * `unbind` has cleared them.
 */
package com.tencent.tvmanager.media;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.HexagonLoadingView;

public class VideoFragment_ViewBinding<T extends VideoFragment> implements Unbinder {
  /**
   * The bound fragment. A null value means `unbind` has already been called.
   */
  protected T target;

  @UiThread
  public VideoFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or has the wrong view type. The quoted field name
    // appears only in that error.
    target.mVideoProgressLayout = Utils.findRequiredViewAsType(source, R.id.layout_video_progress, "field 'mVideoProgressLayout'", LinearLayout.class);
    target.mVideoSeekBar = Utils.findRequiredViewAsType(source, R.id.timeline_video, "field 'mVideoSeekBar'", SeekBar.class);
    target.mVideoNameText = Utils.findRequiredViewAsType(source, R.id.text_video_name, "field 'mVideoNameText'", TextView.class);
    target.mVideoCurTimeText = Utils.findRequiredViewAsType(source, R.id.text_video_cur_time, "field 'mVideoCurTimeText'", TextView.class);
    target.mVideoTotleTimeText = Utils.findRequiredViewAsType(source, R.id.text_video_totle_time, "field 'mVideoTotleTimeText'", TextView.class);
    target.mVideoPlayImg = Utils.findRequiredViewAsType(source, R.id.img_video_play, "field 'mVideoPlayImg'", ImageView.class);
    target.mMediaLoading = Utils.findRequiredViewAsType(source, R.id.media_loading, "field 'mMediaLoading'", HexagonLoadingView.class);
    target.mMaskImg = Utils.findRequiredViewAsType(source, R.id.img_mask, "field 'mMaskImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second `unbind` throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVideoProgressLayout = null;
    target.mVideoSeekBar = null;
    target.mVideoNameText = null;
    target.mVideoCurTimeText = null;
    target.mVideoTotleTimeText = null;
    target.mVideoPlayImg = null;
    target.mMediaLoading = null;
    target.mMaskImg = null;

    // Dropping the reference releases the fragment and marks this binding as used.
    this.target = null;
  }
}
