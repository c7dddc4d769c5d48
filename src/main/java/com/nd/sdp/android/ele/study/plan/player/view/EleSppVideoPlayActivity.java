/*
 * Plays a video resource, passed in the intent, with the VideoPlayer library. afterCreate reads
 * the extra, builds the configuration, builds the player, attaches the listener and starts it;
 * that order is required because each step uses the field the previous one filled. When the player
 * starts, its ContentProvider fetches the user's progress record, works out a resume position, and
 * convertVideoUrl builds the Video list from paired files and URLs. Leaving full screen and
 * pressing back both close the player, and the field is then nulled so that the next back press
 * closes the activity itself.
 */
package com.nd.sdp.android.ele.study.plan.player.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.sdp.android.ele.study.plan.player.base.BaseActivity;
import com.nd.sdp.android.ele.study.plan.player.model.ResPlayVo;
import com.nd.sdp.android.ele.study.plan.player.model.UserVideoVo;
import com.nd.sdp.android.ele.study.plan.player.model.VideoFileItem;
import com.nd.sdp.android.ele.study.plan.player.model.VideoUrlItem;
import com.nd.sdp.android.ele.study.plan.player.model.VideoUrlVo;
import com.nd.sdp.android.ele.study.plan.player.service.ServiceManager;
import com.nd.sdp.android.ele.study.plan.player.study.ResourceWrapper;
import com.nd.sdp.android.ele.study.plan.player.utils.AppUtils;
import com.nd.sdp.ele.android.video.ContentProvider;
import com.nd.sdp.ele.android.video.VideoConfiguration;
import com.nd.sdp.ele.android.video.VideoPlayer;
import com.nd.sdp.ele.android.video.core.listener.OnContentLoadingListener;
import com.nd.sdp.ele.android.video.core.model.Quality;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.delegate.ActivityDelegate;
import com.nd.sdp.ele.android.video.engine.model.EngineType;
import com.nd.sdp.ele.android.video.tools.VideoTypeUtil;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 视频播放的Activity.
 */
public class EleSppVideoPlayActivity extends BaseActivity {

    /**
     * Name of the plugin configuration file given to the configuration builder.
     */
    private final static String PLUGIN_PATH = "ele_spp_video_configuration.xml";
    // 视频信息配置
    private VideoConfiguration mVideoConfiguration;
    // 视频播放器
    private VideoPlayer mVideoPlayer;
    // 资源信息
    private ResourceWrapper resourceWrapper;

