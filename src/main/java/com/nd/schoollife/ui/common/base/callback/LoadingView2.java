/*
 * Lets a screen show or dismiss loading and toggle a reload display.
 */
package com.nd.schoollife.ui.common.base.callback;

public interface LoadingView2 {

    public void showLoading();

    public void dismissLoading();

    public void processReloadViewDisplay(boolean isShow);
}
