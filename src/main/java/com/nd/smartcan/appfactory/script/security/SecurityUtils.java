package com.nd.smartcan.appfactory.script.security;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.security.MD5;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Checks for the light components' downloads: file contents, file fingerprints, and the signed
 * list of fingerprints that comes with a download.
 */
public final class SecurityUtils {

    private static final String TAG = "SecurityUtils";

    private SecurityUtils() {
    }

    /**
     * The text at a web address (UTF-8).
     */
    public static String loadJson(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            return new String(read(connection.getInputStream()), "UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    public static byte[] getBytes(String path) {
        try {
            return read(new FileInputStream(path));
        } catch (IOException e) {
            Logger.w(TAG, "cannot read " + path + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * The fingerprint of a file as it lies on disk (its time and size), or null when missing.
     */
    public static String getFileMd5ByTimeAndSize(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        return MD5.getMD5(file.lastModified() + ":" + file.length());
    }

    /**
     * Whether the download's md5.json is the one the publisher signed (md5FileRSA). The signature
     * is checked with the publisher's public key, which this build does not carry, so no
     * download passes.
     */
    public static boolean isMd5JsonLegal(String zipRootPath, String md5FileRSA) {
        Logger.w(TAG, "no publisher key in this build: the download of " + zipRootPath + " is not trusted");
        return false;
    }

    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
