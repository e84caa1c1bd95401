/*
 * Shows a TV guide screen with four tiles, each tied to a tutorial video: when a tile gains focus,
 * its URL is resolved and played in the video view, and when it loses focus, playback stops.
 * initViews wires up the focus listeners and the MediaPlayer listeners, which switch the screen
 * between the loading panel, the playing video and the failure text. onResume replays the video
 * for whichever tile already holds focus after a one-second delay. The lifecycle callbacks pause,
 * stop and finally suspend the video view.
 */
package com.tencent.tvmanager.moduleprojectionguide.fragment;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.TvApp;
import com.tencent.tvmanager.base.view.HexagonLoadingView;
import com.tencent.tvmanager.moduleprojectionguide.view.FixVideoView;

import unnamed.AppConfig;
import unnamed.BaseBindingFragment;
import unnamed.NetworkUtils;
import unnamed.ServerConfig;
import unnamed.StatReporter;
import unnamed.VideoUrlResolver;

public class ProjectionGuideFragment extends BaseBindingFragment implements View.OnFocusChangeListener {

    @BindView(R.id.guide_pic)
    ImageView mGuidePic;

    @BindView(R.id.guide_video)
    FixVideoView mGuideVideo;

    @BindView(R.id.wifi_tips)
    TextView mWiFiTips;

    @BindView(R.id.type_weishi)
    RelativeLayout mWishi;

    @BindView(R.id.type_book)
    RelativeLayout mBook;

    @BindView(R.id.type_game)
    RelativeLayout mGame;// 游戏 宫格

    @BindView(R.id.type_local_media)
    RelativeLayout mLocalMedia;// 本地媒体 宫格

    @BindView(R.id.loading_panel)
    RelativeLayout mLoadingPanel;// loading提示图


    @BindView(R.id.loading_video)
    HexagonLoadingView mLoadingView;//loading提示图


    @BindView(R.id.default_poster)
    RelativeLayout mDefaultPoster;//默认logo海报


    @BindView(R.id.video_default_tips)
    TextView mVideoTips;//视频加载失败提示


    @BindView(R.id.dian_sqcode)
    ImageView mSqcode;//扫码



    /**
     * ********************** 常量 **********************
     */
    private final String cctvVideoUrl = ServerConfig.address("guide_video_base", "http://video-guide.example/links/") + "tutorial_cctv";
    /**
     * Each URL is the address ServerConfig returns for the guide_video_base key plus a fixed
     * tutorial suffix. onFocusChange and playFocusedVideo map the four tile ids onto these URLs,
     * with type_weishi using the cctv one above.
     */
    private final String bookVideoUrl = ServerConfig.address("guide_video_base", "http://video-guide.example/links/") + "tutorial_book";
    private final String gameVideoUrl = ServerConfig.address("guide_video_base", "http://video-guide.example/links/") + "tutorial_game";// 游戏 视频地址
    private final String localVideoUrl = ServerConfig.address("guide_video_base", "http://video-guide.example/links/") + "tutorial_local";// 本地媒体 视频地址
    private final String shareHint = "手机相册、视频和音乐，与家人轻松分享";

    /**
     * Shown in mVideoTips by showLoadError.
     */
    private final String loadFailedText = "加载失败，请稍后重试 …";

     /**
     * ********************** 成员变量 **********************
     */

