package com.nd.app.factory.tbdx;

import android.app.Application;
import android.content.res.Configuration;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.delegate.ClassDelegate;
import com.nd.smartcan.appfactory.delegate.IAppCertificate;
import com.nd.smartcan.appfactory.utils.ConfigUtils;

/**
 * The program's start: hands the application's lifecycle to the app factory's ClassDelegate.
 * The certificate carries no public key of its own, so the signature check runs against none.
 */
public class ContainerApplication extends Application implements IAppCertificate {

    @Override
    public void onCreate() {
        super.onCreate();
        AppFactory.instance().setComponentEntryInterface("ContainerApplication", ConfigUtils::getComponentEntries);
        ClassDelegate.onCreate(this, this);
    }

    @Override
    public String getPublicKey() {
        return null;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ClassDelegate.onTerminate(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ClassDelegate.onLowMemory(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        ClassDelegate.onTrimMemory(level, this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClassDelegate.onConfigurationChanged(newConfig);
    }
}
