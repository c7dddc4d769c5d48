/*
 * Encrypts and decrypts strings with the AES helper from the shared security library, using a key
 * string built from a package name, a class name and an optional sub-name. Callers either pass
 * those three parts or use the one-argument overloads, which fill in the same fixed parts for both
 * directions. Cipher text travels as hex: encryption hex-encodes the AES output, and decryption
 * hex-decodes before decrypting. Empty inputs and security-library exceptions are logged and give
 * an empty string rather than an exception.
 */
package com.nd.uc.authentication.utils;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.security.AES;
import com.nd.smartcan.commons.util.security.SecurityUtil;

public final class DataEntryptionUtils {

    private DataEntryptionUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    //称心安全加密，采用SDK的算法
    //私钥组成包名"."+className+"."+subName，并包名的第一个"."后面插入className

    /**
     * buildKeyPath
     * @param packageName packageName
     * @param className className
     * @param subName subName
     * @return String
     */
    private static String buildKeyPath(String packageName, String className, String subName) {
        // The empty string is the failure result, and the public methods treat an empty key as
        // "not set" and stop.
        String key = "";
        if (TextUtils.isEmpty(packageName)) {
            Logger.w("DataEntryptionUtils", "packageName is null");
            return key;
        }
        if (TextUtils.isEmpty(className)) {
            Logger.w("DataEntryptionUtils", "className is null");
            return key;
        }

        // The class name goes after the first package segment, not at the end: packageName "a.b",
        // className "C" and subName "D" give "a.C.b.D".
        int beginFisrtIndex = packageName.indexOf(".");

        StringBuilder stringBuilder = new StringBuilder();
        if (beginFisrtIndex >= 0) {
            stringBuilder.append(packageName.substring(0, beginFisrtIndex));
            stringBuilder.append(".").append(className);
            // The substring from the index keeps its leading dot, so the remaining segments stay
            // dot-separated.
            stringBuilder.append(packageName.substring(beginFisrtIndex, packageName.length()));
        } else {
            // A package with no dot, such as "a", gives "a.C" before any sub-name.
            stringBuilder.append(packageName).append(".").append(className);
        }
        // An empty or null sub-name is dropped with no trailing dot, so "a.b" and "C" give
        // "a.C.b".
        if (!TextUtils.isEmpty(subName)) {
            stringBuilder.append(".").append(subName);
        }
        key = stringBuilder.toString();
        return key;
    }

    /**
     * decryptStr
     * @param data data
     * @return String
     */
    public static String decryptStr(String data) {
        // These fixed parts match those in encryptStr(String), so text encrypted by that overload
        // decrypts here.
        String packageName = "com.nd.smartcan.accountclient";
        String className = "UCManager";
        String subName = "UCManager";
        return decryptStr(packageName, className, subName, data);
    }

    /**
     * decryptStr
     * @param data data
     * @param packageName packageName
     * @param className className
     * @param subName subName
     * @return String
     */
    public static String decryptStr(String packageName, String className, String subName, String data) {
        // The key is checked before the data, so a missing package or class name is reported even
        // when data is also empty.
        String key = buildKeyPath(packageName, className, subName);
        String result = "";
        if (TextUtils.isEmpty(key)) {
            Logger.w("DataEntryptionUtils", "key should be set!");
            return result;
        }
        if (TextUtils.isEmpty(data)) {
            Logger.w("DataEntryptionUtils", "data is null!");
            return result;
        }
        try {
            // The input must be hex text of the kind encryptStr returns; it is turned back into
            // raw bytes before AES.
            byte[] dadaBytes = SecurityUtil.convertHexString(data);
            byte[] bytes = AES.decrypt(key, dadaBytes);
            // The bytes are decoded with the platform default charset.
            result = new String(bytes);
        } catch (com.nd.smartcan.commons.util.security.SecurityException e) {
            // After a caught error the result is still the empty string, the same value returned
            // for empty input.
            Logger.w("DataEntryptionUtils", e.getMessage());
        }
        return result;
    }

    /**
     * encryptStr
     * @param data data
     * @return String
     */
    public static String encryptStr(String data) {
        String packageName = "com.nd.smartcan.accountclient";
        String className = "UCManager";
        String subName = "UCManager";
        return encryptStr(packageName, className, subName, data);
    }

    /**
     * encryptStr
     * @param data data
     * @param packageName packageName
     * @param className className
     * @param subName subName
     * @return String
     */
    public static String encryptStr(String packageName, String className, String subName, String data) {
        String key = buildKeyPath(packageName, className, subName);
        String result = "";
        if (TextUtils.isEmpty(key)) {
            Logger.w("DataEntryptionUtils", "key should be set!");
            return result;
        }
        if (TextUtils.isEmpty(data)) {
            Logger.w("DataEntryptionUtils", "data is null!");
            return result;
        }
        try {
            byte[] bytes = AES.encrypt(key, data);
            // The hex form keeps the cipher text printable and is the form decryptStr expects.
            result = SecurityUtil.toHexString(bytes);
        } catch (com.nd.smartcan.commons.util.security.SecurityException e) {
            Logger.w("DataEntryptionUtils", e.getMessage());
        }
        return result;
    }
}
