/*
 * Lets a sub-screen report an item click with its video URL key, and whether its data is empty.
 */
package com.nd.sdp.live.impl.play.infs;

/**
 * 用于由某个子界面触发的界面显示的变化回调
 */
public interface ISegmentActivityCallback {
    void onDisplayInnerItemClick(Object model, String videoUrlKey);

    void notifyDataIsEmpty(boolean isEmpty);
}
