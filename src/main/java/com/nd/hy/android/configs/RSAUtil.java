package com.nd.hy.android.configs;

import android.text.TextUtils;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Opens an e-learning package key: RSA (PKCS#1) with the platform's public key. That key is not
 * in this tree and none is made here, so every package key stays closed (decrypt answers null)
 * and the configuration keeps its project ids empty.
 */
final class RSAUtil {

    /** The platform's public key, Base64 of its X.509 form: not known here. */
    private static final String PUBLIC_KEY = "";

    private RSAUtil() {
    }

    static String decrypt(String cipherText) throws Exception {
        if (TextUtils.isEmpty(cipherText) || TextUtils.isEmpty(PUBLIC_KEY)) {
            return null;
        }
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT)), "UTF-8");
    }
}
