package com.nd.android.im.extend.interfaces;

import com.nd.android.im.extend.interfaces.context.IContext;

/**
 * activity生命周期外层封装
 */
public interface IActivityLifeCycle<T extends IContext> {
    /**
     * 
     * Activity onCreate回调
     */
    void onCreate(T activity);
    /**
     * 
     * Activity onDestroy回调
     */
    void onDestroy(T activity);
    /**
     * 
     * Activity onFinish回调
     */
    void onFinish(T activity);

    /**
     * 
     * Activity onResume回调
     */
    void onResume(T activity);

    /**
     * 
     * Activity onPause回调
     */
    void onPause(T activity);

    /**
     * 
     * Activity onStart回调
     */
    void onStart(T activity);

    /**
     * 
     * Activity onStop回调
     */
    void onStop(T activity);
}
