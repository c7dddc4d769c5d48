package com.nd.cloud.base.view.wheel;

/** 滚轮单击事件回调
 **/
public interface OnWheelClickedListener {
    
    /**
     * 回调函数-选项单击
     * @param wheel             滚轮指针
     * @param itemIndex         单击选项索引
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
