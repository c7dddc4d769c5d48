/*
 * Declares the root of the capture hierarchy. Every capture gets a string id taken from its
 * creation time. Subclasses must report their capture type, handle mute and volume, and implement
 * start, pause, resume and stop for the preview.
 */
package com.nd.sdp.livepush.common.capturer;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.common.capturer.emums.CaptureType;

public abstract class VideoLiveCapture {

    private int serialNo;

    /**
     * 以创建时间作为采集设备的id
     */
    private long captureID = -1;

    public VideoLiveCapture() {
        // The id is the creation time in milliseconds, so two captures made within the same
        // millisecond share an id, and the -1 initializer is always overwritten.
        captureID = System.currentTimeMillis();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取capture的id
     */
    public String getCapturerId() {
        // Returns the stored millisecond value as decimal text, so an id of 42 becomes "42".
        return String.valueOf(captureID);
    }

    /**
     * 获取当前采集类型
     */
    public abstract CaptureType getCaptureType();


    /**
     * 是否禁音
     */
    public abstract boolean getMute();

    /**
     * 设置是否禁音
     */
    public abstract void setMute(boolean isMute);

    /**
     * 获取当前的音量
     */
    public abstract int getVolume();

    /**
     * 设置音量
     */
    public abstract void setVolume(int volume);


    /***设置数据采集的状态设置**/

    /**
     * 开始采集
     */
    public abstract void startPreview();

    /**
     * 暂停
     */
    public abstract void pausePreview();

    /**
     * 恢复
     */
    public abstract void resumePreview();

    /**
     * 结束
     */
    public abstract void stopPreview();

}
