package com.nd.smartcan.datatransfer.assist.keying;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 以方向、远程地址和本地路径的MD5作为任务的键
 */
public class DefaultKeyGenerator implements IKeyGenerator {

    @Override
    public String generate(String remoteUrl, String localPath, boolean isDownFile) {
        String source = (isDownFile ? "down" : "up") + "\n" + remoteUrl + "\n" + localPath;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(source.hashCode());
        }
    }
}