    private VideoUrlResolver videoUrlResolver = null;
    /**
     * Used only to post the delayed task in playFocusedVideo. The no-argument constructor binds it
     * to the Looper of the thread that builds the fragment, so that task runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    @Override
    protected void initView(Bundle savedInstanceState) {
        initViews();
        // playVideo dereferences this resolver, so no tile may start playback before this
        // assignment.
        videoUrlResolver = TvApp.getVideoUrlResolver(getActivity());

        //埋点统计：投屏指导界面启动
        StatReporter.report(810128);
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initViews() {

        // 焦点变化
        mWishi.setOnFocusChangeListener(this);
        mBook.setOnFocusChangeListener(this);
        mGame.setOnFocusChangeListener(this);
        mLocalMedia.setOnFocusChangeListener(this);

        // 异步准备 完成时的监听，视频准备完成后开始播放
        mGuideVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // isShown is false once the loading panel is GONE. A prepare that completes after
                // stopVideo or showLoadError has hidden the panel therefore does not start
                // playback.
                if (mLoadingView.isShown()) {
                    mLoadingView.stopLoading();
                    mLoadingPanel.setVisibility(View.GONE);
                    mGuideVideo.setVisibility(View.VISIBLE);
                    mp.start();
                    // Looping together with the completion listener below keeps the tutorial
                    // repeating.
                    mp.setLooping(true);
                }
            }
        });

        // 播放中发生错误的监听
        mGuideVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int arg1, int arg2) {
                Log.i("hahaha", "onError end i=" + arg1 + ",i1=" + arg2);
                showLoadError();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener, which would restart the failed player.
                return true;
            }
        });

        // 播放完成的监听
        mGuideVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.start();
            }
        });


        if (Build.VERSION.SDK_INT >= 17) {
            mGuideVideo.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(final MediaPlayer mediaPlayer,
                                      int what, int extra) {

                    switch (what) {
                        case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                            // Clears the default drawable set in playVideo, so the rendered frames
                            // become visible only once the first frame is drawn.
                            mGuideVideo.setBackgroundColor(Color.TRANSPARENT);// 播放开始
                            break;

                        // Buffering during playback brings the spinner back. BUFFERING_END hides
                        // it only if it is still on screen.
                        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                            //播放中断loading
                            mLoadingPanel.setVisibility(View.VISIBLE);
                            mLoadingView.startLoading();
                            break;

                        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                            if (mLoadingView.isShown()) {
                                mLoadingView.stopLoading();
                                mLoadingPanel.setVisibility(View.GONE);
                            }

                            break;
                    }
                    return false;
                }
            });
        }

        // Places the video surface above the window, so the surrounding layout cannot cover it.
        mGuideVideo.setZOrderOnTop(true);
        mLoadingView.setLoadingViewByType(2);
        // 获取wifi网络，显示网络信息
        if (!NetworkUtils.isConnected(getActivity())) {
            mWiFiTips.setText("使用投屏服务，请确保手机与电视在同一网络，当前电视未连接网络");
        } else {
            String ssidName = NetworkUtils.getNetworkName(getActivity());
            mWiFiTips.setText("使用投屏服务，请确保手机与电视在同一网络，当前电视所在网络 " + ssidName);
        }


        // 按渠道号显示不同的二维码
        String channelCode = AppConfig.getInstance().getChannel();
        // Channel codes select a QR drawable or hide the image. Any other code keeps whatever the
        // layout defines.
        if ("221141".equals(channelCode)) {
            mSqcode.setImageDrawable(activity.getResources().getDrawable(R.mipmap.guide_sqcode_public));
        } else if ("221137".equals(channelCode)) {
            mSqcode.setImageDrawable(activity.getResources().getDrawable(R.mipmap.shafa_sqcode_down));
        } else if ("221145".equals(channelCode)) {
            mSqcode.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps D-pad focus on the tiles. A tile that kept focus across pause gets no new focus
        // callback, so playFocusedVideo restarts its video.
        mGuideVideo.setFocusable(false);
        playFocusedVideo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_projection_guide;
    }


    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus reloads the URL from scratch each time, even when returning to the same
        // tile.
        if (hasFocus) {//获得焦点播放视频

            switch (view.getId()) {
                case R.id.type_weishi:
                    playVideo(cctvVideoUrl);
                    break;
                case R.id.type_book:
                    playVideo(bookVideoUrl);
                    break;
                case R.id.type_game:
                    playVideo(gameVideoUrl);
                    break;
                case R.id.type_local_media:
                    playVideo(localVideoUrl);
                    break;
            }

            //埋点统计：投屏指导界面，用户焦点落在其中一个类型宫格上
            StatReporter.report(810129);


        } else {//失去焦点停止播放

            // Every registered view stops playback on blur. The next tile's focus gain then starts
            // its own video.
            switch (view.getId()) {
                case R.id.type_weishi:
                    stopVideo();
                    break;
                case R.id.type_book:
                    stopVideo();
                    break;
                case R.id.type_game:
                    stopVideo();
                    break;
                case R.id.type_local_media:
                    stopVideo();
                    break;
            }
        }

    }


    /**
     * 播放视频
     *
     * @param videoId 视频地址
     */
    private void playVideo(String videoId) {
        // Undoes the state left by showLoadError. The loading panel stays visible until onPrepared
        // hides it.
        mVideoTips.setVisibility(View.GONE);
        mGuidePic.setVisibility(View.VISIBLE);
        mLoadingPanel.setVisibility(View.VISIBLE);//显示Loading
        mLoadingView.startLoading();
        String path = videoUrlResolver.resolve(videoId);
        mGuideVideo.setVideoPath(path);
        mGuideVideo.setVisibility(View.VISIBLE);
        // The default image serves as a placeholder until the rendering-start info clears it.
        mGuideVideo.setBackgroundDrawable(getResources().getDrawable(R.mipmap.project_guide_video_default));
    }


