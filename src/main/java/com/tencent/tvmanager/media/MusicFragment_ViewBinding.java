/*
 * Connects the views of a music screen layout to fields of a MusicFragment, and later disconnects
 * them. The constructor looks up each view by its resource id under `source` and stores it in the
 * matching field with the expected type. `unbind` sets those same fields and the `target`
 * reference back to null. The binding is therefore good for exactly one `unbind` call after
 * construction, and a second call throws.
 */
package com.tencent.tvmanager.media;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.tvmanager.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MusicFragment_ViewBinding<T extends MusicFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled. It is set by the constructor and cleared by `unbind`,
   * and a null value marks the binding as already released.
   */
  protected T target;

  @UiThread
  public MusicFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Butter Knife's `findRequiredViewAsType` throws if the id is absent or the view has another
    // type. The quoted field name is used only in that error message, so every view below must
    // exist in the layout.
    target.mScreenMusicLayout = Utils.findRequiredViewAsType(source, R.id.layout_screen_music, "field 'mScreenMusicLayout'", LinearLayout.class);
    target.mMusicLeftLayout = Utils.findRequiredViewAsType(source, R.id.layout_music_left, "field 'mMusicLeftLayout'", ViewGroup.class);
    target.mMusicAlbumImg = Utils.findRequiredViewAsType(source, R.id.img_music_album, "field 'mMusicAlbumImg'", CircleImageView.class);
    target.mMusicAuthorText = Utils.findRequiredViewAsType(source, R.id.text_music_author, "field 'mMusicAuthorText'", TextView.class);
    target.mMusicNameText = Utils.findRequiredViewAsType(source, R.id.text_music_name, "field 'mMusicNameText'", TextView.class);
    target.mMusicSeekBar = Utils.findRequiredViewAsType(source, R.id.timeline_music, "field 'mMusicSeekBar'", SeekBar.class);
    target.mMusicCurTimeText = Utils.findRequiredViewAsType(source, R.id.text_music_cur_time, "field 'mMusicCurTimeText'", TextView.class);
    target.mMusicTotleTimeText = Utils.findRequiredViewAsType(source, R.id.text_music_totle_time, "field 'mMusicTotleTimeText'", TextView.class);
    target.mMusicPlayImg = Utils.findRequiredViewAsType(source, R.id.img_music_play, "field 'mMusicPlayImg'", ImageView.class);
    target.mMusicLoading = Utils.findRequiredViewAsType(source, R.id.music_loading, "field 'mMusicLoading'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Null here means `unbind` already ran, so a repeated call fails loudly instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mScreenMusicLayout = null;
    target.mMusicLeftLayout = null;
    target.mMusicAlbumImg = null;
    target.mMusicAuthorText = null;
    target.mMusicNameText = null;
    target.mMusicSeekBar = null;
    target.mMusicCurTimeText = null;
    target.mMusicTotleTimeText = null;
    target.mMusicPlayImg = null;
    target.mMusicLoading = null;

    // Dropping the reference releases the fragment and arms the guard above for any later call.
    this.target = null;
  }
}
