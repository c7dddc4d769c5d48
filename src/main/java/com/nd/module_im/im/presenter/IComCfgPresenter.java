package com.nd.module_im.im.presenter;

/**
 * The presenter of the component's settings page (the group recommendation switch).
 */
public interface IComCfgPresenter {
    void setGroupRecommendStatus(boolean checked);

    void loadConfig();

    void getGroupRecommendStatus();

    void destroy();
}
