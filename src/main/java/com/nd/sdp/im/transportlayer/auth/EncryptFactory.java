/*
 * Hands out one lazily created factory instance and, through it, the auth provider that matches
 * the current login settings. It returns the AES provider when the login info asks for encrypted
 * transport and the plain provider otherwise. The provider is kept between calls and recreated
 * only when the required kind changes.
 */
package com.nd.sdp.im.transportlayer.auth;

import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;
import com.nd.sdp.imapp.fix.Hack;

public class EncryptFactory {
    public static EncryptFactory gInstance = null;
    private IAuthProvider authProvider = null;

    public EncryptFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static EncryptFactory getInstance() {
        if (null == gInstance) {
            gInstance = new EncryptFactory();
        }
        return gInstance;
    }

    public IAuthProvider getAuthProvider() {
        if (isEncryptTransport()) {
            // Switching modes creates a fresh provider whose session key stays empty until its
            // next login.
            if (authProvider == null || !(authProvider instanceof AesAuthProvider)) {
                authProvider = new AesAuthProvider();
            }
        } else {
            if (authProvider == null || !(authProvider instanceof NoEncrytAuthProvider)) {
                authProvider = new NoEncrytAuthProvider();
            }
        }
        return authProvider;
    }

    protected boolean isEncryptTransport() {
        return TransportLayerInnerFactory.getInstance().getLoginInfoProvider().isEncryptTransport();

    }
}
