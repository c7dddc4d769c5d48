package com.nd.cloud.base.view.wheel;

/**
 * Wheel changed listener interface.
 * <p>The onChanged() method is called whenever current wheel positions is changed:
 * <li> New Wheel position is set
 * <li> Wheel view is scrolled
 */
public interface OnWheelChangedListener {
    
    /** 
     * 回调函数挂件改变
     * @param wheel             滚轮指针
     * @param oldValue          先前值
     * @param newValue          当前值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
