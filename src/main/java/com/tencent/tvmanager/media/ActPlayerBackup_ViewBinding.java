/*
 * Finds the player screen's video, picture and music views in an inflated layout and stores them
 * in the matching fields of an ActPlayerBackup, then clears them on request. The constructor looks
 * up every view by resource id and casts it to the field's type, writing straight into the target.
 * unbind nulls the same fields and drops the target. unbind has to follow construction and works
 * once per instance; a second call throws.
 */
package com.tencent.tvmanager.media;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.HexagonLoadingView;

import de.hdodenhof.circleimageview.CircleImageView;

public class ActPlayerBackup_ViewBinding<T extends ActPlayerBackup> implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind, so null here means the bindings are already
     * cleared.
     */
    protected T target;

    @UiThread
    public ActPlayerBackup_ViewBinding(T target, View source) {
        // Kept first so unbind can find the object whose fields it must clear.
        this.target = target;

        // Each lookup is required: if the id is missing from the source layout, or the view there
        // is not the requested class, Butterknife throws, and the quoted field name ends up in
        // that error message.
        target.mScreenPicImg = Utils.findRequiredViewAsType(source, R.id.img_screen_pic, "field 'mScreenPicImg'", ImageView.class);
        target.mMediaLoading = Utils.findRequiredViewAsType(source, R.id.media_loading, "field 'mMediaLoading'", HexagonLoadingView.class);
        target.mScreenVideoLayout = Utils.findRequiredViewAsType(source, R.id.layout_screen_video, "field 'mScreenVideoLayout'", RelativeLayout.class);
        target.mVideoProgressLayout = Utils.findRequiredViewAsType(source, R.id.layout_video_progress, "field 'mVideoProgressLayout'", LinearLayout.class);
        target.mVideoSeekBar = Utils.findRequiredViewAsType(source, R.id.timeline_video, "field 'mVideoSeekBar'", SeekBar.class);
        target.mVideoNameText = Utils.findRequiredViewAsType(source, R.id.text_video_name, "field 'mVideoNameText'", TextView.class);
        target.mVideoCurTimeText = Utils.findRequiredViewAsType(source, R.id.text_video_cur_time, "field 'mVideoCurTimeText'", TextView.class);
        target.mVideoTotleTimeText = Utils.findRequiredViewAsType(source, R.id.text_video_totle_time, "field 'mVideoTotleTimeText'", TextView.class);
        target.mVideoPlayImg = Utils.findRequiredViewAsType(source, R.id.img_video_play, "field 'mVideoPlayImg'", ImageView.class);

        target.mSurfaceview = Utils.findRequiredViewAsType(source, R.id.surfaceview, "field 'mSurfaceview'", SurfaceView.class);

        target.mScreenMusicLayout = Utils.findRequiredViewAsType(source, R.id.layout_screen_music, "field 'mScreenMusicLayout'", LinearLayout.class);
        // Asked for only as a ViewGroup, so the layout may use any container type for this id.
        target.mMusicLeftLayout = Utils.findRequiredViewAsType(source, R.id.layout_music_left, "field 'mMusicLeftLayout'", ViewGroup.class);
        target.mMusicAlbumImg = Utils.findRequiredViewAsType(source, R.id.img_music_album, "field 'mMusicAlbumImg'", CircleImageView.class);
        target.mMusicAuthorText = Utils.findRequiredViewAsType(source, R.id.text_music_author, "field 'mMusicAuthorText'", TextView.class);
        target.mMusicNameText = Utils.findRequiredViewAsType(source, R.id.text_music_name, "field 'mMusicNameText'", TextView.class);
        target.mMusicSeekBar = Utils.findRequiredViewAsType(source, R.id.timeline_music, "field 'mMusicSeekBar'", SeekBar.class);
        target.mMusicCurTimeText = Utils.findRequiredViewAsType(source, R.id.text_music_cur_time, "field 'mMusicCurTimeText'", TextView.class);
        target.mMusicTotleTimeText = Utils.findRequiredViewAsType(source, R.id.text_music_totle_time, "field 'mMusicTotleTimeText'", TextView.class);
        target.mMusicPlayImg = Utils.findRequiredViewAsType(source, R.id.img_music_play, "field 'mMusicPlayImg'", ImageView.class);
        // The music spinner is a plain ProgressBar, while the screen-wide loader above is a
        // HexagonLoadingView, so the two need different layout elements.
        target.mMusicLoading = Utils.findRequiredViewAsType(source, R.id.music_loading, "field 'mMusicLoading'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Read once into a local so the null check and all the clearing act on the same reference.
        T target = this.target;
        // A second unbind lands here because the last step below leaves the target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling each field stops the target from holding views of a layout that is being torn
        // down.
        target.mScreenPicImg = null;
        target.mMediaLoading = null;
        target.mScreenVideoLayout = null;
        target.mVideoProgressLayout = null;
        target.mVideoSeekBar = null;
        target.mVideoNameText = null;
        target.mVideoCurTimeText = null;
        target.mVideoTotleTimeText = null;
        target.mVideoPlayImg = null;

        target.mSurfaceview = null;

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

        // Done last so a failure above leaves the binding still marked as active.
        this.target = null;
    }
}
