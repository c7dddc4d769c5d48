package com.nd.sdp.ele.android.video;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.plugin.frame.IPluginApplication;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.PluginManager;
import com.nd.sdp.ele.android.video.common.log.Logger;
import com.nd.sdp.ele.android.video.core.NotificationService;
import com.nd.sdp.ele.android.video.core.listener.OnContentLoadingListener;
import com.nd.sdp.ele.android.video.core.listener.OnVideoPlayerReleaseListener;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.core.system.Volume;
import com.nd.sdp.ele.android.video.engine.AbsVideoEngine;
import com.nd.sdp.ele.android.video.engine.VideoEngineManager;
import com.nd.sdp.ele.android.video.engine.model.EngineType;
import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;
import com.nd.sdp.ele.android.video.engine.model.PlayErrorType;
import com.nd.sdp.ele.android.video.engine.model.ScaleType;
import com.nd.sdp.ele.android.video.engine.model.VideoState;
import com.nd.sdp.ele.android.video.engine.widget.VideoView;
import com.nd.sdp.ele.android.video.strategy.VideoCheckStrategy;
import com.nd.sdp.ele.android.video.tools.LogUtil;
import com.nd.sdp.ele.android.video.tools.VideoCategoryHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import rx.android.schedulers.AndroidSchedulers;

/**
 * A video player: the plugins of its configuration (in the container of its host) around an
 * engine. Once its plugins are up, the host {@link #open}s it with a {@link ContentProvider}; the
 * player picks the video to play among those given (the best definition and sound track first,
 * checked first when a check strategy is set), plays it and tells its plugins each step through
 * its {@link NotificationService}.
 */
public class VideoPlayer extends IPluginApplication implements AbsVideoEngine.OnEngineStateListener {

    private static int sIndex;

    private final String mAppId;
    private final VideoDelegate mAppDelegate;
    private final int mContainerId;
    private final PluginApplication<VideoPlayer> mPluginApplication;
    private final NotificationService mNotificationService;
    private AbsVideoEngine mVideoEngine;
    private List<Video> mVideoList;
    private Video mActiveVideo;
    private VideoState mVideoState = VideoState.Stop;
    private Bundle mArguments;
    private String mCoverUrl;
    private View mCoverView;
    private ScaleType mScaleType = ScaleType.FitOriginal;
    private int mVideoCheckStrategyFlag = VideoCheckStrategy.NO_CHECK;
    private PluginApplication.OnApplicationListener<VideoPlayer> mOnVideoPlayerListener;
    private ContentProvider mPendingContentProvider;

    private VideoPlayer(Builder builder) {
        sIndex++;
        mAppId = VideoPlayer.class.getName() + sIndex;
        mAppDelegate = builder.mAppDelegate;
        mContainerId = builder.mContainerId;
        if (mAppDelegate == null || mContainerId == 0) {
            throw new IllegalArgumentException("a video player needs its host and a container");
        }
        VideoConfiguration configuration = builder.mConfiguration != null ? builder.mConfiguration
                : new VideoConfiguration.Builder().build();
        mNotificationService = NotificationService.newInstance(mAppId, this);
        mPluginApplication = new PluginApplication<>(this, configuration.getPluginPath());
        mPluginApplication.setOnApplicationListener(new PluginApplication.OnApplicationListener<VideoPlayer>() {
            @Override
            public void onApplicationStart(VideoPlayer application) {
                if (mOnVideoPlayerListener != null) {
                    mOnVideoPlayerListener.onApplicationStart(application);
                }
                ContentProvider pending = mPendingContentProvider;
                mPendingContentProvider = null;
                open(pending);
            }

            @Override
            public void onApplicationStop(VideoPlayer application) {
                mPendingContentProvider = null;
                if (mOnVideoPlayerListener != null) {
                    mOnVideoPlayerListener.onApplicationStop(application);
                }
            }
        });
    }

    public void start() {
        start(EngineType.ORIGINAL);
    }

    public void start(EngineType engineType) {
        mVideoEngine = VideoEngineManager.create(getContext(), engineType);
        mVideoEngine.setScaleType(mScaleType);
        mVideoEngine.setOnEngineStateListener(this);
        mPluginApplication.start(mContainerId);
    }

    public void setOnVideoPlayerListener(PluginApplication.OnApplicationListener<VideoPlayer> listener) {
        mOnVideoPlayerListener = listener;
    }