    private void stopVideo() {
        // 停止播放
        if (mLoadingView.isShown()) {
            mLoadingView.stopLoading();
            mLoadingPanel.setVisibility(View.GONE);
        }

        // Stopping releases the player. Hiding the view means a later onPrepared finds no visible
        // spinner and does nothing.
        mGuideVideo.stopPlayback();
        mGuideVideo.setVisibility(View.GONE);
    }


    /**
     * Swaps the video for the failure text. playVideo hides mVideoTips again.
     */
    private void showLoadError() {
        // Tears down the spinner, the video and the guide picture, leaving only the failure text.
        if (mLoadingView.isShown()) {
            mLoadingView.stopLoading();
            mLoadingPanel.setVisibility(View.GONE);
        }
        if (mGuideVideo != null) {
            mGuideVideo.stopPlayback();
            mGuideVideo.setVisibility(View.GONE);
        }
        if (mGuidePic != null) {
            mGuidePic.setVisibility(View.GONE);
        }

        if (mVideoTips != null) {
            mVideoTips.setText(loadFailedText);
            mVideoTips.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The first focused tile in the order weishi, book, game, local media wins, and nothing plays
     * if none has focus. The null checks cover the views being unbound during the 1000 ms delay.
     */
    private void playFocusedVideo(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != mWishi && mWishi.isFocused()) {
                    playVideo(cctvVideoUrl);
                } else if (null != mBook && mBook.isFocused()) {
                    playVideo(bookVideoUrl);
                } else if (null != mGame && mGame.isFocused()) {
                    playVideo(gameVideoUrl);
                } else if (null != mLocalMedia && mLocalMedia.isFocused()) {
                    playVideo(localVideoUrl);
                }
            }
        }, 1000);
    }


    @Override
    public void onPause() {
        super.onPause();

        if (mGuideVideo != null) {
            // Only pauses here. onResume then reloads the focused tile's video from the start via
            // setVideoPath.
            mGuideVideo.pause();
        }

    }

    @Override
    public void onStop() {
        super.onStop();

        if (mGuideVideo != null) {
            // Stopping and hiding on stop means a late prepare will not start audio in the
            // background.
            mGuideVideo.stopPlayback();
            mGuideVideo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        if (mGuideVideo != null) {
            // Suspends the video view before the superclass destroys the fragment.
            mGuideVideo.suspend();
        }

        super.onDestroy();
    }
}
