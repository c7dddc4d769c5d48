/*
 * Computes a file's MD5 as a 32-character lowercase hex string by streaming the file through a
 * digest in 8 KB chunks. Returns null if the path is not a regular file or if any exception occurs
 * while opening, reading or hashing it.
 */
package com.velsavan.android.monet.glide.util;

import android.support.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class FileUtil {
    public static String getFileMD5(@NonNull File file) {
        String fileMD5 = null;
        if (file.isFile() && file.exists()) {
            MessageDigest msgDigest;
            InputStream inputStream = null;
            try {
                msgDigest = MessageDigest.getInstance("MD5");
                byte[] buffer = new byte[8192];
                int length;
                inputStream = new FileInputStream(file);
                while ((length = inputStream.read(buffer)) != -1) {
                    msgDigest.update(buffer, 0, length);
                }
                // Signum 1 makes the digest bytes an unsigned, non-negative value, so formatting
                // never yields a minus sign.
                BigInteger bigInt = new BigInteger(1, msgDigest.digest());
                // BigInteger drops leading zero digits, so the result is padded to 32
                // characters.
                fileMD5 = String.format("%032x", bigInt);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return fileMD5;
    }
}