    /**
     * Asks the provider for the videos and plays the best one. Before {@link #start} there is
     * nothing to play into, and nothing is asked; a provider given after it, before the plugins
     * have started, is opened once they have.
     */
    public void open(ContentProvider contentProvider) {
        if (contentProvider == null || getPluginManager() == null) {
            return;
        }
        if (!mPluginApplication.isIsReady()) {
            mPendingContentProvider = contentProvider;
            return;
        }
        bindDefaultView();
        contentProvider.load(new OnContentLoadingListener() {
            @Override
            public void onContentLoadingStart() {
            }

            @Override
            public void onContentLoadingComplete(List<Video> videoList) {
                // the engine and its view are the main thread's; a provider may answer on its own
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    onContentLoaded(videoList);
                } else {
                    new Handler(Looper.getMainLooper()).post(() -> onContentLoaded(videoList));
                }
            }

            @Override
            public void onContentLoadingFailed(Exception e) {
                mNotificationService.onContentLoadingFailed(e);
                onNoVideo();
            }
        });
    }

    /**
     * Where no plugin gave the engine a video view, the picture goes on one of the player's own,
     * under the plugins' views in its container.
     */
    private void bindDefaultView() {
        if (mVideoEngine == null || mVideoEngine.hasView() || !(getContext() instanceof Activity)) {
            return;
        }
        View container = ((Activity) getContext()).findViewById(mContainerId);
        if (container instanceof ViewGroup) {
            VideoView videoView = new VideoView(getContext());
            ((ViewGroup) container).addView(videoView, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mVideoEngine.onBindView(videoView, (ViewGroup) container);
        }
    }

    private void onContentLoaded(List<Video> videos) {
        mVideoList = videos == null ? new ArrayList<>() : new ArrayList<>(videos);
        mNotificationService.onContentLoadingComplete(mVideoList);
        Map<String, List<Video>> categories = categories(mVideoList);
        if (categories.isEmpty()) {
            onNoVideo();
            return;
        }
        VideoCheckStrategy strategy = new VideoCheckStrategy(getContext(), mAppId, mVideoCheckStrategyFlag);
        if (strategy.isNeedCheck()) {
            strategy.checkFirstVideo(categories)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(video -> {
                        if (video == null) {
                            onNoVideo();
                        } else {
                            playVideo(video, startPosition(video));
                        }
                    }, throwable -> onNoVideo());
        } else {
            Video video = categories.values().iterator().next().get(0);
            playVideo(video, startPosition(video));
        }
    }

    /**
     * The videos by definition and sound track, the best first.
     */
    private static Map<String, List<Video>> categories(List<Video> videos) {
        Map<String, List<Video>> sorted = new TreeMap<>(VideoCategoryHelper::compare);
        for (Video video : videos) {
            String key = VideoCategoryHelper.getMapKey(video);
            List<Video> list = sorted.get(key);
            if (list == null) {
                list = new ArrayList<>();
                sorted.put(key, list);
            }
            list.add(video);
        }
        return new LinkedHashMap<>(sorted);
    }

    private void onNoVideo() {
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.setErrorType(PlayErrorType.UNSUPPORTED);
        errorInfo.setErrorDesc("no video can be played");
        mVideoState = VideoState.Finish;
        mNotificationService.onPlayError(VideoState.Finish, errorInfo);
    }

    private static long startPosition(Video video) {
        return video.getLastPositionType() == Video.LastPositionType.Manual ? video.getLastPosition() : 0;
    }

    private void playVideo(Video video, long position) {
        if (mVideoEngine == null || mNotificationService.onBeforeVideoPlay(video, position)) {
            return;
        }
        mActiveVideo = video;
        VideoCategoryHelper.setCurQualityId(video.getQuality().getId());
        VideoCategoryHelper.setCurAudioIndex(video.getAudioIndex());
        mVideoEngine.open(video, position);
        mNotificationService.onAfterVideoPlay(video, position);
    }

    /**
     * Plays the video of another definition or sound track from the position reached.
     */
    public void changeCategory(String categoryKey) {
        if (mVideoList == null) {
            return;
        }
        for (Video video : mVideoList) {
            if (categoryKey.equals(VideoCategoryHelper.getMapKey(video))) {
                playVideo(video, getTime());
                return;
            }
        }
    }

    @Override
    public void onStateChanged(VideoState state, int stateCode, Object data) {
        mVideoState = state;
        switch (state) {
            case Preparing:
                if (stateCode == 0) {
                    mNotificationService.onVideoPrepare(state);
                } else {
                    if (mActiveVideo != null) {
                        mActiveVideo.setLength(getLength());
                    }
                    if (!mNotificationService.onBeforeVideoPlayStart()) {
                        mVideoEngine.play();
                    }
                }
                break;
            case Playing:
                if (stateCode == 17) {
                    mNotificationService.onVideoLoading(data instanceof Float ? (Float) data : 0f);
                } else if (stateCode == 19) {
                    mNotificationService.onVideoLoadingRate(data instanceof Integer ? (Integer) data : 0f);
                } else {
                    keepPosition();
                    if (stateCode == 16) {
                        mNotificationService.onVideoPlayStart();
                    } else {
                        mNotificationService.onVideoPositionChanged();
                    }
                }
                break;
            case Pause:
                keepPosition();
                mNotificationService.onVideoPause();
                break;
            case Finish:
                if (stateCode == 50) {
                    mNotificationService.onPlayError(state, (ErrorInfo) data);
                } else {
                    if (mActiveVideo != null) {
                        mActiveVideo.setLastPosition(mActiveVideo.getLength());
                    }
                    mNotificationService.onVideoFinish(state);
                }
                break;
            default:
                break;
        }
    }

    private void keepPosition() {
        if (mActiveVideo != null && mVideoEngine != null) {
            mActiveVideo.setLastPosition(mVideoEngine.getTime());
        }
    }

    public void play() {
        if (mVideoEngine == null || mActiveVideo == null) {
            return;
        }
        if (mVideoState == VideoState.Finish) {
            replay(0);
        } else if (!mNotificationService.onBeforeVideoPlayStart()) {
            mVideoEngine.play();
        }
    }

    public void pause() {
        if (mVideoEngine != null && !mNotificationService.onBeforeVideoPause()) {
            mVideoEngine.pause();
        }
    }

    public void replay(long position) {
        if (mActiveVideo != null) {
            playVideo(mActiveVideo, position);
        }
    }

    public void seekTo(long position) {
        if (mVideoEngine != null && !mNotificationService.onBeforeVideoSeek(position)) {
            mVideoEngine.seekTo(position);
            mNotificationService.onVideoSeek(position);
        }
    }

    public long getTime() {
        return mVideoEngine == null ? 0 : mVideoEngine.getTime();
    }

    public long getLength() {
        return mVideoEngine == null ? 0 : mVideoEngine.getLength();
    }

    public float getRate() {
        return mVideoEngine == null ? 1f : mVideoEngine.getRate();
    }

    public void setRate(float rate) {
        if (mVideoEngine != null) {
            mVideoEngine.setRate(rate);
        }
    }

    public void setVolume(int volume) {
        new Volume(getContext()).setVolume(volume);
    }

    /**
     * Stops playing, lets the engine go and takes the plugins down.
     */
    public void stop() {
        if (mVideoEngine != null) {
            keepPosition();
            mVideoEngine.stop();
            mVideoEngine.release();
            mVideoEngine = null;
            mNotificationService.onVideoPlayerStop();
            mVideoState = VideoState.Stop;
        }
        mPluginApplication.stop();
    }

    /**
     * {@link #stop()}, then the listener hears that the player is released, on the main thread.
     */
    public void stopAsync(final OnVideoPlayerReleaseListener listener) {
        stop();
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::released);
        }
    }

    public VideoState getVideoState() {
        return mVideoState;
    }

    public AbsVideoEngine getVideoEngine() {
        return mVideoEngine;
    }

    public List<Video> getVideoList() {
        return mVideoList == null ? null : Collections.unmodifiableList(mVideoList);
    }

    public Video getActiveVideo() {
        return mActiveVideo;
    }

    public void setScale(ScaleType scaleType) {
        mScaleType = scaleType;
        if (mVideoEngine != null) {
            mVideoEngine.setScaleType(scaleType);
        }
    }

    public ScaleType getScale() {
        return mScaleType;
    }

    public void setVideoCheckStrategyFlag(int flag) {
        mVideoCheckStrategyFlag = flag;
    }

    public void enableDebugLog(boolean enable) {
        Logger.setEnabled(enable);
        LogUtil.init(getContext(), enable, LogUtil.ANDROID_LOG);
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        mCoverUrl = coverUrl;
    }

    public View getCoverView() {
        return mCoverView;
    }

    public void setCoverView(View coverView) {
        mCoverView = coverView;
    }

    public Bundle getArguments() {
        return mArguments;
    }

    public void setArguments(Bundle arguments) {
        mArguments = arguments;
    }

    public int getWidth() {
        return mPluginApplication.getWidth();
    }

    public int getHeight() {
        return mPluginApplication.getHeight();
    }

    @Override
    public String getAppId() {
        return mAppId;
    }

    @Override
    public Context getContext() {
        return mAppDelegate.getContext();
    }

    @Override
    public PluginManager getPluginManager() {
        return mPluginApplication.getPluginManager();
    }

    @Override
    public FragmentManager getFragmentManager() {
        return mAppDelegate.getFragmentManager();
    }

    @Override
    public void setFullScreen(boolean isFullScreen) {
        mNotificationService.onBeforeFullScreen(isFullScreen);
        mAppDelegate.setFullScreen(isFullScreen);
    }

    @Override
    public boolean isFullScreen() {
        return mAppDelegate.isFullScreen();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void finish() {
        mAppDelegate.finish(this);
    }

    public static class Builder {
        private VideoDelegate mAppDelegate;
        private int mContainerId;
        private VideoConfiguration mConfiguration;

        public Builder setAppDelegate(VideoDelegate appDelegate) {
            mAppDelegate = appDelegate;
            return this;
        }

        public Builder setContainerId(int containerId) {
            mContainerId = containerId;
            return this;
        }

        public Builder setConfiguration(VideoConfiguration configuration) {
            mConfiguration = configuration;
            return this;
        }

        public VideoPlayer build() {
            return new VideoPlayer(this);
        }
    }
}
