package com.nd.smartcan.datalayer.tools;

import android.content.Context;
import android.provider.Settings;

import com.nd.smartcan.frame.util.AppContextUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 缓存表中加密字段的处理：哪些列加密记在_encrypt列的位标志中（第i位对应第i列），
 * 加密用AES，密钥由应用包名与设备的ANDROID_ID导出，随机IV放在密文之前
 */
public final class DbUtil {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final int IV_LENGTH = 16;
    private static volatile SecretKeySpec sKey;

    private DbUtil() {
    }

    /** 列名数组中属于encryptMap的列对应的位标志 */
    public static int generateEncryptInt(String[] columnNames, Map<String, String> encryptMap) {
        int flags = 0;
        if (columnNames != null && encryptMap != null) {
            for (int i = 0; i < columnNames.length && i < 31; i++) {
                if (encryptMap.containsKey(columnNames[i])) {
                    flags |= 1 << i;
                }
            }
        }
        return flags;
    }

    /** 列名数组中属于encryptFields的列对应的位标志 */
    public static int generateEncryptInt(String[] columnNames, List<String> encryptFields) {
        int flags = 0;
        if (columnNames != null && encryptFields != null) {
            for (int i = 0; i < columnNames.length && i < 31; i++) {
                if (encryptFields.contains(columnNames[i])) {
                    flags |= 1 << i;
                }
            }
        }
        return flags;
    }

    /** 位标志展开为长length的'0'/'1'串，第i个字符对应第i列 */
    public static String getEncryptBinaryStr(int length, int encryptInt) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(i < 31 && (encryptInt & (1 << i)) != 0 ? '1' : '0');
        }
        return sb.toString();
    }

    public static byte[] toEncrypt(Object value) {
        if (value == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
            byte[] data = cipher.doFinal(String.valueOf(value).getBytes(UTF8));
            byte[] out = Arrays.copyOf(iv, IV_LENGTH + data.length);
            System.arraycopy(data, 0, out, IV_LENGTH, data.length);
            return out;
        } catch (Exception e) {
            throw new IllegalStateException("encrypt failed", e);
        }
    }

    /** 解密失败（如换了设备）时为null */
    public static String toDecrypt(byte[] data) {
        if (data == null || data.length <= IV_LENGTH) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(data, 0, IV_LENGTH));
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), UTF8);
        } catch (Exception e) {
            return null;
        }
    }

    private static SecretKeySpec key() throws Exception {
        if (sKey == null) {
            Context context = AppContextUtils.getContext();
            String seed = context == null ? "" : context.getPackageName() + "/"
                    + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(UTF8));
            sKey = new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
        }
        return sKey;
    }
}
