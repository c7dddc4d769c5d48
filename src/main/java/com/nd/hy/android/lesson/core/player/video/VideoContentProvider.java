/*
 * Supplies a video player's content for one course resource, choosing between offline and online
 * sources. load signals start. If the resource provider has a completed download task, load
 * delegates to OfflineVideoResourceGetter and also fetches the server's last position, posted as a
 * sticky event. Otherwise it fetches a VideoResource from the data manager and builds the videos
 * plus the document, break-exam and subtitle plugins from it. Both paths share
 * getVideoResourceFromRemote, which yields a single VideoResource, or null when the source emits
 * nothing. The player is held weakly, so this provider does not keep it alive.
 */
package com.nd.hy.android.lesson.core.player.video;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.lesson.core.model.resource.VideoFileItem;
import com.nd.hy.android.lesson.core.model.resource.VideoResource;
import com.nd.hy.android.lesson.core.player.provider.ResourceProvider;
import com.nd.hy.android.lesson.core.player.video.provider.VideoBreakExamProvider;
import com.nd.hy.android.lesson.core.player.video.provider.VideoDocumentProvider;
import com.nd.hy.android.lesson.core.player.video.provider.VideoSubtitleProvider;
import com.nd.hy.android.lesson.data.model.BreakPointContentVo;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.video.ContentProvider;
import com.nd.sdp.ele.android.video.VideoPlayer;
import com.nd.sdp.ele.android.video.core.listener.OnContentLoadingListener;
import com.nd.sdp.ele.android.video.core.model.Quality;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.doc.VideoDocPlayer;
import com.nd.sdp.ele.android.video.engine.VideoEngineManager;
import com.nd.sdp.ele.android.video.engine.model.EngineType;
import com.nd.sdp.ele.android.video.exercise.VideoExercisePlayer;
import com.nd.sdp.ele.android.video.plugins.subtitle.SubtitlePlayer;
import com.nd.sdp.ele.android.video.tools.VideoTypeUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class VideoContentProvider extends ContentProvider {

    /**
     * Weak so the provider does not keep the player alive; it is checked for null before the
     * resource is stored in its arguments.
     */
    private WeakReference<VideoPlayer> mVideoPlayerWeakRef;
    private String mAppId;
    private String mUserId;
    private Context mContext;

    private ResourceProvider mResourceProvider;

    public VideoContentProvider(VideoPlayer videoPlayer, String appId, String userId, Context
            context, ResourceProvider
            resourceProvider) {
        mVideoPlayerWeakRef = new WeakReference<>(videoPlayer);
        mAppId = appId;
        mUserId = userId;
        mResourceProvider = resourceProvider;
        mContext = context;
    }

    @Override
    public void load(final OnContentLoadingListener onContentLoadingListener) {
        // 先调用start的抽像方法
        onContentLoadingListener.onContentLoadingStart();

        // 判断是否为下载模式
        DownloadTask downloadTask = mResourceProvider.getDownloadTask();
        // A task that exists but is not yet complete is ignored, and the content is streamed from
        // the server instead.
        if (downloadTask != null && downloadTask.isCompleted()) {
            OfflineVideoResourceGetter offlineVideoResourceGetter = new OfflineVideoResourceGetter(
                    mAppId, mUserId, mContext, mResourceProvider);

            offlineVideoResourceGetter.load(onContentLoadingListener, downloadTask);

            // 并且获取最新播放记录进行回显
            requestLastPositionFromRemote();

        } else {
            loadFromRemote(onContentLoadingListener);
        }


    }

    private Observable<VideoResource> getVideoResourceFromRemote() {
        // lastOrDefault(null) reduces the data manager's stream to its final item, or to null when
        // it completes empty, so each subscriber sees exactly one value.
        Observable<VideoResource> dataObservable = mResourceProvider.getDataManager().getVideo
                (mResourceProvider
                                .getPlatformCourseInfo()
                                .getCourseId(),
                        mResourceProvider.getPlatformResource().getResourceId(),
                        true,
                        mResourceProvider.getPlatformResource().getType(),
                        mResourceProvider.getPlatformResource().getLessonId())
                .lastOrDefault(null);
        return dataObservable;
    }

    private void requestLastPositionFromRemote() {
        // Fetching runs on the io scheduler and the result is handled on the main thread. The
        // position is posted as a sticky Long, so a subscriber that registers later still receives
        // it.
        getVideoResourceFromRemote()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<VideoResource>() {
                    @Override
                    public void call(VideoResource videoResource) {
                        if (videoResource != null) {
                            EventBus.postEventSticky("get_video_last_position",
                                    Long.valueOf(videoResource.getLastPosition()));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are swallowed, so an offline session simply keeps the position
                        // chosen by the offline getter.
                        return;
                    }
                });
    }

    private void loadFromRemote(final OnContentLoadingListener onContentLoadingListener) {
        Observable<VideoResource> dataObservable = getVideoResourceFromRemote();

        // No scheduler is set here, so the callbacks run on whatever thread the data manager's
        // observable emits on.
        dataObservable.subscribe(new Action1<VideoResource>() {
            @Override
            public void call(final VideoResource videoResource) {
                // A null value here means the remote stream completed without any item.
                if (videoResource == null) {
                    onContentLoadingListener.onContentLoadingFailed(new Exception());
                } else {
                    List<Video> videoList = new ArrayList<>();
                    for (VideoFileItem videoFileItem : videoResource.getFileItems()) {
                        // With the VLC engine, file items whose type is "2" are dropped entirely;
                        // every other item contributes all of its URLs.
                        if (EngineType.VLC == VideoEngineManager.getEngineType() &&
                                videoFileItem.getType().equals("2")) {
                            continue;
                        } else {
                            // Each URL becomes its own Video, so an item with two URLs yields two
                            // videos sharing one quality, id and title.
                            for (String videoUrl : videoFileItem.getUrls()) {
                                Video video = new Video();
                                video.setVideoUrl(videoUrl);
                                video.setType(VideoTypeUtil.getTypeFromUrl(videoUrl));
                                video.setVideoId(mResourceProvider.getPlatformResource().getUuid() + "_" + mUserId);
                                video.setQuality(Quality.map(videoFileItem.getQuality()));
                                video.setTitle(mResourceProvider.getPlatformResource().getTitle());
                                String audioLanguage = videoFileItem.getAudioLanguage();
                                // The audio index and language are copied only when the item names
                                // a non-empty audio language.
                                if (audioLanguage != null && audioLanguage.length() > 0) {
                                    video.setAudioIndex(videoFileItem.getAudioIndex());
                                    video.setLanguage(videoFileItem.getAudioLanguage());
                                }

                                // A caller location of zero or more overrides the server's last
                                // position. Both cases are marked Manual, unlike the offline path,
                                // where a negative location gives Auto.
                                if (mResourceProvider.getLocation() >= 0) {
                                    video.setLastPosition(mResourceProvider.getLocation());
                                } else {
                                    video.setLastPosition(videoResource.getLastPosition());
                                }
                                video.setLastPositionType(Video.LastPositionType.Manual);
                                videoList.add(video);
                            }
                        }
                    }
                    // All plugins are opened before the listener gets the video list.
                    if (videoResource.getVideoDocument() != null) {
                        VideoDocPlayer.get(mAppId)
                                .open(new VideoDocumentProvider(videoResource.getVideoDocument()));
                    }

                    //习题对象
                    HashMap breakExamResult = videoResource.getBreakExamResult();
                    //习题位置
                    List<BreakPointContentVo> breakPointContentVoList = videoResource.getExamPoints();
                    //习题对象不等于空
                    if (breakExamResult != null && !breakExamResult.isEmpty()) {
                        //处理断点的练习
                        VideoExercisePlayer.get(mAppId).open(new
                                VideoBreakExamProvider
                                (breakExamResult, breakPointContentVoList));
                    }

                    if (videoResource.getSubtitleItems() != null) {
                        SubtitlePlayer.get(mAppId)
                                .open(mContext,
                                        new VideoSubtitleProvider(videoResource.getSubtitleItems()));
                    }
                    // When the player is still reachable and already has an arguments bundle, the
                    // resource is stored in it under the simple name "VideoResource".
                    if (mVideoPlayerWeakRef != null && mVideoPlayerWeakRef.get() != null) {
                        Bundle bundle = mVideoPlayerWeakRef.get().getArguments();
                        if (bundle == null) {
                            bundle = new Bundle();
                        }
                        bundle.putSerializable(VideoResource.class.getSimpleName(), videoResource);
                    }
                    onContentLoadingListener.onContentLoadingComplete(videoList);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(final Throwable throwable) {
                //noinspection Convert2Lambda
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onContentLoadingListener.onContentLoadingFailed(new Exception(throwable.getMessage()));
                    }
                }, 100);
            }
        });
    }

    /**
     * 获取文件类型
     */
    public static Video.Type getVideoType(String videoUrl) {
        // Matches a suffix either at the end or just before a query string; the checks run in
        // order mp4, f4v, mp3. "a.mp4?t=1" gives Mp4, and an unmatched "a.mkv" falls back to f4v.
        Video.Type type = Video.Type.f4v;

        if (videoUrl.endsWith(".mp4")
                || videoUrl.contains(".mp4?")) {
            type = Video.Type.Mp4;
        } else if (videoUrl.endsWith(".f4v")
                || videoUrl.contains(".f4v?")) {
            type = Video.Type.f4v;
        } else if (videoUrl.endsWith(".mp3")
                || videoUrl.contains(".mp3?")) {//mp3音频
            type = Video.Type.mp3;
        }

        return type;
    }
}
