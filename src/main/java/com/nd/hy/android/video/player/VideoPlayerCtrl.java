/*
 * Controls one VideoPlayer at a time. playVideo builds and starts a player whose delegate reports
 * the host activity, full-screen state and finish requests back to this object. When the player
 * application starts, it opens the content, feeding exercise data first when present and then the
 * video list. stop pauses the player and stops it asynchronously with this object as the release
 * listener. released then clears the player, optionally finishes the activity, closes the stopping
 * dialog and announces the end for event-driven playback.
 */
package com.nd.hy.android.video.player;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.video.player.log.Logger;
import com.nd.hy.android.video.player.model.MessageType;
import com.nd.hy.android.video.player.model.PlayData;
import com.nd.hy.android.video.player.util.VideoWindowSizeUtil;
import com.nd.hy.android.video.player.view.widget.CusLoadingDialog;
import com.nd.sdp.ele.android.video.ContentProvider;
import com.nd.sdp.ele.android.video.VideoConfiguration;
import com.nd.sdp.ele.android.video.VideoDelegate;
import com.nd.sdp.ele.android.video.VideoPlayer;
import com.nd.sdp.ele.android.video.core.listener.OnContentLoadingListener;
import com.nd.sdp.ele.android.video.core.listener.OnVideoPlayerReleaseListener;
import com.nd.sdp.ele.android.video.exercise.VideoExercisePlayer;
import com.nd.sdp.ele.android.video.exercise.VideoExerciseProvider;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.lang.ref.WeakReference;

/**
 * 视频播放控件控制器，制定不同场景下的播放控制策略
 */
public class VideoPlayerCtrl implements OnVideoPlayerReleaseListener {

    private VideoPlayer mVideoPlayer;
    /**
     * Decides whether released finishes the activity. Only the three-argument playVideo sets it,
     * and it keeps its last value across later calls.
     */
    private boolean mIsFinishActivity = false;
    /**
     * Full-screen state reported through the delegate; it is only consulted when the play data
     * enables mini screen.
     */
    private boolean mIsFullScreen = false;
    private PlayData mPlayData;
    /**
     * Weak references keep the controller from holding the activity alive; get may return null
     * once the activity is gone.
     */
    private WeakReference<FragmentActivity> mWrActivity;
    private WeakReference<FrameLayout> mWrFrameLayout;
    private VideoDelegate mVideoDelegate;
    /**
     * Non-null from the moment stop shows the dialog until released dismisses it, which also keeps
     * stop from showing a second one.
     */
    private ProgressDialog mStopVideoPlayerDialog;

