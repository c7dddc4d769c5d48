package com.nd.smartcan.appfactory.component;

/**
 * A page that sets the status bar colour of the container showing it.
 */
public interface IStatusBarInterface {

    int getStatusBarColor();
}
