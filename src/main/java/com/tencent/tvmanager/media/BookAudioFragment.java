/*
 * Book-audio playback screen that shows a loading spinner, title and chapter, a cover image, a
 * play/pause icon and a seek bar with elapsed and total time. ActPlayer forwards loading, started,
 * progress and pause events to onError, onImageLoaded, onProgress and onMediaPause. These move
 * playState between 1 (starting), 2 (playing) and 3 (paused). The seek bar sends user drags back
 * to the shared executor. Hiding or destroying the fragment resets its state and views, so the
 * next item starts from zero.
 */
package com.tencent.tvmanager.media;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.tvmanager.R;

import java.text.DecimalFormat;

import mars.tvctrlserver.Media.IMediaExecutor;

import unnamed.AbstractCallback;
import unnamed.BookChapterInfo;
import unnamed.ImageConfig;
import unnamed.ImageLoader;
import unnamed.JsonUtil;
import unnamed.TvLogger;

public class BookAudioFragment extends AbstractCallback {


    @BindView(R.id.layout_screen_music)
    LinearLayout mScreenMusicLayout;
    @BindView(R.id.img_cover)
    ImageView mCoverImg;
    @BindView(R.id.text_music_author)
    TextView mMusicAuthorText;
    @BindView(R.id.text_music_name)
    TextView mMusicNameText;
    @BindView(R.id.timeline_music)
    SeekBar mMusicSeekBar;
    @BindView(R.id.text_music_cur_time)
    TextView mMusicCurTimeText;
    @BindView(R.id.text_music_totle_time)
    TextView mMusicTotleTimeText;
    @BindView(R.id.img_music_play)
    ImageView mMusicPlayImg;
    @BindView(R.id.music_loading)
    ProgressBar mMusicLoading;

    private String lastCoverUrl;
    private String storyDescription;

    private volatile int playState = 1; //1开始，2播放中，3暂停

    private IMediaExecutor mediaExecutor = null;
    /**
     * Set by the started event and cleared by resetState; isEnabled returns it, so ActPlayer
     * ignores the pause key before playback has begun.
     */
    private boolean started = false;
    /**
     * Description from the last loading event; onError compares against it to tell a new item from
     * a repeated loading event for the same one.
     */
    private String currentMediaId = null;