    public VideoPlayerCtrl() {
        if(Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 播放
     *
     * @param playData          播放视频包含的信息
     * @param isFinishActivity  播放结束是否关闭activity
     */
    public void playVideo(FragmentActivity activity, PlayData playData, boolean isFinishActivity) {
        this.mIsFinishActivity = isFinishActivity;
        playVideo(activity, playData);
    }

    /**
     * 播放
     *
     * @param playData          播放视频包含的信息
     */
    public void playVideo(FragmentActivity activity, PlayData playData) {
        mPlayData = playData;
        mWrActivity = new WeakReference<>(activity);

        //播放器配置
        VideoConfiguration videoConfiguration = new VideoConfiguration.Builder()
                .setPluginPath(playData.getPluginConfig())
                .build();

        //设置VideoPlayer的AppDelegate
        mVideoDelegate = new VideoDelegate<PlayData>(playData) {

            @Override
            public Context getContext() {
                return mWrActivity.get();
            }

            @Override
            public FragmentManager getFragmentManager() {
                return playData.getFragmentManager();
            }

            @Override
            public boolean isFullScreen() {
                // Without mini-screen support, the player is treated as always full screen.
                if (playData.enableMiniScreen()) {
                    return mIsFullScreen;
                }
                return true;
            }

            @Override
            public void setFullScreen(boolean isFullScreen) {
                mIsFullScreen = isFullScreen;
                try {
                    // mPlayData is the latest data given to playVideo, while playData is the data
                    // this delegate was built with. For event-driven mini-screen playback the new
                    // state is broadcast; in every other case, a full-screen change in either
                    // direction stops the player.
                    if (MessageType.EVENT == mPlayData.getMessageType() && playData.enableMiniScreen()) {
                        MapScriptable<String, Object> mapScriptable = new MapScriptable<>();
                        mapScriptable.put("isFullScreen", isFullScreen);
                        AppFactory.instance().triggerEvent(getContext(), "sdp_event_set_fullscreen", mapScriptable);
                    } else {
                        stop();
                    }
                } catch (NullPointerException e) {
                    // A NullPointerException anywhere in this path is logged and swallowed, so the
                    // player callback does not crash.
                    Logger.printStackTrace(e);
                }
            }

            @Override
            public void finish(VideoPlayer videoPlayer) {
                stop();
            }
        };

        //创建VideoPlayer
        mVideoPlayer = new VideoPlayer.Builder()
                .setAppDelegate(mVideoDelegate)
                .setContainerId(playData.getFrameLayout().getId())
                .setConfiguration(videoConfiguration)
                .build();

        //设置播放器启动监听
        mVideoPlayer.setOnVideoPlayerListener(new PluginApplication.OnApplicationListener<VideoPlayer>() {

            @Override
            public void onApplicationStart(VideoPlayer videoPlayer) {
                // The player may already have been released and nulled by the time it starts, in
                // which case nothing is opened.
                if (mVideoPlayer != null) {
                    mVideoPlayer.open(new ContentProvider() {
                        // Exercise data is opened only when it is present with at least one
                        // question; the video list is handed over in every case.
                        @Override
                        public void load(OnContentLoadingListener listener) {

                            //检查是否是练习视频，若是将其数据填入练习Player
                            if (null != playData.getVideoExercise()
                                    && null != playData.getVideoExercise().getVideoQuestions()
                                    && playData.getVideoExercise().getVideoQuestions().size() > 0) {
                                VideoExercisePlayer.get(videoPlayer.getAppId()).open(new VideoExerciseProvider() {
                                    @Override
                                    public void load(OnVideoExerciseLoadListener listener) {
                                        listener.onLoadComplete(playData.getVideoExercise());
                                    }
                                });
                            }
                            listener.onContentLoadingComplete(playData.getVideos());
                        }
                    });
                }
            }

            @Override
            public void onApplicationStop(VideoPlayer videoPlayer) {

            }
        });

        //设置缩放模式
        mVideoPlayer.setScale(playData.getScaleType());
        mVideoPlayer.setCoverUrl(playData.getCoverUrl());
        //调试日志开关
        mVideoPlayer.enableDebugLog(playData.isDebug());
        //设置视频校验策略
        mVideoPlayer.setVideoCheckStrategyFlag(0);
        //启动VideoPlayer
        mVideoPlayer.start();
        //根据实际容器大小计算videoPlayer宽高
        VideoWindowSizeUtil.getInitSize(activity, playData.getFrameLayout());
    }

    /**
     * 关闭播放器
     */
    public void stop() {
        if (mVideoPlayer != null) {
            mVideoPlayer.pause();

            // Release is asynchronous: released runs later as the callback and clears the player
            // reference there.
            mVideoPlayer.stopAsync(this);
        }

        //显示正在关闭的Dialog
        if (mVideoPlayer != null && mStopVideoPlayerDialog == null
                && mIsFinishActivity && mWrActivity.get() != null) {
            // The closing dialog appears only when a player exists, none is already showing, the
            // activity should finish afterwards and it is still reachable.
            mStopVideoPlayerDialog = CusLoadingDialog.getDialog(mWrActivity.get(), R.string.plt_vd_stop_video_player, false);
            mStopVideoPlayerDialog.show();
        }
    }


    /**
     * 设置该视频的显示状态（全屏/非全屏）
     *
     * @param isFullScreen 全屏
     */
    public void setFullScreen(boolean isFullScreen) {
        if (mVideoPlayer != null && mVideoDelegate != null) {
            mVideoDelegate.setFullScreen(isFullScreen);
        }
    }

    @Override
    public void released() {
        // Cleared first, so a later stop or setFullScreen sees no player and does nothing.
        mVideoPlayer = null;
        // Finishing the activity and hiding the frame happen only in finish-on-end mode, before
        // the dialog is dismissed.
        if (mIsFinishActivity) {
            mWrActivity.get().finish();
            mPlayData.getFrameLayout().setVisibility(View.GONE);
        }
        if (mStopVideoPlayerDialog != null) {
            mStopVideoPlayerDialog.dismiss();
            mStopVideoPlayerDialog = null;
        }

        // The finished event goes out only for event-driven playback and only while the activity
        // is still reachable, since the activity is the context the event is triggered on.
        if (MessageType.EVENT == mPlayData.getMessageType()
                && mWrActivity != null && mWrActivity.get() != null) {
            AppFactory.instance().triggerEvent(mWrActivity.get(), "sdp_event_player_finished", new MapScriptable<>());
        }
    }
}
