/*
 * Callbacks for returning to the foreground, moving to the background and being destroyed, relayed
 * to plugins by FrontChangeService.
 */
package com.nd.hy.android.platform.course.core.player.listener;

public interface OnFrontChangeListener {

    /**
     * 回到前台回调
     */
    void onFrontResume();

    /**
     * 切到后台回调
     */
    void onFrontPause();

    /**
     * 销毁回调
     */
    void onFrontDestroy();

}
