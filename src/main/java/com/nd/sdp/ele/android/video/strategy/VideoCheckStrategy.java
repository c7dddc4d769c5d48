/*
 * Finds playable videos among candidates grouped by quality, running the checks on the RxJava io
 * scheduler. A video counts as valid when its URL is https, when an http URL passes VideoChecker,
 * or when any other value names an existing file. In a list, the first valid video is the pick.
 * The strategy bit flags decide whether checking is needed at all, and whether the remaining
 * groups are checked or just flattened once the current video is removed. Failures that raise
 * ErrorLogException are reported through NotificationService for the app id.
 */
package com.nd.sdp.ele.android.video.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.sdp.ele.android.video.common.log.Logger;
import com.nd.sdp.ele.android.video.core.NotificationService;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.exception.ErrorLogException;
import com.nd.sdp.ele.android.video.tools.LogUtil;
import com.nd.sdp.ele.android.video.tools.VideoCategoryHelper;
import com.nd.sdp.ele.android.video.tools.VideoChecker;
import com.nd.sdp.ele.android.video.tools.VideoFormat;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;

public class VideoCheckStrategy {
    /**
     * 不检测
     */
    public static final int NO_CHECK = 0;
    /**
     * 第一个有效
     */
    public static final int CHECK_FIRST_VALID = 1 << 0;
    /**
     * 检测同清晰度其他缓存
     */
    public static final int CHECK_OTHER_IN_BUFFER = 1 << 1;

    public static final int CHECK_IN_CHANGE_QUALITY = 1 << 2;
    /**
     * 当前不可用时，从所有视频中删除
     */
    public static final int DELETE_CHECK_INVALID = 1 << 3;

    private String mAppId;
    /**
     * Weak, so the strategy does not keep the context alive; once it is cleared, logging and error
     * reporting receive null.
     */
    private WeakReference<Context> mContext;
    /**
     * Bitwise OR of the flags above; for example, CHECK_FIRST_VALID | CHECK_OTHER_IN_BUFFER is 1 |
     * 2 = 3.
     */
    private int strategy;

    public VideoCheckStrategy(Context context, String appId, int strategy) {
        mContext = new WeakReference<>(context);
        mAppId = appId;
        this.strategy = strategy;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public VideoCheckStrategy(Context context, String appId) {
        mContext = new WeakReference<>(context);
        mAppId = appId;
        //这个方法默认检测所有可用
        strategy = CHECK_FIRST_VALID | CHECK_OTHER_IN_BUFFER;
    }


    public boolean isNeedCheck() {
        // True when CHECK_FIRST_VALID is set; with strategy 3 this is 3 & 1 = 1, which is greater
        // than 0.
        return (strategy & CHECK_FIRST_VALID) > 0;
    }

    public Observable<Video> checkFirstVideo(Map<String, List<Video>> qualityVideos) {
        // defer postpones the work until subscription; the map uses the captured map, which is the
        // same object it receives.
        return Observable.defer(() -> Observable.just(qualityVideos))

                .map(videoMap -> getFirstAvailableVideo(qualityVideos))
                .subscribeOn(Schedulers.io());
    }

    public Observable<List<Video>> checkOtherVideo(final Video video, Map<String, List<Video>> qualityListMap) {

        // The current video is removed from its own group in place, changing the caller's list.
        // With CHECK_OTHER_IN_BUFFER set, each group then contributes its first valid video;
        // otherwise every remaining video is returned unchecked by VideoFormat.mapToList.
        return Observable.defer(() -> Observable.just(qualityListMap))
                .doOnNext(map -> removeVideoFromMap(video, map))
                .map(videoMap -> (strategy & CHECK_OTHER_IN_BUFFER) > 0 ? getAvailableVideos(videoMap) : VideoFormat.mapToList(videoMap))
                .subscribeOn(Schedulers.io());
    }

    public Observable<Video> checkFirstValidVideoInSameCate(List<Video> videos) {
        // subscribeOn puts both the deferred emission and the map on the io thread; the emitted
        // value is null when no video passes.
        return Observable.defer(() -> Observable.just(videos))
                .subscribeOn(Schedulers.io())
                .map(this::checkFirstAvailableVideo);
    }

    private Video getFirstAvailableVideo(Map<String, List<Video>> videos) {

        Video availableVideo = null;
        // Groups are tried in the map's iteration order, so which quality wins depends on that
        // order; the result is null when no group has a valid video.
        for (String quality : videos.keySet()) {
            List<Video> videoList = videos.get(quality);
            availableVideo = checkFirstAvailableVideo(videoList);
            if (availableVideo != null) {
                break;
            }
        }

        return availableVideo;
    }


    private void removeVideoFromMap(Video removeVideo, Map<String, List<Video>> videos) {
        for (String quality : videos.keySet()) {
            // Only the group whose key equals the video's category key is changed; if no key
            // matches, nothing is removed.
            if (quality.equals(VideoCategoryHelper.getMapKey(removeVideo))) {
                List<Video> videoList = videos.get(quality);
                videoList.remove(removeVideo);
                break;
            }
        }
    }


    private List<Video> getAvailableVideos(Map<String, List<Video>> videos) {
        List<Video> availableVideos = new ArrayList<>();
        for (String quality : videos.keySet()) {
            Video availableVideo = checkFirstAvailableVideo(videos.get(quality));
            if (availableVideo != null) {
                availableVideos.add(availableVideo);
            }
        }
        return availableVideos;
    }

    /**
     * Videos with empty URLs are skipped without logging, and the loop stops at the first valid
     * one; a null list throws NullPointerException.
     */
    final Video checkFirstAvailableVideo(List<Video> videoList) {
        Video availableVideo = null;
        for (Video video : videoList) {
            String url = video.getVideoUrl();
            if (!TextUtils.isEmpty(url)) {
                if (checkVideoValidity(video)) {
                    availableVideo = video;
                    break;
                }
            }
        }

        return availableVideo;
    }

    private boolean checkVideoValidity(Video video) {
        boolean isValidity = false;

        LogUtil.checkVideoStart(mContext.get(), video);

        String url = video.getVideoUrl();
        if (!TextUtils.isEmpty(url)) {
            LogUtil.showDebugLog(this, "video checking : " + url);
            if (url.startsWith("https://")) {//HTTPS不检测
                isValidity = true;
            } else if (url.startsWith("http://")) {
                isValidity = checkUrlValidity(video);
            } else {
                File file = new File(url);
                isValidity = checkFileValidity(file);
            }
        }

        LogUtil.checkVideoEnd(mContext.get(), video, isValidity);

        return isValidity;
    }

    private boolean checkUrlValidity(Video video) {
        try {
            // An ErrorLogException is reported and a NullPointerException only logged; in both
            // cases the video counts as invalid.
            return VideoChecker.check(video.getVideoUrl());
        } catch (ErrorLogException e) {
            uploadErrorMessage(video, e);
        } catch (NullPointerException e) {
            Logger.printStackTrace(e);
        }
        return false;
    }

    private boolean checkFileValidity(File file) {
        return file.exists();
    }


    private void uploadErrorMessage(Video video, ErrorLogException e) {
        try {
            // Any exception while building or sending the report is logged and swallowed, so the
            // check still returns false.
            UploadErrorMessage errorMessage = e.getErrorMessage(mContext.get(), video);
            if (errorMessage != null) {
                NotificationService.get(mAppId).onVideoError(errorMessage);
            }
        } catch (Exception e1) {
            Logger.printStackTrace(e1);
        }
    }
}
