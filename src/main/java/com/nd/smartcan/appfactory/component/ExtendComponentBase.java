package com.nd.smartcan.appfactory.component;

/**
 * A component that extends another component's pages: it names the view class that replaces the
 * host page's view.
 */
public abstract class ExtendComponentBase extends ComponentBase {

    /**
     * The view class for the extension page address, or null/empty to keep the host's view.
     */
    public abstract String getRealView(String pageUrl);
}
