package com.nd.smartcan.appfactory.delegate;

/**
 * The application's certificate: the hex modulus of the public key the APK must be signed with.
 */
public interface IAppCertificate {

    String getPublicKey();
}
