/*
 * Produces a salted SHA-512 hex digest. hashWithSalt appends the salt from buildSalt(8), reverses
 * the string, Base64-encodes it and hashes the encoded text. buildSalt joins, index by index, the
 * outputs of digitSegment and letterSegment. Both pick entries from small local tables at offsets
 * relative to the index, so the salt is the same on every call. Digests only match across calls
 * and devices while the salt and the order of steps stay unchanged.
 */
package com.nd.sdp.walletpaycommon.crypto;

import com.nd.smartcan.commons.util.security.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    /**
     * 按序号生成字母片段
     */
    public static String letterSegment(int index) {
        char[] characters = { 'a', 'b', 'c', 'd', 'f' };
        StringBuffer s = new StringBuffer();
        // The switch tests index+1, so case k handles index k-1. Only indexes 0 to 6 produce
        // letters; index 7, negative values and anything higher give an empty string.
        switch (index+1) {
            case 1: {
                s.append(characters[(index + 1)]);
                break;
            }
            case 2: {
                s.append(characters[(index - 1)]);
                break;
            }
            case 3: {
                s.append(characters[(index + 1)]);
                break;
            }
            case 4: {
                s.append(characters[(index)]).append(characters[(index + 1)]).append(characters[(index - 1)]);
                break;
            }
            case 5: {
                s.append(characters[(index - 4)]).append(characters[(index - 4)]).append(characters[(index - 1)]).append(characters[(index)]);
                break;
            }
            case 6: {
                s.append(characters[(index - 1)]);
                break;
            }
            case 7: {
                s.append(characters[(index - 5)]);
                break;
            }
            case 8: {

                break;
            }
            default: {
                break;
            }

        }
        return s.toString();
    }

    /**
     * 加盐、反转并Base64编码后计算SHA-512
     */
    public static String hashWithSalt(String string) {
        // The steps run in this order: salt, reverse, Base64, hash. getBytes uses the default
        // charset, so results match across devices only for text that charset encodes the same
        // way.
        return sha512Hex(encodeReversed(string + buildSalt(8)).getBytes());
    }

    /**
     * SHA512算法
     */
    public static String sha512Hex(byte[] data) {
        // Returns null rather than throwing for null input or when SHA-512 is unavailable, so
        // callers must handle null.
        String strDes = null;
        if (data == null || data.equals("")) {
            return strDes;
        }
        StringBuffer sb = new StringBuffer("");
        MessageDigest sha512;
        try {
            sha512 = MessageDigest.getInstance("SHA-512");
        } catch (NoSuchAlgorithmException e) {
            return strDes;
        }
        sha512.update(data);
        byte[] bts = sha512.digest();
        for (int i = 0; i < bts.length; i++) {
            // Bytes are signed, so 256 is added to map them to 0..255, and values below 16 get a
            // leading zero. For example -1 becomes "ff" and 10 becomes "0a", giving 128 hex
            // characters for the 64-byte digest.
            int tmp = bts[i];
            if (tmp < 0) {
                tmp += 256;
            }
            if (tmp < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(tmp));
        }
        strDes = sb.toString();
        return strDes;
    }

    /**
     * 按序号生成数字片段
     */
    public static String digitSegment(int i) {
        // StringBuffer has no append(byte), so each entry is widened to int and appended as its
        // decimal digit.
        byte[] bytes = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
        StringBuffer s = new StringBuffer();
        // Only indexes 0 to 7 produce digits; any other index returns an empty string.
        switch (i+1) {
            case 1: {
                s.append(bytes[i]);
                break;
            }
            case 2: {
                s.append(bytes[(i + 6)]).append(bytes[(i + 4)]).append(bytes[(i + 5)]).append(bytes[(i + 6)]).append(bytes[(i + 1)])
                        .append(bytes[(i + 4)]).append(bytes[(i + 5)]).append(bytes[(i + 3)]);
                break;
            }
            case 3: {
                s.append(bytes[(i + 7)]).append(bytes[(i + 5)]).append(bytes[(i)]).append(bytes[(i + 6)]).append(bytes[(i - 1)]);
                break;
            }
            case 4: {
                s.append(bytes[(i - 2)]).append(bytes[(i + 6)]).append(bytes[(i + 4)]);
                break;
            }
            case 5: {
                s.append(bytes[i-1]).append(bytes[(i - 3)]).append(bytes[(i - 2)]).append(bytes[(i - 3)]);
                break;
            }
            case 6: {
                s.append(bytes[(i + 2)]).append(bytes[(i - 5)]).append(bytes[(i - 2)]);
                break;
            }
            case 7: {
                s.append(bytes[i]).append(bytes[(i - 5)]);
                break;
            }
            case 8: {
                s.append(bytes[(i - 3)]).append(bytes[(i - 2)]);
                break;
            }
            default: {
                break;
            }
        }
        return s.toString();
    }

    /**
     * 字符串反转后Base64编码
     */
    public static String encodeReversed(String string) {
        return Base64.encode(new StringBuffer(string).reverse().toString());
    }

    /**
     * 生成盐
     */
    public static String buildSalt(int salesCount) {
        StringBuffer buffer = new StringBuffer();
        // Because both segment methods return empty strings from index 8 on, any count above 8
        // yields the same salt as 8.
        for (int i = 0; i < salesCount; i++) {
            buffer.append(digitSegment(i)).append(letterSegment(i));
        }
        return buffer.toString();
    }
}
