/*
 * Declares the abstract camera-based video capture. It keeps private camera settings: camera type,
 * mirroring, zoom and torch mode. Its filter, capture preset and camera switch methods have empty
 * bodies, so these settings take effect only through subclass overrides. Every preview lifecycle
 * method is still abstract and inherited from VideoLiveVideoCapture.
 */
package com.nd.sdp.livepush.common.capturer;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.common.capturer.emums.CameraType;
import com.nd.sdp.livepush.common.capturer.emums.FilterType;
import com.nd.sdp.livepush.common.capturer.emums.TorchMode;

/**
 * 使用摄像头的数据采集
 * 自定义数据采集?
 */
public abstract class VideoLiveCameraCapture extends VideoLiveVideoCapture {

    private CameraType cameraType;

    /**
     * 是否开启反转
     */
    private boolean enableMirrorFacing;

    /**
     * 当前选中的摄像头类型
     */
    private CameraType videoLiveCameraType;

    /**
     * 焦距
     */
    private float zoomCamera;

    /**
     * 闪光灯
     */
    private TorchMode videoLiveTorchMode;

    //TODO:!!!!!这里定义错误，需要知道当前支持的清晰度
    private int torchMode;

    public VideoLiveCameraCapture() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * set filter type to camera
     * @param filter filter type to camera
     */
    public void setFilterType(FilterType filter){

    }

    /**
     * 设置视频的清晰度
     */
    public void setCapturePreset(int CaptureFormat){

    }

    /**
     * 切换摄像头
     */
    public void switchCamera(CameraType cameraType){

    }

}
