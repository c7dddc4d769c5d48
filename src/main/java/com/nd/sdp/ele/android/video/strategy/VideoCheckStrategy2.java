/*
 * Checks one list of same-quality videos on the RxJava io scheduler and emits the first playable
 * one. Validity follows the same rules as VideoCheckStrategy: https URLs pass unchecked, http URLs
 * go through VideoChecker, and other values must name an existing file. Failures that raise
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
import com.nd.sdp.ele.android.video.tools.VideoChecker;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class VideoCheckStrategy2 {

    private String mAppId;
    /**
     * Weak reference; once the context is gone, logging and error reports receive null.
     */
    private WeakReference<Context> mContext;

    public VideoCheckStrategy2(Context context, String appId) {
        mContext = new WeakReference<>(context);
        mAppId = appId;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    public Observable<Video> getAvailableVideoInSameQuality(List<Video> videos) {
        // Emits null when no video in the list passes; because of defer, the checks run only on
        // subscription.
        return Observable.defer(() -> Observable.just(videos))
                .subscribeOn(Schedulers.io())
                .map(this::checkFirstAvailableVideo);
    }


    /**
     * Stops at the first valid video, so later entries are never checked; empty URLs are skipped
     * without logging, and a null list throws NullPointerException.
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

        // Start and end logs frame every check that reaches this method.
        LogUtil.checkVideoStart(mContext.get(), video);

        String url = video.getVideoUrl();
        if (!TextUtils.isEmpty(url)) {
            LogUtil.showDebugLog(this, "video checking : " + url);
            // As in VideoCheckStrategy, https addresses are taken as valid with no network check;
            // any other value that is not http is a local file path, valid only if the file exists.
            if (url.startsWith("https://")) {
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
            // An exception marks the video invalid: ErrorLogException is reported and
            // NullPointerException only logged.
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
            // Reporting failures are printed and swallowed, so the caller still gets false.
            UploadErrorMessage errorMessage = e.getErrorMessage(mContext.get(), video);
            if (errorMessage != null) {
                NotificationService.get(mAppId).onVideoError(errorMessage);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
