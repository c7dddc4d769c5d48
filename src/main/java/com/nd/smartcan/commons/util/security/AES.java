package com.nd.smartcan.commons.util.security;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) with a 128-bit key made from the key text (its MD5 digest).
 */
public final class AES {

    private AES() {
    }

    public static byte[] encrypt(String key, byte[] data) throws SecurityException {
        try {
            return cipher(Cipher.ENCRYPT_MODE, key).doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new SecurityException("encrypt: " + e.getMessage(), e);
        }
    }

    public static byte[] encrypt(String key, String data) throws SecurityException {
        return encrypt(key, data.getBytes(Charset.forName("UTF-8")));
    }

    public static byte[] decrypt(String key, byte[] data) throws SecurityException {
        try {
            return cipher(Cipher.DECRYPT_MODE, key).doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new SecurityException("decrypt: " + e.getMessage(), e);
        }
    }

    private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
        byte[] raw = MessageDigest.getInstance("MD5").digest(key.getBytes(Charset.forName("UTF-8")));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(raw, "AES"));
        return cipher;
    }
}
