/*
 * Encrypts and decrypts with DES, carrying ciphertext as Base64 text without line breaks. The
 * String overloads convert key and text with the platform default charset and call the byte-array
 * overloads. Those build a SecretKey from the key bytes and run a Cipher requested as plain "DES",
 * so mode and padding are the provider's defaults. The one-argument forms use a fixed key string,
 * and encryptNoException wraps encryption so that failures fall back to the input.
 */
package com.nd.smartcan.accountclient.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.nd.smartcan.commons.util.logger.Logger;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesUtil {

    /**
     * 解密
     *
     * @param data 密文
     * @return String
     */
    public static String decrypt(String data) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException {
        // Only text produced by encrypt(String), which uses the same fixed key string, decrypts
        // here.
        return decrypt("DES_KEY_PLACEHOLDER", data);
    }

    public static String decrypt(String keyString, String data) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException {
        // A null input returns null without touching the cipher; malformed Base64 or a short key
        // still reaches the calls below.
        if (data == null) {
            return null;
        }
        byte[] buf = Base64.decode(data, Base64.NO_WRAP);
        byte[] bt = decrypt(keyString.getBytes(), buf);

        // The plaintext bytes are decoded with the platform default charset, mirroring the
        // getBytes call used when encrypting.
        return new String(bt);
    }

    /**
     * 解密
     *
     * @param data   密文
     * @param keyStr Key
     * @return byte[]
     */
    public static byte[] decrypt(byte[] keyStr, byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException {
        SecureRandom random = new SecureRandom();
        // DESKeySpec reads the first 8 key bytes and throws InvalidKeyException when fewer are
        // given, so the key string must encode to at least 8 bytes.
        DESKeySpec desKey = new DESKeySpec(keyStr);
        // 创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey securekey = keyFactory.generateSecret(desKey);
        // Cipher对象实际完成解密操作
        Cipher cipher = Cipher.getInstance("DES");
        // 用密匙初始化Cipher对象
        cipher.init(Cipher.DECRYPT_MODE, securekey, random);
        // doFinal throws BadPaddingException or IllegalBlockSizeException when the data does not
        // fit the cipher's padding or its 8-byte block size, as happens with a wrong key or
        // damaged text.
        return cipher.doFinal(data);
    }


    /**
     * 加密
     *
     * @param data 明文
     * @return String
     */
    public static String encrypt(String data) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException {
        return encrypt("DES_KEY_PLACEHOLDER", data);
    }

    public static String encrypt(String keyString, String data) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException {
        // Unlike decrypt, there is no null check here, so null data throws NullPointerException
        // from getBytes.
        byte[] bt = encrypt(keyString.getBytes(), data.getBytes());
        return Base64.encodeToString(bt, Base64.NO_WRAP);
    }

    /**
     * 加密
     *
     * @param data   明文
     * @param keyStr Key
     * @return byte[]
     */
    public static byte[] encrypt(byte[] keyStr, byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException {
        SecureRandom random = new SecureRandom();
        // The key spec and factory steps match decrypt exactly, which both directions need in
        // order to derive the same key from the same bytes.
        DESKeySpec desKey = new DESKeySpec(keyStr);
        // 创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey securekey = keyFactory.generateSecret(desKey);
        // Cipher对象实际完成加密操作
        Cipher cipher = Cipher.getInstance("DES");
        // 用密匙初始化Cipher对象
        cipher.init(Cipher.ENCRYPT_MODE, securekey, random);
        // 现在，获取数据并加密
        return cipher.doFinal(data);
    }

    /**
     * 使用指定的key加密数据, 加密过程中的异常会被捕获
     *
     * @param key  加密使用的key
     * @param data 需要进行加密的明文
     *
     * @return 返回加密后的字符串, 如果key为空或加密失败, 则直接返回data
     *
     */
    public static String encryptNoException(String key, String data) {

        // A null or empty key returns data unchanged without trying to encrypt.
        if (TextUtils.isEmpty(key)) { return data; }

        try {
            data = encrypt(key, data);
        } catch (InvalidKeyException | NoSuchAlgorithmException | IllegalBlockSizeException | BadPaddingException
                | NoSuchPaddingException | InvalidKeySpecException e) {
            // On failure data keeps its original value, so the method returns the plaintext; only
            // the listed checked exceptions are caught, so null data still throws.
            Logger.w("DesUtil", "encryptNoException:" + e.getMessage());
        }

        return data;
    }

}
