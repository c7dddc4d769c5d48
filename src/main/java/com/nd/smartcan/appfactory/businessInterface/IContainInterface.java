package com.nd.smartcan.appfactory.businessInterface;

import java.util.Map;

/**
 * An activity that holds tab pages (the main container): a page address it holds as a tab is
 * switched to instead of opened anew.
 */
public interface IContainInterface {

    enum CATEGORY {
        DEFAULT
    }

    boolean hasTabPage(String uri);

    void goTabPage(String uri);

    CATEGORY getCategory();

    Map<String, Object> getContainAttributes();
}
