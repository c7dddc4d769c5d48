package com.nd.component;

/**
 * Holds what the main component's users register with it: the back-key handler and the
 * certificate the signature check compares against. Nothing is registered unless set.
 */
public final class MainComManager {

    private static final MainComManager INSTANCE = new MainComManager();

    private ICallForKeyCodeBack mCallForKeyCodeBack;

    private ICertificate mICertificate;

    private MainComManager() {
    }

    public static MainComManager instance() {
        return INSTANCE;
    }

    public ICallForKeyCodeBack getCallForKeyCodeBack() {
        return mCallForKeyCodeBack;
    }

    public ICertificate getICertificate() {
        return mICertificate;
    }
}
