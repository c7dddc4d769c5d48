package com.nd.smartcan.appfactory.delegate;

import android.util.Log;

/**
 * Holds the application's certificate for the signature check. Only the app factory's own
 * start (caller "AppFactoryCertificate") may set it, and only once.
 */
public final class AppICerManager {

    private static final String TAG = "AppICerManager";

    private static final AppICerManager INSTANCE = new AppICerManager();

    private IAppCertificate mCertificate;

    private AppICerManager() {
    }

    public static AppICerManager instance() {
        return INSTANCE;
    }

    public synchronized void setICertificate(String who, IAppCertificate certificate) {
        if (!"AppFactoryCertificate".equals(who) || mCertificate != null) {
            Log.w(TAG, who + " may not set the certificate");
            return;
        }
        mCertificate = certificate;
    }

    public synchronized IAppCertificate getICertificate() {
        return mCertificate;
    }
}
