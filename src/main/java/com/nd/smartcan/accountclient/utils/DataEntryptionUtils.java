/*
 * Encrypts and decrypts strings with AES, using a key string built from a package name, a class
 * name and an optional business name. The one-argument overloads pass fixed names to the
 * four-argument ones. Ciphertext travels as a hex string. Every failure, including an empty key or
 * empty data, is logged and turned into an empty string instead of an exception.
 */
package com.nd.smartcan.accountclient.utils;

import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.security.AES;
import com.nd.smartcan.commons.util.security.SecurityUtil;

public final class DataEntryptionUtils {
    private DataEntryptionUtils() {
    }

    /** 将className插入到packageName的第一段之后, 再追加bizName, 作为加解密的key */
    private static String buildQualifiedName(String packageName, String className, String bizName) {
        if (TextUtils.isEmpty(packageName)) {
            Logger.w("DataEntryptionUtils", "packageName is null");
            // An empty result here makes both encryptStr and decryptStr log and return "".
            return "";
        } else if (TextUtils.isEmpty(className)) {
            Logger.w("DataEntryptionUtils", "className is null");
            return "";
        }
        // Example: "a.b.c", "X" and "Y" give "a.X.b.c.Y"; a package with no dot, such as "pkg",
        // with "X" and an empty bizName gives "pkg.X".
        int indexOfFirstDot = packageName.indexOf(".");
        StringBuilder name = new StringBuilder();
        if (indexOfFirstDot >= 0) {
            name.append(packageName.substring(0, indexOfFirstDot));
            name.append(".").append(className);
            name.append(packageName.substring(indexOfFirstDot, packageName.length()));
        }else
        {
            name.append(packageName).append(".").append(className).toString();
        }
        if (!TextUtils.isEmpty(bizName))
        {
            name.append(".").append(bizName);
        }
        return name.toString();
    }

    public static String decryptStr(String data) {
        // Uses the same fixed names as encryptStr(String), so only values written by that overload
        // decrypt here.
        return decryptStr("com.nd.smartcan.accountclient", "UCManager", "UCManager", data);
    }

    public static String decryptStr(String packageName, String className, String bizName, String data) {
        String decrypterKey = buildQualifiedName(packageName, className, bizName);

        if (TextUtils.isEmpty(decrypterKey))
        {
            Logger.w("DataEntryptionUtils", "key should be set!");
            return "";
        } else if (TextUtils.isEmpty(data)) {
            Logger.w("DataEntryptionUtils", "data is null!");
            return "";
        }

        try
        {
            // The hex text is turned back into bytes before decryption, and the plaintext bytes
            // are decoded with the platform default charset.
            return new String(AES.decrypt(decrypterKey, SecurityUtil.convertHexString(data)));
        }catch (Throwable e)
        {
            Logger.w("DataEntryptionUtils", e.getMessage());
        }
        return "";
    }

    public static String encryptStr(String data) {

        return encryptStr("com.nd.smartcan.accountclient", "UCManager", "UCManager", data);
    }

    public static String encryptStr(String packageName, String className, String bizName, String data) {
        String encrypterKey = buildQualifiedName(packageName, className, bizName);

        if (TextUtils.isEmpty(encrypterKey))
        {
            Logger.w("DataEntryptionUtils", "key should be set!");
            return "";
        } else if (TextUtils.isEmpty(data)) {
            Logger.w("DataEntryptionUtils", "data is null!");
            return "";
        }

        try
        {
            // Output is the cipher bytes as hex, the form decryptStr expects as input.
            return SecurityUtil.toHexString(AES.encrypt(encrypterKey, data));
        }catch (Throwable e)
        {
            Logger.w("DataEntryptionUtils", e.getMessage());
        }
        return "";
    }

}
