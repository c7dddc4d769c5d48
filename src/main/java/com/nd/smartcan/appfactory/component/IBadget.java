package com.nd.smartcan.appfactory.component;

/**
 * A component whose pages show badges.
 */
public interface IBadget {

    BadgetStatus queryBadget(String pageName);

    void registerBadgetChange(String pageName, IBadgetChangeListener listener);

    void unRegisterBadgetChange(String pageName, IBadgetChangeListener listener);
}
