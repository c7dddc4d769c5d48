package com.nd.smartcan.appfactory.businessInterface.Operate;

import com.nd.smartcan.appfactory.businessInterface.IWebViewMenuItem;
import com.nd.smartcan.appfactory.component.WebviewObserver;

/**
 * The h5 (web view) pages: menus and page observers.
 */
public interface IApfH5 {

    void registerWebViewMenu(IWebViewMenuItem menuItem);

    void unRegisterWebViewMenu(String ownerId, String menuId);

    boolean regiesterWebviewObserver(String strUrl, WebviewObserver wbObserver);

    boolean unRegiesterWebviewObserver(String strUrl);
}
