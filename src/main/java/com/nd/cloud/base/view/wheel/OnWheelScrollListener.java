package com.nd.cloud.base.view.wheel;

/** 滚动滚轮的听众界面
 * 
 */
public interface OnWheelScrollListener {
    
    /**
     * 滚动启动回调函数
     * @param wheel             指定滚动滚轮
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     *  滚动终止的回调函数
     * @param wheel             指定滚动滚轮
     */
    void onScrollingFinished(WheelView wheel);
}
