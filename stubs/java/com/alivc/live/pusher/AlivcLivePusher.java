package com.alivc.live.pusher;

import android.content.Context;
import android.view.SurfaceView;

/**
 * Stand-in for the Aliyun live pusher SDK (a camera and an encoder, served by no registry): it
 * captures and sends nothing, but keeps the pusher's state and reports it as the SDK does: the
 * preview started (and its first frame) and stopped, the push started (and its first frame sent),
 * stopped and restarted; a push to an address that is not an rtmp one fails to connect.
 */
public class AlivcLivePusher {
    private AlivcLivePushConfig config;
    private AlivcLivePushErrorListener errorListener;
    private AlivcLivePushInfoListener infoListener;
    private AlivcLivePushNetworkListener networkListener;
    private final AlivcLivePushStatsInfo statsInfo = new AlivcLivePushStatsInfo();
    private boolean previewing;
    private boolean pushing;

    public void init(Context context, AlivcLivePushConfig config) {
        if (config == null && errorListener != null) {
            errorListener.onSystemError(this, AlivcLivePushError.ALIVC_COMMON_INVALID_PARAM);
        }
        this.config = config;
    }

    public void destroy() {
        pushing = false;
        previewing = false;
        config = null;
    }

    public void setLivePushErrorListener(AlivcLivePushErrorListener listener) {
        errorListener = listener;
    }

    public void setLivePushInfoListener(AlivcLivePushInfoListener listener) {
        infoListener = listener;
    }

    public void setLivePushNetworkListener(AlivcLivePushNetworkListener listener) {
        networkListener = listener;
    }

    public void startPreview(SurfaceView view) {
        previewing = true;
        if (infoListener != null) {
            infoListener.onPreviewStarted(this);
            infoListener.onFirstFramePreviewed(this);
        }
    }

    public void stopPreview() {
        previewing = false;
        if (infoListener != null) {
            infoListener.onPreviewStoped(this);
        }
    }

    public void startPush(String url) {
        if (url == null || !url.startsWith("rtmp://")) {
            if (networkListener != null) {
                networkListener.onConnectFail(this);
            }
            return;
        }
        pushing = true;
        if (infoListener != null) {
            infoListener.onPushStarted(this);
            infoListener.onFirstAVFramePushed(this);
        }
    }

    public void stopPush() {
        pushing = false;
        if (infoListener != null) {
            infoListener.onPushStoped(this);
        }
    }

    public boolean isPushing() {
        return pushing;
    }

    public void switchCamera() {
        if (config != null) {
            config.setCameraType(config.getCameraType() == AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT
                    ? AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK : AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT);
        }
    }

    public void setAutoFocus(boolean autoFocus) {
    }

    public void setPreviewMirror(boolean mirror) {
    }

    public void setPushMirror(boolean mirror) {
    }

    public void setLogLevel(AlivcLivePushLogLevel level) {
    }

    public void showDebugView(Context context) {
    }

    public AlivcLivePushStatsInfo getLivePushStatsInfo() {
        return statsInfo;
    }
}
