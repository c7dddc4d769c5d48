package com.nd.smartcan.appfactory.component;

import java.util.Map;

/**
 * Told when a page's badge changes, with the change's extra data.
 */
public interface IBadgetChangeExtendListener extends IBadgetChangeListener {

    void onChange(String pageName, BadgetStatus status, Map<String, Object> data);
}
