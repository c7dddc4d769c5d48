package com.nd.sdp.im.transportlayer.Utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256 (ECB, PKCS#5 padding) of the packet bodies after login; the key is the session's
 * secret as UTF-8 when it is 32 bytes long, else its SHA-256.
 */
public final class AES256Cipher {
    private AES256Cipher() {
    }

    private static SecretKeySpec key(String key) throws Exception {
        byte[] bytes = key.getBytes(Charset.forName("UTF-8"));
        if (bytes.length != 32) {
            bytes = MessageDigest.getInstance("SHA-256").digest(bytes);
        }
        return new SecretKeySpec(bytes, "AES");
    }

    public static byte[] aesEncrypt(byte[] data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key(key));
        return cipher.doFinal(data);
    }

    public static byte[] aesDecrypt(byte[] data, int offset, int length, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key(key));
        return cipher.doFinal(data, offset, length);
    }
}
