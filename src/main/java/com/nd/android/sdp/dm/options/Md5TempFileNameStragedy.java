package com.nd.android.sdp.dm.options;

import com.nd.android.sdp.dm.utils.MD5Utils;

import java.security.NoSuchAlgorithmException;

/**
 * The MD5 of the url, so that the same url always resumes into the same file.
 */
public class Md5TempFileNameStragedy implements TempFileNameStragedy {

    @Override
    public String getTempFileName(String url) {
        try {
            return MD5Utils.getStringMd5(url);
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(url.hashCode());
        }
    }
}
