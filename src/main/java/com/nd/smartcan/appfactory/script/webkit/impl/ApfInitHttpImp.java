package com.nd.smartcan.appfactory.script.webkit.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.security.BeforeSendHandler;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.core.security.SecurityDelegate;

/**
 * The app factory's identification headers on every request.
 */
public class ApfInitHttpImp {

    /**
     * Adds "sdp-pkg-id": the package id of the configuration ("pkgid"), when it has one.
     */
    public void initialPkgId() {
        String pkgId = AppFactory.instance().getEnvironment(ProtocolConstant.PKG_ID, "");
        if (TextUtils.isEmpty(pkgId)) {
            return;
        }
        final String encoded = Uri.encode(pkgId);
        SecurityDelegate.getInstance().addBeforeSendHandler(new BeforeSendHandler() {
            @Override
            public void handle(IRequestDelegate requestDelegate) throws ResourceException {
                if (requestDelegate != null) {
                    requestDelegate.setRequestHead(ProtocolConstant.SDP_PKG_ID, encoded);
                }
            }
        });
    }

    /**
     * The other SDP header, "sdp-app-id", is added by the app factory's start itself
     * (ApfInitializeImp); the configuration names no further one.
     */
    public void initialSDPHeader() {
    }
}
