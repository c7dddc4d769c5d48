package com.nostra13.universalimageloader.cache.disc.naming;

import com.nd.sdp.imapp.fix.Hack;
import com.nostra13.universalimageloader.utils.L;

import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * Generates names for files at disk cache based on MD5 hash of image URI.
 * 对于 CS_HOSTS 中的域名, 只取 path 与 query 生成缓存名, 使不同域名下的同一张图片得到相同的缓存文件名.
 */
public class CSMd5FileNameGenerator implements FileNameGenerator {

    private static final String HASH_ALGORITHM = "MD5";
    private static final int RADIX = 10 + 26; /* 10 digits + 26 letters */

    private static final String CS_HOSTS = "cs.content.example,cl-cs.content.example,fz-cs.content.example,cdncs.content.example";

    public CSMd5FileNameGenerator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * URIs from the same image on different CS_HOSTS hosts hash to one cache name. All other URIs
     * hash as they are.
     */
    @Override
    public String generate(String imageUri) {
        if (imageUri.startsWith("https://") || imageUri.startsWith("http://")) {
            imageUri = getCacheUri(imageUri);
        }

        byte[] md5 = getMD5(imageUri.getBytes());
        // BigInteger reads the digest as signed, so abs() keeps the name from starting with '-'.
        // Different digests can therefore produce the same name.
        BigInteger bi = new BigInteger(md5).abs();
        return bi.toString(RADIX);
    }

    /**
     * Returns null if MD5 is unavailable, which makes the BigInteger constructor in generate
     * throw.
     */
    private byte[] getMD5(byte[] data) {
        byte[] hash = null;
        try {
            MessageDigest digest = MessageDigest.getInstance(HASH_ALGORITHM);
            digest.update(data);
            hash = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            L.e(e);
        }
        return hash;
    }

    /**
     * 将 CS_HOSTS 中域名的地址转换成 path + "?" + query, 其他地址原样返回
     */
    public static String getCacheUri(String uri) {
        try {
            URL url = new URL(uri);
            String domain = url.getHost();
            // Only a host equal to a listed entry matches. A missing query gives "path?null".
            if (!domain.equals("") && Arrays.asList(CS_HOSTS.split(",")).contains(domain)) {
                uri = url.getPath() + '?' + url.getQuery();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return uri;
    }
}
