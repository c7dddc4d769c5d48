package com.nd.smartcan.appfactory.mvpextend;

/**
 * A page's view in the presenter/view split; its version must match its presenter's.
 */
public interface IBaseView {

    int getVersion();
}