    /**
     * The wrapper is read back with getSerializableExtra under the same "RESOURCE_WRAPPER" key, so
     * it has to be Serializable.
     */
    public static void start(Context context, ResourceWrapper resourceWrapper) {
        Intent intent = new Intent(context, EleSppVideoPlayActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("RESOURCE_WRAPPER", resourceWrapper);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_spp_activity_player;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        getVideoUrl();
        buildVideoConfiguration();
        buildVideoPlayer();
        buildVideoListener();
        startPlayer();
    }

    private void getVideoUrl() {
        Intent intent = getIntent();
        if (intent != null) {
            resourceWrapper = (ResourceWrapper) intent.getSerializableExtra("RESOURCE_WRAPPER");
        }
    }

    // 构建播放器需要的配置信息
    private void buildVideoConfiguration() {
        mVideoConfiguration = new VideoConfiguration.Builder()
                .setPluginPath(PLUGIN_PATH)
                .build();
    }

    private void buildVideoPlayer() {
        // The delegate always reports full screen, so any request to leave full screen closes the
        // player rather than shrinking it.
        mVideoPlayer = new VideoPlayer.Builder()
                .setAppDelegate(new ActivityDelegate(this) {
                    @Override
                    public void setFullScreen(boolean isFull) {
                        if (!isFull) {
                            finish(mVideoPlayer);
                        }
                    }

                    @Override
                    public boolean isFullScreen() {
                        return true;
                    }

                    @Override
                    public void finish(VideoPlayer videoPlayer) {
                        super.finish(videoPlayer);
                        // Clearing the field tells onBackPressed that the player is already
                        // closed.
                        mVideoPlayer = null;
                    }
                })
                .setConfiguration(mVideoConfiguration)
                .setContainerId(R.id.fl_player)
                .build();
    }

    /**
     * 获取进度信息和拼接视频
     */
    private void buildVideoListener() {
        mVideoPlayer.setOnVideoPlayerListener(new PluginApplication.OnApplicationListener<VideoPlayer>() {
            @Override
            public void onApplicationStart(final VideoPlayer videoPlayer) {
                // The player calls load when it needs content and waits for
                // onContentLoadingComplete; both callbacks below end by calling convertVideoUrl,
                // which delivers it.
                videoPlayer.open(new ContentProvider() {
                    @Override
                    public void load(final OnContentLoadingListener onContentLoadingListener) {
                        final ResPlayVo resPlay = resourceWrapper.getResPlay();
                        if (resourceWrapper != null && resourceWrapper.getData() != null && resPlay != null) {
                            // The progress session id comes from the session that the transfer
                            // activity attached to the resource.
                            ServiceManager.getProgressApi().getUserVideoRecord(resPlay.getSessionVo().getProgressSessionId())
                                    .compose(EleSppVideoPlayActivity.this.<UserVideoVo>applyIoSchedulers())
                                    .subscribe(new Action1<UserVideoVo>() {
                                        @Override
                                        public void call(UserVideoVo userVideoVo) {
                                            // The ×1000 below shows the stored position is in
                                            // seconds. With duration 120, a last position of 119
                                            // gives |119−120| = 1, so playback restarts at 0; a
                                            // last position of 60 resumes at 60000 ms.
                                            long lastPosition = userVideoVo.getLastPosition();
                                            long duration = resPlay.getDuration();
                                            long lastPositionInMil = 0L;
                                            // 已经播到最后一秒时，从头开始播放
                                            if (Math.abs(lastPosition - duration) <= 1) {
                                                lastPositionInMil = 0L;
                                            } else {
                                                lastPositionInMil = userVideoVo.getLastPosition() * 1000;
                                            }
                                            convertVideoUrl(onContentLoadingListener, Video.LastPositionType.Manual, lastPositionInMil);
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            // If the progress record fails to load, the videos are
                                            // still delivered, with the Auto position type and 0
                                            // instead of a manual resume point.
                                            convertVideoUrl(onContentLoadingListener, Video.LastPositionType.Auto, 0);
                                        }
                                    });
                        }
                    }
                });
            }

            @Override
            public void onApplicationStop(VideoPlayer videoPlayer) {

            }
        });
    }

    private void startPlayer() {
        // 添加向View传递参数
        Bundle bundle = new Bundle();
        // Passes the ResPlayVo to the player's views under "RESOURCE_INFO".
        bundle.putSerializable("RESOURCE_INFO", resourceWrapper.getResPlay());
        mVideoPlayer.setArguments(bundle);
        mVideoPlayer.setVideoCheckStrategyFlag(1);
        // Debug logging follows AppUtils.isDebug for this app.
        mVideoPlayer.enableDebugLog(AppUtils.isDebug(this));
        mVideoPlayer.start(EngineType.ORIGINAL);
    }

    @Override
    public void onBackPressed() {
        // The first back press closes the player, whose finish override nulls the field, so a
        // later press reaches the default handling.
        if (mVideoPlayer != null) {
            mVideoPlayer.finish();
        } else {
            super.onBackPressed();
        }
    }

    private void convertVideoUrl(OnContentLoadingListener onContentLoadingListener, Video.LastPositionType type, long lastPosition) {
        try {
            // The cast holds for type 0 wrappers, which the transfer activity builds with a
            // VideoUrlVo.
            VideoUrlVo videoUrlVo = (VideoUrlVo) resourceWrapper.getData();
            List<Video> videos = new ArrayList<>();
            List<VideoFileItem> files = videoUrlVo.getVideoFiles();
            List<VideoUrlItem> urls = videoUrlVo.getVideoUrls();
            ResPlayVo resPlay = resourceWrapper.getResPlay();
            // Files and URLs are paired by index, relying on the equal sizes the transfer activity
            // checked; only the first URL of each item is used.
            for (int i = 0; i < urls.size(); i++) {
                VideoFileItem file = files.get(i);
                VideoUrlItem url = urls.get(i);
                Video video = new Video();
                video.setVideoUrl(url.getUrls().get(0));
                video.setVideoId(resPlay.getResId());
                // The server's quality value is converted with Quality.map.
                video.setQuality(Quality.map(file.getQuality()));
                video.setType(VideoTypeUtil.getTypeFromUrl(url.getUrls().get(0)));
                video.setTitle(resPlay.getResName());
                video.setLastPositionType(type);
                video.setLastPosition(lastPosition);
                // Language and audio index are set only when the file names a language; otherwise
                // the Video keeps its defaults.
                if (!TextUtils.isEmpty(file.getLanguage())) {
                    video.setLanguage(file.getLanguage());
                    video.setAudioIndex(file.getAudioIndex());
                }
                videos.add(video);
            }
            onContentLoadingListener.onContentLoadingComplete(videos);
        } catch (NullPointerException ex) {
            showMessage(R.string.ele_spp_load_fail_and_retry);
            onBackPressed();
        }
    }
}
