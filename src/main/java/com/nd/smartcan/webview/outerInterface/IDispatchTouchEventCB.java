package com.nd.smartcan.webview.outerInterface;

import android.view.MotionEvent;

/**
 * 触摸事件分发回调：web视图分发完触摸事件后，由回调决定最终结果
 */
public interface IDispatchTouchEventCB {

    boolean dispatchTouchEvent(MotionEvent ev, boolean superResult);
}
