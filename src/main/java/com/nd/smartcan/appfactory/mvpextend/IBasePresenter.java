package com.nd.smartcan.appfactory.mvpextend;

/**
 * A page's presenter in the presenter/view split; its version must match its view's.
 */
public interface IBasePresenter {

    void setView(IBaseView view);

    int getVersion();
}
