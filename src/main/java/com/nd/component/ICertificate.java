package com.nd.component;

/**
 * Gives the public key (hex modulus) the APK's signing certificate must carry.
 */
public interface ICertificate {

    String getPublicKey();
}
