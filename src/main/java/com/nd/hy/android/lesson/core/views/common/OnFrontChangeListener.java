/*
 * Three callbacks that mirror the host's resume, pause and destroy. FrontChangeService implements
 * them and forwards each one to the plugins that also implement this interface.
 */
package com.nd.hy.android.lesson.core.views.common;

public interface OnFrontChangeListener {
    /**
     * onResume回调
     */
    public void onFrontResume();

    /**
     * onPause回调
     */
    public void onFrontPause();

    /**
     * onDestroy回调
     */
    public void onFrontDestroy();
}
