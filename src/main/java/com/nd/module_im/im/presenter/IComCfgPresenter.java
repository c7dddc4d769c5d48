package com.nd.module_im.im.presenter;

/**
 * The presenter of the component's settings page (the group recommendation switch).
 */
public interface IComCfgPresenter {
    void setGroupRecommendStatus(boolean checked);

    void loadConfig();

    void getGroupRecommendStatus();

    void destroy();

    /** The notification settings page. */
    interface IView {
        /** The settings read: new message notice, silent and vibrate, by their MsgNotifyConfig keys. */
        void onLoadConfigSucs(java.util.Map<String, Boolean> cfgs);

        void showPending(int messageRes);

        void dismissPending();

        void toast(int messageRes);

        void toast(String message);

        void setGroupRecommendSwitch(boolean status);

        /** Turns the group recommendation switch back after the server refused its change. */
        void reverseGroupRecommendSwitch();
    }
}
