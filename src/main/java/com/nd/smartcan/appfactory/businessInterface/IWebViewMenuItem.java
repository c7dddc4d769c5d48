package com.nd.smartcan.appfactory.businessInterface;

/**
 * A menu entry shown in the app-factory web view.
 */
public interface IWebViewMenuItem {

    String getMenuId();
}
