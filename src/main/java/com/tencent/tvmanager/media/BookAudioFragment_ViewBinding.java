/*
 * Binds BookAudioFragment's nine view fields from the inflated layout by id and clears them on
 * unbind. Each lookup goes through findRequiredViewAsType, which throws if the id is missing or
 * the view has the wrong type, so the layout must provide all nine. After unbind, the fragment's
 * view fields are null, and resetState guards its view updates with a null check on
 * mMusicCurTimeText. Calling unbind twice throws IllegalStateException, because the first call
 * clears the target reference at its end.
 */
package com.tencent.tvmanager.media;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.tvmanager.R;

public class BookAudioFragment_ViewBinding<T extends BookAudioFragment> implements Unbinder {
  /**
   * Held between construction and unbind; null marks the bindings as already cleared.
   */
  protected T target;

  @UiThread
  public BookAudioFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name appears in the exception message when the view is missing or mistyped.
    target.mScreenMusicLayout = Utils.findRequiredViewAsType(source, R.id.layout_screen_music, "field 'mScreenMusicLayout'", LinearLayout.class);
    target.mCoverImg = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'mCoverImg'", ImageView.class);
    target.mMusicAuthorText = Utils.findRequiredViewAsType(source, R.id.text_music_author, "field 'mMusicAuthorText'", TextView.class);
    target.mMusicNameText = Utils.findRequiredViewAsType(source, R.id.text_music_name, "field 'mMusicNameText'", TextView.class);
    target.mMusicSeekBar = Utils.findRequiredViewAsType(source, R.id.timeline_music, "field 'mMusicSeekBar'", SeekBar.class);
    target.mMusicCurTimeText = Utils.findRequiredViewAsType(source, R.id.text_music_cur_time, "field 'mMusicCurTimeText'", TextView.class);
    target.mMusicTotleTimeText = Utils.findRequiredViewAsType(source, R.id.text_music_totle_time, "field 'mMusicTotleTimeText'", TextView.class);
    target.mMusicPlayImg = Utils.findRequiredViewAsType(source, R.id.img_music_play, "field 'mMusicPlayImg'", ImageView.class);
    target.mMusicLoading = Utils.findRequiredViewAsType(source, R.id.music_loading, "field 'mMusicLoading'", ProgressBar.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mScreenMusicLayout = null;
    target.mCoverImg = null;
    target.mMusicAuthorText = null;
    target.mMusicNameText = null;
    target.mMusicSeekBar = null;
    target.mMusicCurTimeText = null;
    target.mMusicTotleTimeText = null;
    target.mMusicPlayImg = null;
    target.mMusicLoading = null;

    // Clearing the target last lets a second unbind detect that the bindings are gone.
    this.target = null;
  }
}
