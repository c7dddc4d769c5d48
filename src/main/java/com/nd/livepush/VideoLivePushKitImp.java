package com.nd.livepush;

import com.nd.livepush.core.VideoLiveManagerImp;
import com.nd.livepush.core.config.VideoLivePushConfigurationImp;
import com.nd.sdp.livepush.common.VideoLivePushKit;
import com.nd.sdp.livepush.common.capturer.VideoLiveResourceStream;
import com.nd.sdp.livepush.common.execption.BaseError;
import com.nd.sdp.livepush.common.utils.DebugUtils;

/**
 * The push kit of the Aliyun pusher: each push action handed to the live manager; a failed one is
 * logged (the manager's listeners hear of push errors).
 */
public class VideoLivePushKitImp extends VideoLivePushKit<VideoLiveManagerImp, VideoLivePushConfigurationImp> {
    private static final String TAG = "VideoLivePushKitImp";

    @Override
    public VideoLiveManagerImp buildVideoLiveManager() {
        return new VideoLiveManagerImp();
    }

    @Override
    public void startPush() {
        try {
            getVideoLiveManager().startPush();
        } catch (BaseError e) {
            DebugUtils.get().loges(TAG, "startPush", e);
        }
    }

    @Override
    public void pausePush() {
        try {
            getVideoLiveManager().pausePush();
        } catch (BaseError e) {
            DebugUtils.get().loges(TAG, "pausePush", e);
        }
    }

    @Override
    public void resumePush() {
        try {
            getVideoLiveManager().resumePush();
        } catch (BaseError e) {
            DebugUtils.get().loges(TAG, "resumePush", e);
        }
    }

    @Override
    public void stopPush() {
        try {
            getVideoLiveManager().stopPush();
        } catch (BaseError e) {
            DebugUtils.get().loges(TAG, "stopPush", e);
        }
    }

    /** The Aliyun pusher pushes the camera only: a resource stream is not pushed. */
    @Override
    public void configResourceLive(VideoLiveResourceStream stream) {
        DebugUtils.get().logd(TAG, "configResourceLive: not supported by the Aliyun pusher");
    }

    @Override
    public void destroyKit() {
        try {
            getVideoLiveManager().destroy();
        } catch (BaseError e) {
            DebugUtils.get().loges(TAG, "destroyKit", e);
        }
    }

    @Override
    public String sdkVersion() {
        return "aliyun";
    }
}