    public void setMediaExecutor(IMediaExecutor mediaExecutor) {
        this.mediaExecutor = mediaExecutor;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mMusicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Only user changes seek; the setProgress calls in onProgress also fire this
                // listener, but with fromUser false, so they are ignored.
                if (fromUser) {
                    if (mediaExecutor != null) {
                        mediaExecutor.actSeekTo(progress);
                    }
                    // While paused (state 3), a seek is followed by actPause, and the play icon is
                    // hidden.
                    if (playState == 3) {
                        mMusicPlayImg.setVisibility(View.INVISIBLE);
                        mediaExecutor.actPause();
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vote_screen_book;
    }

    @Override
    public void onError(String title, String json, String description) {

        TvLogger.logMessage("BookAudioFragment mediaLoading");

        // Loading shows the spinner and hides the play icon until a started or progress event
        // brings the icon back.
        showLoading(mMusicLoading);
        mMusicPlayImg.setVisibility(View.INVISIBLE);
        // Labels and progress are touched only when a different description arrives after an
        // earlier one; the first load, with currentMediaId still null, leaves them as they are.
        if (currentMediaId != null && !currentMediaId.equals(description)) {
            String[] str_s = json.split(":");
            if (str_s.length >= 2) {
                mMusicNameText.setText(str_s[1]);
            }
            if (str_s.length >= 4) {
                mMusicAuthorText.setText(str_s[3]);
            }

            mMusicCurTimeText.setText("00:00");
            mMusicTotleTimeText.setText("/00:00");
            mMusicAuthorText.setText("");
            mMusicNameText.setText("");
            mMusicSeekBar.setProgress(0);
        }

        currentMediaId = description;

        // Back to state 1, so the next onProgress hides the spinner and shows the icon.
        playState = 1;
    }

    @Override
    public void onImageLoaded(int mediaType, String title, String json, Bitmap cover) {

        TvLogger.logMessage("BookAudioFragment mediaStarted");

        started = true;

        // With a null json, bookInfo stays null and the name and chapter labels keep their current
        // text.
        BookChapterInfo bookInfo = null;
        if (json != null) {
            bookInfo = (BookChapterInfo) JsonUtil.fromJson(json, BookChapterInfo.class);
        }

        mMusicLoading.setVisibility(View.INVISIBLE);
        mMusicPlayImg.setImageResource(R.mipmap.ic_stop_music);
        mMusicPlayImg.setVisibility(View.VISIBLE);

        // The cover URL and story description are queried from the executor with 6 as the media
        // type, not taken from the json.
        String coverUrl = mediaExecutor.actGetWebStroyInfo(6, "STORY_PIC");
        storyDescription = mediaExecutor.actGetWebStroyInfo(6, "STORY_DESC");

        if (mMusicSeekBar != null) {
            mMusicSeekBar.setFocusable(true);
            // Focusing the seek bar lets the remote's left and right keys, which reach the focused
            // view first, move it as user changes.
            mMusicSeekBar.requestFocus();
        }

        if (bookInfo != null) {
            mMusicNameText.setText(bookInfo.bookName);
            mMusicAuthorText.setText(bookInfo.chapterName);
        }

        // The cover is reloaded only when the URL changes, so repeated started events do not
        // restart the image load; a null URL keeps the current cover.
        if (coverUrl != null && !coverUrl.equals(lastCoverUrl)) {
            lastCoverUrl = coverUrl;
            ImageConfig config = ImageLoader.placeholderOptions()
                    .setPlaceholderRes(R.mipmap.ic_default_book)
                    .setErrorRes(R.mipmap.ic_default_book)
                    .build();

            ImageLoader.load(lastCoverUrl, mCoverImg, config);
        }
    }

    @Override
    public void onProgress(int mediaType, int pos, int max) {

        // The first progress after loading (state 1) also hides the spinner, and the first after a
        // pause (state 3) restores the icon; any progress event then means playing.
        if (playState == 3) {
            mMusicPlayImg.setImageResource(R.mipmap.ic_stop_music);
            mMusicPlayImg.setVisibility(View.VISIBLE);
        } else if (playState == 1) {
            mMusicPlayImg.setImageResource(R.mipmap.ic_stop_music);
            mMusicPlayImg.setVisibility(View.VISIBLE);
            mMusicLoading.setVisibility(View.INVISIBLE);
        }
        playState = 2;

        mMusicCurTimeText.setText(formatTime(pos));
        mMusicTotleTimeText.setText("/" + formatTime(max));
        // setMax comes before setProgress, so pos is not clamped to the previous maximum.
        mMusicSeekBar.setMax(max);
        mMusicSeekBar.setProgress(pos);
    }

    @Override
    public void onMediaPause() {

        TvLogger.logMessage("BookAudioFragment mediaPause");

        // Only the first pause event swaps the icon; repeats leave it as it is.
        if (playState != 3) {
            mMusicPlayImg.setImageResource(R.mipmap.ic_play_music);
        }

        playState = 3;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // ActPlayer hides this fragment when it switches to another, so each later show starts
        // from empty labels and state 1.
        if (hidden) {
            resetState();
        }
    }

    /**
     * Clears playback state, then resets the labels, seek bar and cover only if the views are
     * bound; the null check on mMusicCurTimeText guards calls made while they are not.
     */
    private void resetState() {
        started = false;
        playState = 1;
        currentMediaId = null;
        if (mMusicCurTimeText != null) {
            mMusicCurTimeText.setText("00:00");
            mMusicTotleTimeText.setText("/00:00");
            mMusicAuthorText.setText("");
            mMusicNameText.setText("");
            mMusicSeekBar.setProgress(0);
            mCoverImg.setImageResource(R.mipmap.ic_default_book);
        }
    }

    @Override
    public boolean isEnabled() {
        return started;
    }

    @Override
    public void onDestroy() {
        TvLogger.logMessage("BookAudioFragment onDestroy");
        super.onDestroy();

        resetState();
    }

    /**
     * Milliseconds to mm:ss below one hour and h:mm:ss from one hour up, with the sub-second
     * remainder dropped: 75000 gives 01:15, and 3725000 gives hour 1, minute 2, second 5, so
     * 1:02:05.
     */
    private String formatTime(int time) {

        time = time / 1000;
        int hour = time / 60 / 60;
        int totle = (time - hour * 60 * 60) / 60;

        DecimalFormat df = new DecimalFormat("00");
        String minute = df.format(totle);
        String second = df.format(time - hour * 60 * 60 - totle * 60);
        return hour != 0 ? Integer.toString(hour) + ":" + minute + ":" + second : minute + ":" + second;
    }

    /**
     * The loading drawable, a square of the x31_0 dimension, is installed only when the bar is not
     * already visible, so repeated loading events do not restart it.
     */
    private void showLoading(ProgressBar view) {

        if (view.getVisibility() != View.VISIBLE) {

            int width = getResources().getDimensionPixelSize(R.dimen.x31_0);

            Drawable loadingDrawable = activity.getResources().getDrawable(R.drawable.music_loading);
            loadingDrawable.setBounds(0, 0, width, width);
            view.setIndeterminateDrawable(loadingDrawable);
            view.setVisibility(View.VISIBLE);
        }
    }
}
