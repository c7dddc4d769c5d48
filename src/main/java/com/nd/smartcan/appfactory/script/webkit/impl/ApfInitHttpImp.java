package com.nd.smartcan.appfactory.script.webkit.impl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.security.BeforeSendHandler;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * Adds the app factory's headers to every request: the package id and the sdp headers taken
 * from the configuration.
 */
public class ApfInitHttpImp {

    private static final String TAG = "ApfInitHttpImp";

    /**
     * Adds "sdp-app-pkg": the package name and version code of the app.
     */
    public void initialPkgId() {
        Context context = AppFactory.instance().getApplicationContext();
        if (context == null) {
            Logger.w(TAG, "initialPkgId: no context");
            return;
        }
        String pkg = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkg, 0);
            pkg = pkg + ":" + info.versionCode;
        } catch (Exception e) {
            Logger.w(TAG, "initialPkgId: " + e.getMessage());
        }
        final String pkgId = Uri.encode(pkg);
        SecurityDelegate.getInstance().addBeforeSendHandler(new BeforeSendHandler() {
            @Override
            public void handle(IRequestDelegate requestDelegate) throws ResourceException {
                if (requestDelegate != null) {
                    requestDelegate.setRequestHead("sdp-app-pkg", pkgId);
                }
            }
        });
    }

    /**
     * Adds "sdp-org" from the configuration's "org" entry, when it has one.
     */
    public void initialSDPHeader() {
        final String org = AppFactory.instance().getEnvironment("org", "");
        if (org.length() == 0) {
            return;
        }
        final String encoded = Uri.encode(org);
        SecurityDelegate.getInstance().addBeforeSendHandler(new BeforeSendHandler() {
            @Override
            public void handle(IRequestDelegate requestDelegate) throws ResourceException {
                if (requestDelegate != null) {
                    requestDelegate.setRequestHead("sdp-org", encoded);
                }
            }
        });
    }
}
