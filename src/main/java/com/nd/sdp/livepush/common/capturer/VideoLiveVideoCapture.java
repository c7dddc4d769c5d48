/*
 * Declares the abstract video branch of the capture hierarchy. Subclasses bind a VideoLiveDisplay
 * through initWithView and must implement the preview lifecycle. screenShot and previewView return
 * null unless a subclass overrides them.
 */
package com.nd.sdp.livepush.common.capturer;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.common.core.view.VideoLiveDisplay;

/**
 * 视频的数据采集
 */
public abstract class VideoLiveVideoCapture extends VideoLiveCapture {

    public VideoLiveVideoCapture(){
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 初始化一个view
     */
    public abstract VideoLiveCapture initWithView(VideoLiveDisplay videoLiveDisplay);


    /**
     * 截屏
     * @return 返回一个截屏
     */
    public byte[] screenShot() {
        // The base returns null, so callers must handle a missing screenshot.
        return null;
    }


    /**
     * 预览的view
     */
    public  VideoLiveDisplay previewView(){
        // Null here means no preview view until a subclass supplies one.
        return null;
    }

    /**
     * 开始录制，这里统一命名
     */
    @Override
    public abstract void startPreview();

    @Override
    public abstract void pausePreview();

    @Override
    public abstract void resumePreview();

    @Override
    public abstract void stopPreview();

}
